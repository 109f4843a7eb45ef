/*
 * Main-thread handler for the update download. PROGRESS shows the percentage from arg1. DONE stops
 * the animation and switches the dialog to its install state. Any other message stops the
 * animation and shows a failure text.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bratevel.reader.download.DownloadTask;

/** 新版本下载消息处理 */
final class UpdateDialogHandler extends Handler {
	final AppUpdateDialog dialog;

	UpdateDialogHandler(AppUpdateDialog dialog) {
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case DownloadTask.PROGRESS:
			// arg1 is shown as a percentage, e.g. 42 becomes "已下载42%".
			dialog.loadText.setText("已下载" + msg.arg1 + "%");
			break;
		case DownloadTask.DONE:
			dialog.loadAnimation.stop();
			dialog.showInstallState();
			break;
		default:
			dialog.loadAnimation.stop();
			dialog.loadText.setText("下载失败");
			break;
		}
	}
}
