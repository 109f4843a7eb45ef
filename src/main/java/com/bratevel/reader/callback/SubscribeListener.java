/*
 * Actions the subscribe list calls: get the repository, show details, or start a PDF or HTML
 * download by id.
 */
package com.bratevel.reader.callback;

import com.bratevel.reader.manager.BookRepository;

/** 订刊列表回调 */
public interface SubscribeListener {
	BookRepository getBookRepository();

	void showDetail(String id, int index);

	void downloadPdf(String id);

	void downloadHtml(String id);
}
