/*
 * The unit queued on the manager's single worker thread. It only calls runTask, which decides
 * whether this task is still current.
 */
package com.bratevel.reader.manager;

import com.bratevel.reader.download.DownloadTask;
import com.bratevel.reader.model.BookshelfItem;

/** 下载线程中的一个书架下载 */
final class DownloadJob implements Runnable {
	final DownloadManager manager;
	final BookshelfItem book;
	final DownloadTask task;

	DownloadJob(DownloadManager manager, BookshelfItem book, DownloadTask task) {
		this.manager = manager;
		this.book = book;
		this.task = task;
	}

	public final void run() {
		manager.runTask(book, task);
	}
}
