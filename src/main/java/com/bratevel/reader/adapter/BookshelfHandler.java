/*
 * Runs on the main looper and turns DownloadTask messages for shelf downloads into item state and
 * view updates. The message obj is the saved file path, and the file name is the downloadId used
 * to find the item. Progress messages update only the progress text. Done and error messages store
 * the item and redraw the grid.
 */
package com.bratevel.reader.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.bratevel.reader.download.DownloadTask;
import com.bratevel.reader.model.BookshelfItem;
import com.bratevel.reader.util.AppUtil;

import java.io.File;

/** 书架下载消息处理：进度、完成、出错 */
final class BookshelfHandler extends Handler {
	final BookshelfAdapter adapter;

	BookshelfHandler(BookshelfAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 下载文件名即书架项的downloadId
		String key = new File((String) msg.obj).getName();
		BookshelfItem book = AppUtil.getShelfBook(key);
		// Messages for an item that is no longer on the shelf, for example one just deleted, are
		// dropped.
		if (book == null)
			return;

		switch (msg.what) {
		case DownloadTask.PROGRESS:
			book.setProgress(msg.arg1);
			// The progress text view carries the downloadId as its tag; it is null when that row
			// is not on screen.
			TextView progressView = (TextView) adapter.gridView.findViewWithTag(key);
			if (progressView != null)
				progressView.setText(msg.arg1 + "%");
			// 0%是下载开始，'等待中'变为'下载中'
			if (msg.arg1 == 0)
				adapter.notifyDataSetChanged();
			return;
		case DownloadTask.DONE:
			book.setDownStatus("0");
			break;
		default:
			book.setErrorStatus("1");
			break;
		}
		adapter.shelfStore.saveShelfBook(book);
		adapter.notifyDataSetChanged();
	}
}
