/*
 * Queues shelf downloads on one worker thread, so they run one at a time in start order. tasks
 * maps each downloadId to its newest DownloadTask. A queued job runs only if its task is still the
 * mapped one, which is how stop and a later start make earlier jobs skip. runningKey names the
 * item being downloaded now. All state changes happen under the object lock.
 */
package com.bratevel.reader.manager;

import android.os.Handler;

import com.bratevel.reader.download.DownloadTask;
import com.bratevel.reader.model.BookshelfItem;
import com.bratevel.reader.util.AppUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 下载管理器：单线程依次下载书架项 */
public final class DownloadManager {
	private final BookRepository repository;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/** 等待中或下载中的任务，以downloadId为key*/
	private final HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	/**
	 * volatile because isDownloading reads it on the UI thread without the lock.
	 */
	private volatile String runningKey;
	private Handler handler;

	public DownloadManager(BookRepository repository) {
		this.repository = repository;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final synchronized void start(BookshelfItem book) {
		// Example: type "pdf_mag", id "12" and downloadId "12_pdf" give URL server +
		// "/files/12.pdf", saved to the download directory + "12_pdf".
		String ext = book.getType().equals("article_mag") ? ".html" : ".pdf";
		DownloadTask task = new DownloadTask(AppUtil.server + "/files/" + book.getId() + ext,
				AppUtil.getDownloadDir() + book.getDownloadId(), handler);
		book.setErrorStatus("0");
		// The item stays waiting until the worker picks the job up or stop clears it.
		book.setWaiting(true);
		repository.saveShelfBook(book);
		// A newer task for the same downloadId replaces the mapped one, so an earlier queued job
		// for it will skip.
		tasks.put(book.getDownloadId(), task);
		worker.execute(new DownloadJob(this, book, task));
	}

	public final synchronized void stop(BookshelfItem book) {
		book.setWaiting(false);
		DownloadTask task = tasks.remove(book.getDownloadId());
		if (task != null)
			task.cancel();
		// Clears the running mark at once so the UI stops showing the item as downloading.
		if (book.getDownloadId().equals(runningKey))
			runningKey = null;
	}

	public final boolean isDownloading(BookshelfItem book) {
		return book.getDownloadId().equals(runningKey);
	}

	/** 在下载线程中执行；已停止或被新任务替换的任务不再执行 */
	final void runTask(BookshelfItem book, DownloadTask task) {
		synchronized (this) {
			// Skips a job whose task was stopped or replaced while it was queued.
			if (tasks.get(book.getDownloadId()) != task)
				return;
			book.setWaiting(false);
			runningKey = book.getDownloadId();
		}
		// Runs outside the lock so that stop can get the lock and cancel it during the transfer.
		task.run();
		synchronized (this) {
			// Clears state only if this task is still the mapped one, so state for a restart made
			// during the transfer is kept.
			if (tasks.get(book.getDownloadId()) == task) {
				tasks.remove(book.getDownloadId());
				runningKey = null;
			}
		}
	}
}
