/*
 * Actions that store views call: show a book's details, or buy a book by id.
 */
package com.bratevel.reader.callback;

/** 书库回调 */
public interface BookstoreListener {
	void showDetail(String id, int index);

	void buy(String id);
}
