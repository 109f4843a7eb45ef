/*
 * Toggles one shelf download. It stops the download when it is running or queued; otherwise it
 * calls DownloadManager.start, which queues it again and resets the error flag. The grid is
 * redrawn in both cases.
 */
package com.bratevel.reader.adapter;

import android.view.View;

import com.bratevel.reader.model.BookshelfItem;

/** 点击下载状态：下载中或等待中则停止，否则开始下载 */
final class DownStatusClickListener implements View.OnClickListener {
	final BookshelfAdapter adapter;
	final BookshelfItem book;

	DownStatusClickListener(BookshelfAdapter adapter, BookshelfItem book) {
		this.adapter = adapter;
		this.book = book;
	}

	public final void onClick(View view) {
		if (adapter.downloader.isDownloading(book) || book.isWaiting())
			adapter.downloader.stop(book);
		else
			adapter.downloader.start(book);
		adapter.notifyDataSetChanged();
	}
}
