/*
 * Receives the DownloadTask messages for one image on the main looper. It decodes the saved file,
 * caches the bitmap under its URL and passes it to the callback.
 */
package com.bratevel.reader.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bratevel.reader.download.DownloadTask;

/** 图片下载完成后解码、缓存并回调 */
final class ImageHandler extends Handler {
	final ImageCache cache;
	final String url;
	final ImageCache.ImageCallback callback;

	ImageHandler(ImageCache cache, String url, ImageCache.ImageCallback callback) {
		super(Looper.getMainLooper());
		this.cache = cache;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Progress and error messages are ignored, so a failed download never reaches the
		// callback.
		if (msg.what != DownloadTask.DONE)
			return;
		// msg.obj is the path the file was saved to.
		Bitmap bitmap = BitmapFactory.decodeFile((String) msg.obj);
		cache.bitmaps.put(url, bitmap);
		callback.imageLoaded(bitmap, url);
	}
}
