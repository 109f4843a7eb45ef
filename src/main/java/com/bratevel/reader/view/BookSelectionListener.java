/*
 * Keeps the bookstore header in step with the selected list item by copying its title and id into
 * the view and switching the buy icon.
 */
package com.bratevel.reader.view;

import android.view.View;
import android.widget.AdapterView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.model.BookItem;
import com.bratevel.reader.util.AppUtil;

final class BookSelectionListener implements
		AdapterView.OnItemSelectedListener {
	final BookstoreView bookstoreView;

	BookSelectionListener(BookstoreView bookstoreView) {
		this.bookstoreView = bookstoreView;
	}

	public final void onItemSelected(AdapterView parent,
			View view, int position, long id) {
		BookItem book = (BookItem) parent
				.getItemAtPosition(position);
		bookstoreView.titleText.setText(book.getTitle());
		bookstoreView.selectedId = book.getId();
		// Ids listed in AppUtil.freeBookIds show the free download icon. Every other id shows the buy
		// icon.
		if (AppUtil.freeBookIds.contains(bookstoreView.selectedId)) {
			bookstoreView.buyImage.setImageResource(R.drawable.free_down);
			return;
		}
		bookstoreView.buyImage.setImageResource(R.drawable.bst_buy);
	}

	/**
	 * When nothing is selected, the last title, id and icon stay as they were.
	 */
	public final void onNothingSelected(AdapterView parent) {
	}
}
