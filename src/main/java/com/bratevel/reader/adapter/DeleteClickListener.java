/*
 * Stops the item's download before deleting anything. It then removes the database row and the
 * file at the download directory plus downloadId, takes the item out of AppUtil.shelfBooks and
 * redraws the grid.
 */
package com.bratevel.reader.adapter;

import android.view.View;

import com.bratevel.reader.model.BookshelfItem;
import com.bratevel.reader.util.AppUtil;

import java.io.File;

/** 删除书架项及其文件 */
final class DeleteClickListener implements View.OnClickListener {
	final BookshelfAdapter adapter;
	final BookshelfItem book;

	DeleteClickListener(BookshelfAdapter adapter, BookshelfItem book) {
		this.adapter = adapter;
		this.book = book;
	}

	public final void onClick(View view) {
		adapter.downloader.stop(book);
		adapter.shelfStore.deleteShelfBook(book);
		new File(AppUtil.getDownloadDir() + book.getDownloadId()).delete();
		AppUtil.shelfBooks.remove(book);
		adapter.notifyDataSetChanged();
	}
}
