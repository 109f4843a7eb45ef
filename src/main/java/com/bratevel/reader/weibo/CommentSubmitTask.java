/*
 * Worker that posts params to server + "/comment" and hands the JSON reply's status to the
 * activity handler as msg.what.
 */
package com.bratevel.reader.weibo;

import android.os.Message;

import com.bratevel.reader.net.HttpUtil;
import com.bratevel.reader.util.AppUtil;

import org.json.JSONObject;

import java.util.Map;

/** 提交评论，消息的what为服务器返回的status，失败为-2 */
final class CommentSubmitTask implements Runnable {
	final CommentSendAcitivty activity;
	final Map<String, String> params;

	CommentSubmitTask(CommentSendAcitivty activity, Map<String, String> params) {
		this.activity = activity;
		this.params = params;
	}

	public final void run() {
		Message msg = activity.handler.obtainMessage();
		try {
			// optString gives an empty string when status is missing, so parseInt throws and the
			// catch sets -2; network and JSON errors end there too.
			msg.what = Integer.parseInt(new JSONObject(HttpUtil.post(AppUtil.server + "/comment", params)).optString("status"));
		} catch (Exception e) {
			msg.what = -2;
		}
		// Sent in every case, so the handler always gets a result to re-enable the button or
		// finish.
		activity.handler.sendMessage(msg);
	}
}
