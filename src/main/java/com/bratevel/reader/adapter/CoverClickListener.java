/*
 * Opens one store book's details through the list adapter's listener, always with index 0.
 */
package com.bratevel.reader.adapter;

import android.view.View;

import com.bratevel.reader.model.BookItem;

/** 点击封面显示详情 */
final class CoverClickListener implements View.OnClickListener {
	final BookstoreListAdapter adapter;
	final BookItem book;

	CoverClickListener(BookstoreListAdapter adapter, BookItem book) {
		this.adapter = adapter;
		this.book = book;
	}

	public final void onClick(View view) {
		adapter.listener.showDetail(book.getId(), 0);
	}
}
