/*
 * Main-thread handling of the share result. what 1 shows success and finishes the activity. Any
 * other value, including -2 from WeiboSendTask, shows failure, re-enables send and hides the
 * message text.
 */
package com.bratevel.reader.weibo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 微博发送结果：成功则关闭，失败可重新发送 */
final class WeiboSendHandler extends Handler {
	final WeiboSendActivity activity;

	WeiboSendHandler(WeiboSendActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showToast("发送成功");
			activity.finish();
			return;
		}
		activity.showToast("发送失败");
		activity.sendButton.setEnabled(true);
		activity.msgText.setVisibility(View.GONE);
	}
}
