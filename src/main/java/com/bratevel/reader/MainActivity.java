/*
 * Hosts the three tabs (shelf, store, subscribe) and serves as the shared callback target for
 * their adapters and views. onCreate builds one BookRepository and a DownloadManager over it,
 * routes the manager's download messages to the shelf adapter's handler, opens on the store tab
 * and starts an update check in the background. Download requests from the subscribe list go
 * through download. That method reuses or creates an item in the static AppUtil.shelfBooks list
 * and then hands it to the manager.
 */
package com.bratevel.reader;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.adapter.BookshelfAdapter;
import com.bratevel.reader.adapter.ShelfCallback;
import com.bratevel.reader.adapter.SubscribeAdapter;
import com.bratevel.reader.callback.BookstoreListener;
import com.bratevel.reader.callback.StoreSource;
import com.bratevel.reader.callback.SubscribeListener;
import com.bratevel.reader.core.TaskExecutor;
import com.bratevel.reader.manager.BookRepository;
import com.bratevel.reader.manager.DownloadManager;
import com.bratevel.reader.model.BookshelfItem;
import com.bratevel.reader.model.SubscribeItem;
import com.bratevel.reader.util.AppUtil;
import com.bratevel.reader.view.BookinfoView;
import com.bratevel.reader.view.BookstoreView;

/** 主界面：书架、书库、订刊三个标签 */
public class MainActivity extends Activity implements StoreSource, ShelfCallback, SubscribeListener,
		BookstoreListener, View.OnClickListener {
	/**
	 * Ids of the three tab buttons; each one uses this activity as its click listener, and onClick
	 * picks the visible view by comparing against these ids.
	 */
	private static final int[] TABS = { R.id.main_tab_shelf, R.id.main_tab_store, R.id.main_tab_subscribe };
	private BookRepository repository;
	private DownloadManager downloadManager;
	private BookshelfAdapter shelfAdapter;
	private SubscribeAdapter subscribeAdapter;
	private View shelfLayout;
	private View emptyText;
	private BookstoreView bookstoreView;
	private ListView subscribeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		repository = new BookRepository(this);
		downloadManager = new DownloadManager(repository);

		shelfLayout = findViewById(R.id.main_layout_shelf);
		emptyText = findViewById(R.id.main_tv_empty);
		GridView gridView = (GridView) findViewById(R.id.main_gv_shelf);
		shelfAdapter = new BookshelfAdapter(this, gridView);
		shelfAdapter.setListener(this);
		shelfAdapter.setStoreSource(this);
		// Must happen before any download starts, because DownloadManager.start passes its current
		// handler into each new DownloadTask.
		downloadManager.setHandler(shelfAdapter.getHandler());
		gridView.setAdapter(shelfAdapter);

		bookstoreView = new BookstoreView(this, this);
		((FrameLayout) findViewById(R.id.main_content)).addView(bookstoreView);

		subscribeList = (ListView) findViewById(R.id.main_lv_subscribe);
		// getBooks also adds the ids of free books to AppUtil.freeBookIds, which buy depends on.
		subscribeAdapter = new SubscribeAdapter(this, subscribeList, repository.getBooks());
		subscribeAdapter.setListener(this);
		subscribeList.setAdapter(subscribeAdapter);

		for (int tab : TABS)
			findViewById(tab).setOnClickListener(this);
		// Starts on the store tab by calling the tab handler directly, which hides the shelf and
		// the subscribe list.
		onClick(findViewById(R.id.main_tab_store));

		// Runs on the shared background pool so the network request stays off the UI thread.
		TaskExecutor.execute(new UpdateCheckTask(this));
	}

	/** 切换标签 */
	public void onClick(View tab) {
		int id = tab.getId();
		shelfLayout.setVisibility(id == R.id.main_tab_shelf ? View.VISIBLE : View.GONE);
		bookstoreView.setVisibility(id == R.id.main_tab_store ? View.VISIBLE : View.GONE);
		subscribeList.setVisibility(id == R.id.main_tab_subscribe ? View.VISIBLE : View.GONE);
		// Only the tab being shown is refreshed: the shelf redraws from the in-memory shelf list,
		// and the subscribe list reloads its books from the database.
		if (id == R.id.main_tab_shelf)
			shelfAdapter.notifyDataSetChanged();
		else if (id == R.id.main_tab_subscribe)
			subscribeAdapter.setItems(repository.getBooks());
	}

	public BookRepository getBookRepository() {
		return repository;
	}

	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	public void onCountChanged(int count) {
		// The empty hint is shown only when the shelf reports exactly 0 items.
		emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Runs a fresh database query on every call and scans it in id order; returns null when no
	 * book has the given id.
	 */
	private SubscribeItem findBook(String id) {
		for (Object book : repository.getBooks()) {
			if (((SubscribeItem) book).getId().equals(id))
				return (SubscribeItem) book;
		}
		return null;
	}

	public void showDetail(String id, int index) {
		Dialog dialog = new Dialog(this);
		dialog.setContentView(new BookinfoView(this, findBook(id)));
		dialog.show();
	}

	public void downloadPdf(String id) {
		download(id, "_pdf", "pdf_mag");
	}

	public void downloadHtml(String id) {
		download(id, "_html", "article_mag");
	}

	/** 期刊加入书架（已在书架则沿用）并开始下载 */
	private void download(String id, String suffix, String type) {
		// The key is the id plus a suffix, for example id "12" and "_pdf" gives "12_pdf". This key
		// is also the name of the downloaded file. An existing entry is restarted instead of added
		// twice.
		BookshelfItem book = AppUtil.getShelfBook(id + suffix);
		if (book == null) {
			book = new BookshelfItem();
			book.setId(id);
			book.setTitle(findBook(id).getTitle());
			book.setType(type);
			book.setDownloadId(id + suffix);
			// A new entry starts as not downloaded ("1") and unread ("0").
			book.setDownStatus("1");
			book.setReadFlag("0");
			AppUtil.shelfBooks.add(book);
		}
		downloadManager.start(book);
		shelfAdapter.notifyDataSetChanged();
	}

	/** 免费期刊下载原版，其他显示详情 */
	public void buy(String id) {
		// Free ids come from the set that getBooks fills, so a book is treated as free only after
		// its row has been read.
		if (AppUtil.freeBookIds.contains(id))
			downloadPdf(id);
		else
			showDetail(id, 0);
	}
}
