/*
 * Runnable that makes a progress view visible on the main looper; prepare lets a worker show the
 * spinner before it starts its job.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bratevel.reader.adapter.BookstoreGalleryAdapter;

/** 加载前在UI线程显示进度；书库的loader还提供Gallery适配器 */
final class ViewLoader implements Runnable {
	final View progressView;
	/**
	 * Null for the detail view's loader; only the store passes its gallery adapter.
	 */
	final BookstoreGalleryAdapter adapter;
	private final Handler handler = new Handler(Looper.getMainLooper());

	ViewLoader(View progressView, BookstoreGalleryAdapter adapter) {
		this.progressView = progressView;
		this.adapter = adapter;
	}

	final void prepare() {
		// Posting, rather than calling setVisibility directly, keeps the view change on the main
		// thread when prepare is called from a worker.
		handler.post(this);
	}

	final BookstoreGalleryAdapter getAdapter() {
		return adapter;
	}

	public final void run() {
		progressView.setVisibility(View.VISIBLE);
	}
}
