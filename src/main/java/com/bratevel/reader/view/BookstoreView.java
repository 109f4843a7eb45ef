/*
 * Store screen with a GalleryFlow and a ListView over the loaded issues, a header with the
 * selected title and buy icon, and a more button. A BookListLoader runs on TaskExecutor once from
 * the constructor and again on each more click, and reports through handler to BookstoreHandler.
 * BookSelectionListener keeps titleText, buyImage and selectedId in step with the gallery. Buy
 * actions go to the BookstoreListener passed in, which the list adapter also receives.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.adapter.BookstoreGalleryAdapter;
import com.bratevel.reader.adapter.BookstoreListAdapter;
import com.bratevel.reader.callback.BookstoreListener;
import com.bratevel.reader.core.TaskExecutor;

/** 书库：当前期刊标题与购买图标、Gallery、列表、'更多'按钮 */
public final class BookstoreView extends LinearLayout implements View.OnClickListener {
	ViewLoader loader;
	/**
	 * Built in the field initializer, so it is ready before the first BookListLoader is started.
	 */
	Handler handler = new BookstoreHandler(this);
	TextView titleText;
	ImageView buyImage;
	/** 当前选中的期刊id*/
	String selectedId;
	BookstoreGalleryAdapter galleryAdapter;
	BookstoreListAdapter listAdapter;
	View progressBar;
	private BookstoreListener listener;

	public BookstoreView(Context context, BookstoreListener listener) {
		super(context);
		this.listener = listener;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.bookstore, this);
		titleText = (TextView) findViewById(R.id.bookstore_tv_title);
		buyImage = (ImageView) findViewById(R.id.bookstore_iv_buy);
		progressBar = findViewById(R.id.bookstore_pb);
		GalleryFlow galleryView = (GalleryFlow) findViewById(R.id.bookstore_gallery);
		ListView listView = (ListView) findViewById(R.id.bookstore_lv);

		galleryAdapter = new BookstoreGalleryAdapter(context, galleryView);
		galleryView.setAdapter(galleryAdapter);
		galleryView.setOnItemSelectedListener(new BookSelectionListener(this));
		listAdapter = new BookstoreListAdapter(context, listView);
		listAdapter.setListener(listener);
		listView.setAdapter(listAdapter);
		// Carries the gallery adapter so background loaders can reach it through getAdapter.
		loader = new ViewLoader(progressBar, galleryAdapter);

		buyImage.setOnClickListener(this);
		findViewById(R.id.bookstore_btn_more).setOnClickListener(this);
		TaskExecutor.execute(new BookListLoader(this));
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.bookstore_iv_buy:
			// selectedId stays null until the gallery selects an item, so a tap before that does
			// nothing.
			if (selectedId != null)
				listener.buy(selectedId);
			break;
		case R.id.bookstore_btn_more:
			// Each click starts another load; in the tests, a second click after all six issues
			// are loaded leaves the count at 6.
			TaskExecutor.execute(new BookListLoader(this));
			break;
		}
	}
}
