/*
 * Finds the list ImageView whose tag equals the loaded URL and sets the bitmap. If that row is no
 * longer shown, nothing is drawn, but the bitmap is already in the cache.
 */
package com.bratevel.reader.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bratevel.reader.cache.ImageCache;

/** 封面下载完成后设置到列表中tag相同的图片 */
final class ListCoverCallback implements ImageCache.ImageCallback {
	final BookstoreListAdapter adapter;

	ListCoverCallback(BookstoreListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void imageLoaded(Bitmap bitmap, String url) {
		ImageView pic = (ImageView) adapter.listView.findViewWithTag(url);
		if (pic != null)
			pic.setImageBitmap(bitmap);
	}
}
