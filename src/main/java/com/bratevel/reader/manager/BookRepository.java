/*
 * SQLite store with two tables. books holds store books from the server, keyed by id. shelf holds
 * the user's downloads, keyed by downloadId, so one book can have both a PDF row and an HTML row.
 * Shelf status values are strings such as "0" and "1", matching BookshelfItem. Lists come back as
 * raw ArrayLists of SubscribeItem or BookshelfItem.
 */
package com.bratevel.reader.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratevel.reader.model.BookshelfItem;
import com.bratevel.reader.model.SubscribeItem;
import com.bratevel.reader.util.AppUtil;

import java.util.ArrayList;

/** 书库管理器：书库期刊与书架项的数据库 */
public final class BookRepository extends SQLiteOpenHelper {

	public BookRepository(Context context) {
		// Database file "reader.db" at version 1; onUpgrade has no steps.
		super(context, "reader.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE books (id TEXT PRIMARY KEY, title TEXT, cover_url TEXT, free INTEGER, pdf_size TEXT, html_size TEXT)");
		db.execSQL("CREATE TABLE shelf (download_id TEXT PRIMARY KEY, id TEXT, title TEXT, type TEXT, down_status TEXT, read_flag TEXT, error_status TEXT)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 书库期刊，按id排序；免费期刊的id加入AppUtil.freeBookIds */
	public final ArrayList getBooks() {
		ArrayList books = new ArrayList();
		// The CAST gives numeric order, so "9" comes before "10"; an id that is not a number casts
		// to 0 and sorts first.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, cover_url, free, pdf_size, html_size FROM books ORDER BY CAST(id AS INTEGER)", null);
		while (cursor.moveToNext()) {
			SubscribeItem book = new SubscribeItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getInt(3) == 1, cursor.getString(4), cursor.getString(5));
			// As a side effect this fills the shared free-id set that MainActivity.buy reads.
			if (book.isFree())
				AppUtil.freeBookIds.add(book.getId());
			books.add(book);
		}
		cursor.close();
		return books;
	}

	public final void addBooks(ArrayList items) {
		SQLiteDatabase db = getWritableDatabase();
		for (Object item : items) {
			SubscribeItem book = (SubscribeItem) item;
			ContentValues values = new ContentValues();
			values.put("id", book.getId());
			values.put("title", book.getTitle());
			values.put("cover_url", book.getCoverUrl());
			values.put("free", book.isFree() ? 1 : 0);
			values.put("pdf_size", book.getPdfSize());
			values.put("html_size", book.getHtmlSize());
			// With REPLACE, a book whose id already exists gets its whole row overwritten. Each
			// insert commits on its own because no transaction wraps the loop.
			db.insertWithOnConflict("books", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** 书架项，按加入顺序 */
	public final ArrayList getShelfBooks() {
		ArrayList books = new ArrayList();
		// rowid follows insertion order, so new downloads appear last.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT download_id, id, title, type, down_status, read_flag, error_status FROM shelf ORDER BY rowid", null);
		while (cursor.moveToNext()) {
			BookshelfItem book = new BookshelfItem();
			book.setDownloadId(cursor.getString(0));
			book.setId(cursor.getString(1));
			book.setTitle(cursor.getString(2));
			book.setType(cursor.getString(3));
			book.setDownStatus(cursor.getString(4));
			book.setReadFlag(cursor.getString(5));
			book.setErrorStatus(cursor.getString(6));
			books.add(book);
		}
		cursor.close();
		return books;
	}

	public final void saveShelfBook(BookshelfItem book) {
		ContentValues values = new ContentValues();
		values.put("download_id", book.getDownloadId());
		values.put("id", book.getId());
		values.put("title", book.getTitle());
		values.put("type", book.getType());
		values.put("down_status", book.getDownStatus());
		values.put("read_flag", book.getReadFlag());
		values.put("error_status", book.getErrorStatus());
		SQLiteDatabase db = getWritableDatabase();
		// 先更新，保持原有顺序
		if (db.update("shelf", values, "download_id = ?", new String[] { book.getDownloadId() }) == 0)
			db.insert("shelf", null, values);
	}

	public final void deleteShelfBook(BookshelfItem book) {
		// Deletes only the database row; the caller removes the file and the in-memory item.
		getWritableDatabase().delete("shelf", "download_id = ?", new String[] { book.getDownloadId() });
	}

	/** 已下载完成的书架项的downloadId */
	public final ArrayList getDownloadedKeys() {
		ArrayList keys = new ArrayList();
		// down_status "0" marks a finished download.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT download_id FROM shelf WHERE down_status = ?", new String[] { "0" });
		while (cursor.moveToNext())
			keys.add(cursor.getString(0));
		cursor.close();
		return keys;
	}
}
