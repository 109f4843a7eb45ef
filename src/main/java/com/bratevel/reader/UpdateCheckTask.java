/*
 * A single Runnable does both steps. On a background thread it fetches update info, and if there
 * is any it posts itself to the UI thread, where the now non-null info makes it show the update
 * dialog.
 */
package com.bratevel.reader;

import com.bratevel.reader.model.UpdateInfo;
import com.bratevel.reader.net.ApiClient;
import com.bratevel.reader.view.AppUpdateDialog;

/** 后台检查新版本，有新版本时回到UI线程显示更新对话框 */
final class UpdateCheckTask implements Runnable {
	final MainActivity activity;
	private UpdateInfo info;

	UpdateCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (info == null) {
			info = new ApiClient().checkUpdate(activity);
			if (info != null)
				activity.runOnUiThread(this);
		} else {
			new AppUpdateDialog(activity, info).show();
		}
	}
}
