/*
 * Keeps decoded bitmaps in memory, keyed by URL. A miss returns null and queues a DownloadTask on
 * the shared pool that saves the file to path. Its ImageHandler later decodes the file, stores the
 * bitmap in the map and calls the callback on the main thread.
 */
package com.bratevel.reader.cache;

import android.graphics.Bitmap;

import com.bratevel.reader.core.TaskExecutor;
import com.bratevel.reader.download.DownloadTask;

import java.util.HashMap;

/** 图片缓存：内存中没有的图片下载到path，完成后在UI线程回调 */
public final class ImageCache {

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String url);
	}

	/**
	 * Filled only by ImageHandler on the main thread; read by loadBitmap.
	 */
	final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	/** 内存中的图片，没有时返回null并开始下载 */
	public final Bitmap loadBitmap(String url, String path, ImageCallback callback) {
		Bitmap bitmap = bitmaps.get(url);
		// Each miss queues its own download, and the caller gets the image later through the
		// callback.
		if (bitmap == null)
			TaskExecutor.execute(new DownloadTask(url, path, new ImageHandler(this, url, callback)));
		return bitmap;
	}
}
