/*
 * Robolectric tests of the subscribe tab and the issue detail against the stub server. They cover
 * edition buttons that download and then open a reader, the detail dialog's three status outcomes,
 * and the intents from the comment and share buttons.
 */
package com.bratevel.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.model.BookshelfItem;
import com.bratevel.reader.util.AppUtil;
import com.bratevel.reader.weibo.CommentSendAcitivty;
import com.bratevel.reader.weibo.WeiboSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest extends StubServerBase {

	private static View row(MainActivity activity, int index, int viewId) {
		// Switching tabs and idling once lets the list lay out its rows before cell reads them.
		activity.findViewById(R.id.main_tab_subscribe).performClick();
		waitFor(() -> true);
		return cell(activity.findViewById(R.id.main_lv_subscribe), index, viewId);
	}

	@Test
	public void editionButtonsDownloadThenRead() {
		MainActivity activity = started();
		assertEquals("    原版下载    0.00M|", text(row(activity, 0, R.id.subscibe_item_tv_downpdf)));
		assertEquals("    图文版下载  0.00M|", text(row(activity, 0, R.id.subscibe_item_tv_downhtml)));
		// The second row's HTML button is INVISIBLE, not GONE, so it keeps its space.
		assertEquals(View.INVISIBLE, row(activity, 1, R.id.subscibe_item_tv_downhtml).getVisibility());

		row(activity, 0, R.id.subscibe_item_tv_downpdf).performClick();
		// A download click adds a shelf item whose download id is the issue id plus _pdf.
		BookshelfItem book = (BookshelfItem) AppUtil.shelfBooks.get(0);
		assertEquals("101_pdf", book.getDownloadId());
		// downStatus "0" is the finished state; until then the button still offers a download.
		waitFor(() -> book.getDownStatus().equals("0"));
		assertTrue(text(row(activity, 0, R.id.subscibe_item_tv_downpdf)).startsWith("    原版阅读"));
		assertTrue(text(row(activity, 0, R.id.subscibe_item_tv_downhtml)).startsWith("    图文版下载"));
		// Clicking a finished edition opens an ACTION_VIEW intent instead of downloading again,
		// and the shelf still holds one item.
		row(activity, 0, R.id.subscibe_item_tv_downpdf).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(1, AppUtil.shelfBooks.size());
	}

	@Test
	public void detailShowsInfoAndEachStatus() {
		MainActivity activity = started();
		row(activity, 0, R.id.subscibe_item_iv_pic).performClick();
		// Issues 101, 103 and then 102 with a dead server drive BookinfoHandler's what 1, 0 and
		// default branches.
		waitFor(() -> dialogs().contains("可以下载"));
		assertTrue(dialogs(), dialogs().contains("2026年第1期|原版 0.00M|图文版 0.00M|"));
		activity.showDetail("103", 0);
		waitFor(() -> dialogs().contains("未购买"));
		// Nothing listens on port 1, so the connection is refused and the check fails.
		AppUtil.server = "http://127.0.0.1:1";
		activity.showDetail("102", 0);
		waitFor(() -> dialogs().contains("网络异常"));
	}

	@Test
	public void commentAndShareOpenTheComposers() {
		MainActivity activity = started();
		activity.showDetail("101", 0);
		// The latest dialog is the detail just shown for 101.
		Dialog detail = ShadowDialog.getLatestDialog();
		detail.findViewById(R.id.bookinfo_btn_comment).performClick();
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentSendAcitivty.class.getName(), comment.getComponent().getClassName());
		assertEquals("101", comment.getStringExtra("magId"));
		assertEquals("2026年第1期", comment.getStringExtra("name"));
		detail.findViewById(R.id.bookinfo_btn_share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiboSendActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("2026年第1期", share.getStringExtra("title"));
		assertEquals(AppUtil.getCoverPath("101"), share.getStringExtra("imagePath"));
	}
}
