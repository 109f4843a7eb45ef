/*
 * Turns a JSON array of book objects into a raw list of SubscribeItem. Only "id" is required; the
 * other fields are optional, and a missing size defaults to "0".
 */
package com.bratevel.reader.core;

import com.bratevel.reader.model.SubscribeItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** 期刊列表JSON解析 */
public final class BookListParser {

	public static ArrayList parse(String json) {
		ArrayList items = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject book = array.getJSONObject(i);
				items.add(new SubscribeItem(book.getString("id"), book.optString("title"), book.optString("cover_url"),
						book.optBoolean("free"), book.optString("pdf_size", "0"), book.optString("html_size", "0")));
			}
		} catch (JSONException e) {
			// On malformed JSON or an entry with no id, parsing stops and the items read so far
			// are returned. The result is never null, but it may be partial or empty.
			e.printStackTrace();
		}
		return items;
	}
}
