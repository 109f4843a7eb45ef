/*
 * Store book plus its PDF and HTML sizes. The sizes are kept as strings, as read from JSON and as
 * stored in the TEXT columns.
 */
package com.bratevel.reader.model;

/** 订刊项：原版与图文版的大小（字节数，"0"为无） */
public final class SubscribeItem extends BookItem {
	private String pdfSize;
	private String htmlSize;

	public SubscribeItem(String id, String title, String coverUrl, boolean free, String pdfSize, String htmlSize) {
		super(id, title, coverUrl, free);
		this.pdfSize = pdfSize;
		this.htmlSize = htmlSize;
	}

	public final String getPdfSize() {
		return pdfSize;
	}

	public final String getHtmlSize() {
		return htmlSize;
	}
}
