/*
 * Robolectric tests of the shelf grid. They check that downloads land as files and as shelf cells,
 * the new badge, the state row's order of precedence (running, waiting, error, stopped), stopping
 * and resuming, and opening, persisting and deleting a finished item.
 */
package com.bratevel.reader.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.*;
import com.bratevel.reader.model.BookshelfItem;
import com.bratevel.reader.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest extends StubServerBase {

	private static View shelf(MainActivity activity) {
		activity.findViewById(R.id.main_tab_shelf).performClick();
		waitFor(() -> true);
		return activity.findViewById(R.id.main_gv_shelf);
	}

	private static void waitForDownloads(MainActivity activity, int count) {
		// One repository key per finished edition, so two editions of 101 give 2.
		waitFor(() -> activity.getBookRepository().getDownloadedKeys().size() == count);
	}

	@Test
	public void bothEditionsDownloadToTheShelfWithTheNewBadge() throws Exception {
		MainActivity activity = started();
		activity.downloadPdf("101");
		activity.downloadHtml("101");
		waitForDownloads(activity, 2);
		View grid = shelf(activity);
		// Both editions must be byte-equal to the stub's files.
		assertSameFile("101.pdf", AppUtil.getDownloadDir() + "101_pdf");
		assertSameFile("101.html", AppUtil.getDownloadDir() + "101_html");
		for (int i = 0; i < 2; i++) {
			assertEquals(View.VISIBLE, cell(grid, i, R.id.bookshelf_item_iv_new).getVisibility());
			assertEquals(View.GONE, cell(grid, i, R.id.bookshelf_item_layout_downstatus).getVisibility());
		}
		// a recycled cell for a book that is downloading again hides the badge
		((BookshelfItem) AppUtil.shelfBooks.get(0)).setDownStatus("1");
		// downStatus "1" means downloading, and the rebuilt cell hides the badge.
		assertEquals(View.GONE, cell(shelf(activity), 0, R.id.bookshelf_item_iv_new).getVisibility());
	}

	@Test
	public void stateRowStopsAndResumesARunningDownload() throws Exception {
		MainActivity activity = started();
		View grid;
		// A bound socket that accepts but never replies keeps the download running, so its
		// mid-flight state can be checked.
		try (ServerSocket silent = new ServerSocket(0)) {
			AppUtil.server = "http://127.0.0.1:" + silent.getLocalPort();
			activity.downloadPdf("101");
			silent.setSoTimeout(5000);
			// Blocks for up to 5 s until the app connects, which shows the download has started.
			silent.accept();
			// running wins over waiting
			((BookshelfItem) AppUtil.shelfBooks.get(0)).setWaiting(true);
			grid = shelf(activity);
			// Although waiting was just set, the running download shows the downloading text at 0
			// percent.
			assertEquals("|2026年第1期|下载中|0%|", text(grid));
			// Tapping the state row of a running download stops it, and the percentage text
			// becomes empty.
			cell(grid, 0, R.id.bookshelf_item_layout_downstatus).performClick();
			waitFor(() -> true);
			assertEquals("|2026年第1期|已停止||", text(grid));
		}
		// Back to the stub, so the next tap resumes against a server that answers and the download
		// completes.
		AppUtil.server = stubUrl;
		cell(grid, 0, R.id.bookshelf_item_layout_downstatus).performClick();
		waitForDownloads(activity, 1);
		assertSameFile("101.pdf", AppUtil.getDownloadDir() + "101_pdf");
	}

	@Test
	public void stateRowShowsWaitingBeforeErrorBeforeStopped() {
		MainActivity activity = started();
		// Issue 103 is the one the stub refuses, so its download fails and row 0 ends on the
		// network-error text.
		activity.downloadPdf("103");
		// Item one is waiting with error status "1" yet shows waiting, so waiting outranks error;
		// item two has neither and shows stopped.
		for (String[] state : new String[][] { { "true", "1" }, { "false", "0" } }) {
			BookshelfItem book = new BookshelfItem();
			// The ids "_true" and "_false" keep the two fake items distinct.
			book.setDownloadId("_" + state[0]);
			book.setType("pdf_mag");
			book.setDownStatus("1");
			book.setWaiting(Boolean.parseBoolean(state[0]));
			book.setErrorStatus(state[1]);
			AppUtil.shelfBooks.add(book);
		}
		View grid = shelf(activity);
		// the refused download
		waitFor(() -> text(cell(grid, 0, R.id.bookshelf_item_tv_downInfo)).equals("网络异常|"));
		assertEquals("等待中|", text(cell(grid, 1, R.id.bookshelf_item_tv_downInfo)));
		assertEquals("已停止|", text(cell(grid, 2, R.id.bookshelf_item_tv_downInfo)));
	}

	@Test
	public void finishedItemOpensDeletesAndPersists() throws Exception {
		MainActivity activity = started();
		// With nothing downloaded, the shelf shows its empty text.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tv_empty).getVisibility());
		activity.downloadPdf("101");
		waitForDownloads(activity, 1);
		View grid = shelf(activity);
		((View) cell(grid, 0, R.id.bookshelf_item_iv_new).getParent()).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(AppUtil.getDownloadDir() + "101_pdf", view.getData().getPath());

		// a restarted app reads the shelf back, badge cleared
		((ReaderApplication) RuntimeEnvironment.getApplication()).onCreate();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		View shelf = shelf(again);
		assertEquals(View.GONE, cell(shelf, 0, R.id.bookshelf_item_iv_new).getVisibility());

		// edit mode: long press shows delete, a tap leaves edit mode without opening
		View item = (View) cell(shelf, 0, R.id.bookshelf_item_iv_new).getParent();
		// A long press enters edit mode, which shows the delete icon.
		item.performLongClick();
		waitFor(() -> true);
		assertEquals(View.VISIBLE, cell(shelf, 0, R.id.bookshelf_item_iv_del).getVisibility());
		// In edit mode a tap only leaves edit mode and starts no activity.
		item.performClick();
		waitFor(() -> true);
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(View.INVISIBLE, cell(shelf, 0, R.id.bookshelf_item_iv_del).getVisibility());

		// Delete removes the file and the shelf item, and the empty text shows again.
		cell(shelf, 0, R.id.bookshelf_item_iv_del).performClick();
		waitFor(() -> true);
		assertFalse(new File(AppUtil.getDownloadDir() + "101_pdf").exists());
		assertTrue(again.getBookRepository().getShelfBooks().isEmpty());
		assertEquals(View.VISIBLE, again.findViewById(R.id.main_tv_empty).getVisibility());
	}
}
