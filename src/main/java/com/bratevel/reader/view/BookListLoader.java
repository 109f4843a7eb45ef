package com.bratevel.reader.view;

import java.util.ArrayList;

import com.bratevel.reader.net.HttpUtil;
import com.bratevel.reader.core.BookListParser;
import com.bratevel.reader.util.AppUtil;

/**
 * Loads the next page after the adapter's max id and appends it. It signals 0 on success, or -1
 * when the request returns null.
 */
final class BookListLoader implements Runnable {
	final BookstoreView bookstoreView;

	BookListLoader(BookstoreView paramBookstoreView) {
		bookstoreView = paramBookstoreView;
	}

	public final void run() {
		String str1 = bookstoreView.loader.getAdapter().getMaxId();
		// A null or empty max id means nothing is loaded yet, so paging starts from "0".
		if ((str1 == null) || (str1.equals(""))) {
			str1 = "0";
		}
		String str2 = "&sort_id=4779&max_id=" + str1 + "&udid="
				+ AppUtil.getUdid(bookstoreView.getContext()) + "&version="
				+ AppUtil.getVersion(bookstoreView.getContext());
		bookstoreView.loader.prepare();
		String str3 = HttpUtil.requestBookList(str2);
		if (str3 != null) {
			ArrayList localArrayList = BookListParser.parse(str3);
			bookstoreView.loader.getAdapter().appendItems(localArrayList);
			bookstoreView.handler.sendEmptyMessage(0);
			return;
		} else {
			bookstoreView.handler.sendEmptyMessage(-1);
		}
	}
}
