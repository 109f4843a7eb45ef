/*
 * Runs once per process, before any activity: it sets AppUtil.server from the string resource and
 * loads the shelf rows into AppUtil.shelfBooks, the list that the activity, adapters and handler
 * then share and change.
 */
package com.bratevel.reader;

import android.app.Application;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.manager.BookRepository;
import com.bratevel.reader.util.AppUtil;

/** 应用：设置服务器地址，读取书架 */
public final class ReaderApplication extends Application {

	@Override
	public final void onCreate() {
		super.onCreate();
		AppUtil.server = getString(R.string.server_url);
		AppUtil.shelfBooks = new BookRepository(this).getShelfBooks();
	}
}
