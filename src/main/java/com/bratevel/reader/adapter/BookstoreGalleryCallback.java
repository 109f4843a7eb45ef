package com.bratevel.reader.adapter;

/** Gallery书库回调 */
public interface BookstoreGalleryCallback {
}
