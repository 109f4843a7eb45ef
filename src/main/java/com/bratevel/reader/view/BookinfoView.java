/*
 * Detail panel for one issue. It inflates the bookinfo layout, lists the title and both edition
 * sizes, then starts a StatusCheckTask on TaskExecutor that reports through handler to
 * BookinfoHandler. handler, loader, statusText and progressBar are package-private so the task and
 * the handler can reach them. The comment and share buttons share one click listener that opens a
 * composer activity carrying magId.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.adapter.BookInfoAdapter;
import com.bratevel.reader.core.TaskExecutor;
import com.bratevel.reader.model.SubscribeItem;
import com.bratevel.reader.util.AppUtil;
import com.bratevel.reader.util.FormatUtils;
import com.bratevel.reader.weibo.CommentSendAcitivty;
import com.bratevel.reader.weibo.WeiboSendActivity;

import java.util.ArrayList;

/** 期刊详情：信息列表、本用户的下载状态、评论与分享 */
public final class BookinfoView extends LinearLayout implements View.OnClickListener {
	String magId;
	/**
	 * Created in the field initializer, so it exists before the status task starts at the end of
	 * the constructor.
	 */
	Handler handler = new BookinfoHandler(this);
	ViewLoader loader;
	TextView statusText;
	View progressBar;
	private String title;

	public BookinfoView(Context context, SubscribeItem book) {
		super(context);
		magId = book.getId();
		title = book.getTitle();
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.bookinfo, this);
		statusText = (TextView) findViewById(R.id.bookinfo_tv_status);
		progressBar = findViewById(R.id.bookinfo_pb);
		// No gallery adapter here, so getAdapter on this loader returns null.
		loader = new ViewLoader(progressBar, null);

		ArrayList lines = new ArrayList();
		lines.add(title);
		// formatSize parses the size strings, so a non-numeric size makes the constructor throw.
		lines.add("原版 " + FormatUtils.formatSize(book.getPdfSize()));
		lines.add("图文版 " + FormatUtils.formatSize(book.getHtmlSize()));
		((ListView) findViewById(R.id.bookinfo_lv)).setAdapter(new BookInfoAdapter(context, lines));

		findViewById(R.id.bookinfo_btn_comment).setOnClickListener(this);
		findViewById(R.id.bookinfo_btn_share).setOnClickListener(this);
		// Started last, after the views the result updates have been found.
		TaskExecutor.execute(new StatusCheckTask(this));
	}

	public final void onClick(View view) {
		Intent intent;
		if (view.getId() == R.id.bookinfo_btn_comment) {
			intent = new Intent(getContext(), CommentSendAcitivty.class);
			intent.putExtra("name", title);
		} else {
			intent = new Intent(getContext(), WeiboSendActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("imagePath", AppUtil.getCoverPath(magId));
		}
		// Both composers receive magId; share also gets the cover file path built from it.
		intent.putExtra("magId", magId);
		getContext().startActivity(intent);
	}
}
