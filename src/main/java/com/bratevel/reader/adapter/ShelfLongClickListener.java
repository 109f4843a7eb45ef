/*
 * A long press puts the shelf into edit mode and redraws it. Returning true consumes the event so
 * that no click follows.
 */
package com.bratevel.reader.adapter;

import android.view.View;

/** 长按进入编辑模式 */
final class ShelfLongClickListener implements View.OnLongClickListener {
	final BookshelfAdapter adapter;

	ShelfLongClickListener(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}

	public final boolean onLongClick(View view) {
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
		return true;
	}
}
