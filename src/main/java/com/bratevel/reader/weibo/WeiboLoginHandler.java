/*
 * Any message, whatever its what, shows a success toast and finishes the login activity;
 * LoginWebViewClient sends what 1.
 */
package com.bratevel.reader.weibo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 登录成功后提示并关闭 */
final class WeiboLoginHandler extends Handler {
	final WeiboLoginActivity activity;

	WeiboLoginHandler(WeiboLoginActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.showToast("登录成功");
		activity.finish();
	}
}
