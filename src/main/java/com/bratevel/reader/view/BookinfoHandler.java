/*
 * Main-thread handler that turns the download-status check result carried in msg.what into the
 * detail view's status text.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 下载状态结果：1可以下载，0未购买，其他为网络异常 */
final class BookinfoHandler extends Handler {
	final BookinfoView bookinfoView;

	BookinfoHandler(BookinfoView bookinfoView) {
		super(Looper.getMainLooper());
		this.bookinfoView = bookinfoView;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Hidden before the switch so that every outcome, errors included, ends the spinner.
		bookinfoView.progressBar.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			bookinfoView.statusText.setText("可以下载");
			break;
		case 0:
			bookinfoView.statusText.setText("未购买");
			break;
		default:
			bookinfoView.statusText.setText("网络异常");
			break;
		}
	}
}
