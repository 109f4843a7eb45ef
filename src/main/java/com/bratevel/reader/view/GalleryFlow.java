/*
 * Gallery subclass that only adds the two constructors layout inflation needs; all of its behavior
 * comes from Gallery.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** 滚动相册 */
public final class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
