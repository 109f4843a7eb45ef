/*
 * Store book with id, title, cover URL and free flag, all set once in the constructor;
 * SubscribeItem adds the sizes.
 */
package com.bratevel.reader.model;

/** 书库期刊 */
public class BookItem {
	private String id;
	private String title;
	private String coverUrl;
	private boolean free;

	public BookItem(String id, String title, String coverUrl, boolean free) {
		this.id = id;
		this.title = title;
		this.coverUrl = coverUrl;
		this.free = free;
	}

	public final String getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final boolean isFree() {
		return free;
	}
}
