/*
 * Thin HTTP helpers over HttpURLConnection that return the response body as a UTF-8 string. Every
 * path returns null on an IOException or any status other than 200, so callers check for null
 * instead of catching. GET, form POST and multipart POST all share read, which disconnects when
 * done. requestBookList and requestStatus add a path under AppUtil.server to the given query
 * string.
 */
package com.bratevel.reader.net;

import com.bratevel.reader.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** HTTP请求，返回响应内容，失败时为null */
public final class HttpUtil {

	public static String requestBookList(String params) {
		return get(AppUtil.server + "/books?" + params);
	}

	public static String requestStatus(String params) {
		return get(AppUtil.server + "/status?" + params);
	}

	/**
	 * Package-private; ApiClient calls it.
	 */
	static String get(String url) {
		try {
			return read((HttpURLConnection) new URL(url).openConnection());
		} catch (IOException e) {
			return null;
		}
	}

	/** 表单POST */
	public static String post(String url, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Example: entries a="1" and b="x y" give "a=1&b=x+y". Only values are
				// URL-encoded, in the map's iteration order, and a null value becomes the text
				// "null".
				body.append(body.length() == 0 ? "" : "&").append(param.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			return read(connection);
		} catch (IOException e) {
			return null;
		}
	}

	/** multipart POST，files可为null */
	public static String postFiles(String url, Map<String, String> params, Map<String, File> files) {
		// The boundary is unique per call, taken from the current time.
		String boundary = "----reader" + System.currentTimeMillis();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = connection.getOutputStream()) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					// Each text field is one part: boundary line, Content-Disposition header,
					// blank line, value, then CRLF.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
							+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
				}
				if (files != null) {
					for (Map.Entry<String, File> file : files.entrySet()) {
						// File parts also carry the file name and a binary content type; the bytes
						// are streamed straight from disk.
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
								+ "\"; filename=\"" + file.getValue().getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						try (InputStream in = new FileInputStream(file.getValue())) {
							copy(in, out);
						}
						out.write("\r\n".getBytes("UTF-8"));
					}
				}
				// The closing boundary ends with "--", marking the last part.
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			}
			return read(connection);
		} catch (IOException e) {
			return null;
		}
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try {
			// A status other than 200 gives null instead of an exception, and the body is not
			// read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				copy(in, body);
			}
			return body.toString("UTF-8");
		} finally {
			// Runs on every path, including the early null return and exceptions.
			connection.disconnect();
		}
	}

	/**
	 * Copies in 8 KB blocks until end of stream; it neither closes nor flushes either stream.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1)
			out.write(buffer, 0, count);
	}
}
