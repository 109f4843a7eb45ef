/*
 * Passes a buy tap on one store book to the list adapter's listener, using the book id.
 */
package com.bratevel.reader.adapter;

import android.view.View;

import com.bratevel.reader.model.BookItem;

/** 点击购买 */
final class BuyClickListener implements View.OnClickListener {
	final BookstoreListAdapter adapter;
	final BookItem book;

	BuyClickListener(BookstoreListAdapter adapter, BookItem book) {
		this.adapter = adapter;
		this.book = book;
	}

	public final void onClick(View view) {
		adapter.listener.buy(book.getId());
	}
}
