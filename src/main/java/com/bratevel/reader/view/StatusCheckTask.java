/*
 * Asks the server for the status of the view's current item and posts the result to the view's
 * handler. The item id goes in obj and the status code in what, and the same obtained message is
 * used on both the success and failure paths.
 */
package com.bratevel.reader.view;

import android.os.Message;

import com.bratevel.reader.net.HttpUtil;
import com.bratevel.reader.util.AppUtil;
import com.bratevel.reader.util.UserUtil;

import org.json.JSONObject;

final class StatusCheckTask implements Runnable {
	final BookinfoView bookinfoView;

	StatusCheckTask(BookinfoView bookinfoView) {
		this.bookinfoView = bookinfoView;
	}

	public final void run() {
		Message message = bookinfoView.handler.obtainMessage();
		try {
			String params = "&sort_id=4779&mag_id=" + bookinfoView.magId + "&user_id="
					+ UserUtil.getUserId(bookinfoView.getContext()) + "&udid="
					+ AppUtil.getUdid(bookinfoView.getContext()) + "&version="
					+ AppUtil.getVersion(bookinfoView.getContext()) + "&hashcode="
					+ AppUtil.getHashcode(bookinfoView.getContext());
			bookinfoView.loader.prepare();
			JSONObject json = new JSONObject(
					HttpUtil.requestStatus(params));
			message.obj = bookinfoView.magId;
			// A reply such as {"status":"1"} gives what = 1. Malformed JSON, or a missing or
			// non-numeric status, throws and is reported as -2 instead.
			message.what = Integer.parseInt(json.optString("status"));
			bookinfoView.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			message.obj = bookinfoView.magId;
			message.what = -2;
			bookinfoView.handler.sendMessage(message);
		}
	}
}
