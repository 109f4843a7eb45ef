package com.bratevel.reader.adapter;

/** 列表书库回调 */
public interface BookstoreListCallback {
}
