/*
 * Handles a tap on a shelf item. In edit mode the tap only leaves edit mode. Otherwise, for a
 * finished download, it marks the item read, saves it and opens a reader.
 */
package com.bratevel.reader.adapter;

import android.view.View;

import com.bratevel.reader.model.BookshelfItem;
import com.bratevel.reader.util.AppUtil;

/** 点击书架项：编辑模式下退出编辑，已下载则打开阅读 */
final class ShelfItemClickListener implements View.OnClickListener {
	final BookshelfAdapter adapter;
	final BookshelfItem book;

	ShelfItemClickListener(BookshelfAdapter adapter, BookshelfItem book) {
		this.adapter = adapter;
		this.book = book;
	}

	public final void onClick(View view) {
		if (adapter.editMode) {
			adapter.editMode = false;
			adapter.notifyDataSetChanged();
			return;
		}
		// Only finished downloads ("0") open; a tap on any other status does nothing.
		if (!book.getDownStatus().equals("0"))
			return;
		book.setReadFlag("1");
		adapter.shelfStore.saveShelfBook(book);
		adapter.notifyDataSetChanged();
		// The "article_mag" type opens the HTML reader; every other type opens the PDF reader.
		if (book.getType().equals("article_mag"))
			AppUtil.openHtmlReader(adapter.getContext(), book.getId(), book.getTitle());
		else
			AppUtil.openPdfReader(adapter.getContext(), book.getId(), book.getTitle());
	}
}
