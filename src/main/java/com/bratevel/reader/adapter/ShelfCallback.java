/*
 * Lets the shelf adapter report its item count; the activity uses it to show the empty hint.
 */
package com.bratevel.reader.adapter;

/** 书架数量回调 */
public interface ShelfCallback {
	void onCountChanged(int count);
}
