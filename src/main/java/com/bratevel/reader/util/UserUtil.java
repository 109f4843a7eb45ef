/*
 * Stores the user id and login state in the private "user" preferences; each setter commits
 * synchronously so a following getter sees the new value. With nothing saved, the id is empty and
 * the state is -1.
 */
package com.bratevel.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 用户id与登录状态（-1为未登录） */
public final class UserUtil {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static String getUserId(Context context) {
		return getPrefs(context).getString("user_id", "");
	}

	public static void setUserId(Context context, String userId) {
		getPrefs(context).edit().putString("user_id", userId).commit();
	}

	public static int getLoginState(Context context) {
		return getPrefs(context).getInt("login_state", -1);
	}

	public static void setLoginState(Context context, int state) {
		getPrefs(context).edit().putInt("login_state", state).commit();
	}
}
