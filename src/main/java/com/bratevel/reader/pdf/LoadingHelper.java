/*
 * Hides the soft keyboard by asking the input method service to close it for the window token of
 * the activity's decor view.
 */
package com.bratevel.reader.pdf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** 软键盘工具 */
public final class LoadingHelper {

	public static void hideInput(Activity activity) {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
