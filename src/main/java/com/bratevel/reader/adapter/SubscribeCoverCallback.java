/*
 * Looks up the view tagged with the item itself rather than its URL. A recycled row that now shows
 * another item no longer matches, so the bitmap is not set there.
 */
package com.bratevel.reader.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bratevel.reader.cache.ImageCache;
import com.bratevel.reader.model.SubscribeItem;

/** 封面下载完成后设置到订刊列表中仍显示该项的封面（封面是行内第一个带该项tag的组件） */
final class SubscribeCoverCallback implements ImageCache.ImageCallback {
	final SubscribeAdapter adapter;
	final SubscribeItem item;

	SubscribeCoverCallback(SubscribeAdapter adapter, SubscribeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void imageLoaded(Bitmap bitmap, String url) {
		ImageView pic = (ImageView) adapter.listView.findViewWithTag(item);
		if (pic != null)
			pic.setImageBitmap(bitmap);
	}
}
