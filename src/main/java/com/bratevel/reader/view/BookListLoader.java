/*
 * Fetches the next page of the bookstore list. It sends the adapter's highest loaded id ("0" when
 * none is set) with the device and version parameters. It then appends the parsed books to the
 * adapter and signals the view's handler with 0, or with -1 when the request returns null.
 */
package com.bratevel.reader.view;

import java.util.ArrayList;

import com.bratevel.reader.net.HttpUtil;
import com.bratevel.reader.core.BookListParser;
import com.bratevel.reader.util.AppUtil;

final class BookListLoader implements Runnable {
	final BookstoreView bookstoreView;

	BookListLoader(BookstoreView bookstoreView) {
		this.bookstoreView = bookstoreView;
	}

	public final void run() {
		String maxId = bookstoreView.loader.getAdapter().getMaxId();
		if (maxId == null || maxId.equals("")) {
			maxId = "0";
		}
		String params = "&sort_id=4779&max_id=" + maxId + "&udid="
				+ AppUtil.getUdid(bookstoreView.getContext()) + "&version="
				+ AppUtil.getVersion(bookstoreView.getContext());
		bookstoreView.loader.prepare();
		String response = HttpUtil.requestBookList(params);
		if (response != null) {
			ArrayList books = BookListParser.parse(response);
			bookstoreView.loader.getAdapter().appendItems(books);
			// The items are appended before the message is sent, so the handler sees the new rows.
			bookstoreView.handler.sendEmptyMessage(0);
		} else {
			bookstoreView.handler.sendEmptyMessage(-1);
		}
	}
}
