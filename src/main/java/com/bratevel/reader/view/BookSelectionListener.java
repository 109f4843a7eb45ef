package com.bratevel.reader.view;

import android.view.View;
import android.widget.AdapterView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.model.BookItem;
import com.bratevel.reader.util.AppUtil;

/**
 * Keeps the store header in step with the selection: item name, selected id, and the free or buy
 * icon.
 */
final class BookSelectionListener implements
		AdapterView.OnItemSelectedListener {
	final BookstoreView bookstoreView;

	BookSelectionListener(BookstoreView paramBookstoreView) {
		bookstoreView = paramBookstoreView;
	}

	public final void onItemSelected(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		BookItem paramAdapterViewTemp = (BookItem) paramAdapterView
				.getItemAtPosition(paramInt);
		bookstoreView.titleText.setText(paramAdapterViewTemp.getTitle());
		bookstoreView.selectedId = paramAdapterViewTemp.getId();
		// Ids listed in AppUtil.freeBookIds show the free download icon. Every other id shows the buy
		// icon.
		if (AppUtil.freeBookIds.contains(bookstoreView.selectedId)) {
			bookstoreView.buyImage.setImageResource(R.drawable.free_down);
			return;
		}
		bookstoreView.buyImage.setImageResource(R.drawable.bst_buy);
	}

	public final void onNothingSelected(AdapterView paramAdapterView) {
	}
}
