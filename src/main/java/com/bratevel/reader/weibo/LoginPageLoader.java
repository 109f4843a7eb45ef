/*
 * Loads the login page from AppUtil.server with the activity's loginParams appended as the query
 * string.
 */
package com.bratevel.reader.weibo;

import com.bratevel.reader.util.AppUtil;

/** 加载登录页 */
final class LoginPageLoader implements Runnable {
	final WeiboLoginActivity activity;

	LoginPageLoader(WeiboLoginActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.webView.loadUrl(AppUtil.server + "/login?" + activity.loginParams);
	}
}
