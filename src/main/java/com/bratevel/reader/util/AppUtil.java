/*
 * Static state and helpers shared across the app. It holds the in-memory shelf list, the free
 * issue ids and the server base URL, and builds file paths, a device id, package version info and
 * file-viewing intents. Every file path starts from getDownloadDir, so issue 101 is stored as
 * .../reader/download/101_pdf, 101_html and 101_cover. The reader openers build the same
 * id-plus-suffix names that shelf items use as download ids, such as 101_pdf in the tests.
 */
package com.bratevel.reader.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.bratevel.reader.model.BookshelfItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/** 应用工具：书架、免费期刊、服务器地址、文件路径、设备与版本信息 */
public final class AppUtil {
	/** 书架项列表*/
	public static ArrayList shelfBooks = new ArrayList();
	/** 免费期刊id*/
	public static final HashSet<String> freeBookIds = new HashSet<String>();
	/** 服务器地址，由ReaderApplication从R.string.server_url设置*/
	public static String server;

	/** downloadId相同的书架项，没有时为null */
	public static BookshelfItem getShelfBook(String downloadId) {
		// Linear scan where the first match wins, so a later item with a duplicate downloadId is
		// never returned. Every element must be a BookshelfItem, or the cast throws
		// ClassCastException.
		for (Object item : shelfBooks) {
			if (((BookshelfItem) item).getDownloadId().equals(downloadId))
				return (BookshelfItem) item;
		}
		return null;
	}

	/** 下载目录，以"/"结尾 */
	public static String getDownloadDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "reader/download");
		// Runs on every call so the directory exists on first use; the result is ignored, so an
		// existing directory is no problem.
		dir.mkdirs();
		// The trailing slash lets callers append a file name directly, e.g. getCoverPath("101")
		// ends in download/101_cover.
		return dir.getPath() + "/";
	}

	public static String getCoverPath(String id) {
		return getDownloadDir() + id + "_cover";
	}

	/** 本地封面，无文件时为null */
	public static Bitmap loadCoverBitmap(String id) {
		File file = new File(getCoverPath(id));
		// BitmapFactory.decodeFile also returns null for a file it cannot decode, so null means
		// either no file or an unreadable one.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** ANDROID_ID，为null时使用保存的随机id */
	public static String getUdid(Context context) {
		String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The fallback order is ANDROID_ID, then the saved id, then a new random UUID; commit
		// writes it synchronously so every later call returns the same id.
		if (udid == null) {
			SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			udid = prefs.getString("udid", null);
			if (udid == null) {
				udid = UUID.randomUUID().toString();
				prefs.edit().putString("udid", udid).commit();
			}
		}
		return udid;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package name is looked up, so a missing name is turned into an
			// unchecked exception instead of a checked one.
			throw new IllegalStateException(e);
		}
	}

	public static String getVersion(Context context) {
		return String.valueOf(getPackageInfo(context).versionCode);
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static String getHashcode(Context context) {
		// The udid's String.hashCode written in decimal, which can be negative, e.g. "-123456".
		return String.valueOf(getUdid(context).hashCode());
	}

	public static void openPdfReader(Context context, String id, String title) {
		openReader(context, id + "_pdf", "application/pdf");
	}

	public static void openHtmlReader(Context context, String id, String title) {
		openReader(context, id + "_html", "text/html");
	}

	private static void openReader(Context context, String downloadId, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(getDownloadDir() + downloadId)), type);
		context.startActivity(intent);
	}
}
