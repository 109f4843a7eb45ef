/*
 * Checks the URL of each page the login WebView starts loading; a URL containing user_id=
 * completes login.
 */
package com.bratevel.reader.weibo;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.reader.util.UserUtil;

/** 登录成功的页面地址带有user_id：保存用户id与登录状态 */
final class LoginWebViewClient extends WebViewClient {
	final WeiboLoginActivity activity;

	LoginWebViewClient(WeiboLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!url.contains("user_id="))
			return;
		// Both values are committed before the handler message, so the preferences are updated
		// before the activity finishes.
		UserUtil.setUserId(activity, Uri.parse(url).getQueryParameter("user_id"));
		UserUtil.setLoginState(activity, 1);
		activity.handler.sendEmptyMessage(1);
	}
}
