/*
 * Holds the title view of one BookInfoAdapter row together with that adapter.
 */
package com.bratevel.reader.adapter;

import android.widget.TextView;

/** 书籍信息项的组件集合 */
final class BookInfoViewHolder {
	TextView titleView;

	final BookInfoAdapter adapter;

	BookInfoViewHolder(BookInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
