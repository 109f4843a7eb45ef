/*
 * Main-thread handler for book-list loads: msg.what 0 refreshes the gallery and list adapters, and
 * any other value shows a network-error toast.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/** 书库加载结果：0刷新列表，-1网络异常 */
final class BookstoreHandler extends Handler {
	final BookstoreView bookstoreView;

	BookstoreHandler(BookstoreView bookstoreView) {
		super(Looper.getMainLooper());
		this.bookstoreView = bookstoreView;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The spinner is hidden either way. On failure the adapters are not touched, so the store
		// keeps the items it already loaded.
		bookstoreView.progressBar.setVisibility(View.GONE);
		if (msg.what == 0) {
			bookstoreView.galleryAdapter.notifyDataSetChanged();
			bookstoreView.listAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(bookstoreView.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
		}
	}
}
