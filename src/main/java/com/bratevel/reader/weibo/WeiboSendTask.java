/*
 * Worker that posts params together with the activity's own params map to server + "/weibo"
 * through HttpUtil.postFiles, then hands the reply's status to the activity handler as msg.what.
 */
package com.bratevel.reader.weibo;

import android.os.Message;

import com.bratevel.reader.net.HttpUtil;
import com.bratevel.reader.util.AppUtil;

import org.json.JSONObject;

import java.util.Map;

/** 发送微博及图片，消息的what为服务器返回的status，失败为-2 */
final class WeiboSendTask implements Runnable {
	final WeiboSendActivity activity;
	final Map<String, String> params;

	WeiboSendTask(WeiboSendActivity activity, Map<String, String> params) {
		this.activity = activity;
		this.params = params;
	}

	public final void run() {
		Message msg = activity.handler.obtainMessage();
		try {
			// A missing status gives an empty string, which makes parseInt throw; that case, like
			// network and JSON errors, sets -2.
			msg.what = Integer.parseInt(new JSONObject(HttpUtil.postFiles(AppUtil.server + "/weibo", params, activity.params)).optString("status"));
		} catch (Exception e) {
			msg.what = -2;
		}
		// Always sent, so the send button is re-enabled after any failure.
		activity.handler.sendMessage(msg);
	}
}
