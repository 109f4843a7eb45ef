/*
 * Mirrors the WebView's 0–100 load progress in the login activity's progress bar and hides the bar
 * once a page reports 100.
 */
package com.bratevel.reader.weibo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 登录页加载进度 */
final class LoginChromeClient extends WebChromeClient {
	final WeiboLoginActivity activity;

	LoginChromeClient(WeiboLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
