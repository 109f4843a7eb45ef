/*
 * Streams a URL into a file and reports through the handler, with the file path as obj on every
 * message. Messages go out in this order: PROGRESS 0 once the file opens, a PROGRESS message each
 * time the whole percent changes, then DONE or ERROR. cancel may be called from another thread; it
 * stops the loop and disconnects, and no DONE or ERROR follows.
 */
package com.bratevel.reader.download;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载url到path；消息的obj为path：PROGRESS(arg1为百分比，0为开始)、DONE、ERROR */
public final class DownloadTask implements Runnable {
	public static final int PROGRESS = 1;
	public static final int DONE = 2;
	public static final int ERROR = 3;

	private final String url;
	private final String path;
	private final Handler handler;
	/**
	 * volatile because cancel runs on another thread than run.
	 */
	private volatile boolean canceled;
	private volatile HttpURLConnection connection;

	public DownloadTask(String url, String path, Handler handler) {
		this.url = url;
		this.path = path;
		this.handler = handler;
	}

	public final void run() {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 is handled as an error through the catch block.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
			// -1 when the server sends no length.
			long total = connection.getContentLength();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
				send(PROGRESS, 0);
				byte[] buffer = new byte[8192];
				long done = 0;
				int percent = 0;
				int count;
				while (!canceled && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					// Example: total 2,000,000 and done 500,000 gives 25. With an unknown length
					// the value stays 0, so only the start message goes out.
					int newPercent = (total > 0) ? (int) (done * 100 / total) : 0;
					// Sending only on change caps progress messages at about one per percent.
					if (newPercent != percent) {
						percent = newPercent;
						send(PROGRESS, percent);
					}
				}
			}
			// A cancelled download sends nothing and leaves whatever was written in the file.
			if (!canceled)
				send(DONE, 100);
		} catch (IOException e) {
			// cancel disconnects, which usually makes the read throw; the flag keeps that from
			// being reported as ERROR.
			if (!canceled)
				send(ERROR, 0);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private void send(int what, int arg1) {
		handler.obtainMessage(what, arg1, 0, path).sendToTarget();
	}

	/** 停止下载，不再发送消息 */
	public final void cancel() {
		canceled = true;
		// Reads the field once, so the null check and the disconnect use the same connection.
		HttpURLConnection current = connection;
		if (current != null)
			current.disconnect();
	}
}
