/*
 * Gives adapters the activity's single repository and download manager, so they share state with
 * it.
 */
package com.bratevel.reader.callback;

import com.bratevel.reader.manager.BookRepository;
import com.bratevel.reader.manager.DownloadManager;

/** 书库与下载管理器的提供者 */
public interface StoreSource {
	BookRepository getBookRepository();

	DownloadManager getDownloadManager();
}
