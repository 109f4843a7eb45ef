/*
 * Update details that ApiClient builds from the server reply and AppUpdateDialog shows.
 */
package com.bratevel.reader.model;

/** 新版本信息，size为apk字节数 */
public final class UpdateInfo {
	private String version;
	/**
	 * Boxed, holding the value read with getLong.
	 */
	private Long size;
	private String description;
	private String downloadUrl;

	public UpdateInfo(String version, Long size, String description, String downloadUrl) {
		this.version = version;
		this.size = size;
		this.description = description;
		this.downloadUrl = downloadUrl;
	}

	public final String getVersion() {
		return version;
	}

	public final Long getSize() {
		return size;
	}

	public final String getDescription() {
		return description;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}
}
