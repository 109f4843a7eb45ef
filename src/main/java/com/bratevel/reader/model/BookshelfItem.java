/*
 * Mutable shelf entry. The same instance is shared by AppUtil.shelfBooks, the adapter, the handler
 * and DownloadManager, so a change made anywhere shows up everywhere. The string fields are stored
 * by BookRepository; progress and waiting live only in memory and reset when the shelf is read
 * again.
 */
package com.bratevel.reader.model;

/** 书架项：type为"article_mag"(图文版)或"pdf_mag"(原版)，downloadId为id加"_pdf"或"_html" */
public final class BookshelfItem {
	private String id;
	private String title;
	private String type;
	/**
	 * Key of the shelf row, of the download task and of the saved file name.
	 */
	private String downloadId;
	/** "0"已下载完成，"1"未完成*/
	private String downStatus;
	/** "1"已阅读*/
	private String readFlag;
	/**
	 * Percent from 0 to 100, set by BookshelfHandler from progress messages.
	 */
	private int progress;
	/**
	 * Set by DownloadManager.start; cleared when the worker begins the job or when stop is called.
	 */
	private boolean waiting;
	/** "1"下载出错*/
	private String errorStatus;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getDownloadId() {
		return downloadId;
	}

	public final void setDownloadId(String downloadId) {
		this.downloadId = downloadId;
	}

	public final String getDownStatus() {
		return downStatus;
	}

	public final void setDownStatus(String downStatus) {
		this.downStatus = downStatus;
	}

	public final String getReadFlag() {
		return readFlag;
	}

	public final void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final boolean isWaiting() {
		return waiting;
	}

	public final void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

	public final String getErrorStatus() {
		return errorStatus;
	}

	public final void setErrorStatus(String errorStatus) {
		this.errorStatus = errorStatus;
	}
}
