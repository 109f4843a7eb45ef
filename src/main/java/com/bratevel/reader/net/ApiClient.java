/*
 * Asks the server for the latest app version and turns the reply into an UpdateInfo, or null.
 */
package com.bratevel.reader.net;

import android.content.Context;

import com.bratevel.reader.model.UpdateInfo;
import com.bratevel.reader.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 服务器接口：版本更新检查 */
public final class ApiClient {

	/** 服务器版本与当前版本不同时返回更新信息，否则为null */
	public final UpdateInfo checkUpdate(Context context) {
		String json = HttpUtil.get(AppUtil.server + "/update?sort_id=4779&version=" + AppUtil.getVersion(context)
				+ "&udid=" + AppUtil.getUdid(context));
		// null covers network failure and any status other than 200.
		if (json == null)
			return null;
		try {
			JSONObject info = new JSONObject(json);
			String version = info.getString("version");
			// Any version string that differs, older or newer, counts as an update; a reply
			// without "version", "size" or "url" falls to the catch and gives null.
			if (version.equals(AppUtil.getVersionName(context)))
				return null;
			return new UpdateInfo(version, info.getLong("size"), info.optString("description"), info.getString("url"));
		} catch (JSONException e) {
			return null;
		}
	}
}
