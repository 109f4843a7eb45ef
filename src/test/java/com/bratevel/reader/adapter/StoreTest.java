/*
 * Robolectric tests of the store screen. They cover the first page's titles, buy icons and saved
 * covers, paging with the more button, gallery selection driving the header, the buy and cover
 * actions, behavior with the server down, BookstoreGalleryAdapter.getMaxId, and ListCoverCallback
 * skipping reused rows.
 */
package com.bratevel.reader.adapter;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.*;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.*;
import com.bratevel.reader.manager.BookRepository;
import com.bratevel.reader.model.*;
import com.bratevel.reader.util.AppUtil;
import com.bratevel.reader.view.GalleryFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends StubServerBase {

	private static boolean shows(View view, int drawableId) {
		Drawable drawable = ((ImageView) view).getDrawable();
		// Compares constant states because each ImageView holds its own Drawable instance of the
		// same resource.
		return drawable != null && drawable.getConstantState().equals(view.getContext().getDrawable(drawableId).getConstantState());
	}

	private static View row(MainActivity activity, int index, int viewId) {
		return cell(activity.findViewById(R.id.bookstore_lv), index, viewId);
	}

	@Test
	public void firstPageShowsTitlesIconsAndCovers() {
		MainActivity activity = started();
		// The last row's cover arriving is taken as the sign that all four covers have loaded.
		waitFor(() -> ((ImageView) row(activity, 3, R.id.bst_item_list_iv_pic)).getDrawable() != null);
		assertEquals(4, ((GalleryFlow) activity.findViewById(R.id.bookstore_gallery)).getCount());
		assertEquals("2026年第1期|", text(row(activity, 0, R.id.bst_item_list_tv_title)));
		// Row 0 is a free issue and shows the free icon; row 2 shows the buy icon.
		assertTrue(shows(row(activity, 0, R.id.bst_item_list_iv_buy), R.drawable.free_down));
		assertTrue(shows(row(activity, 2, R.id.bst_item_list_iv_buy), R.drawable.bst_buy));
		// Every cover of the first page is saved under getCoverPath.
		for (String id : new String[] { "101", "102", "103", "104" })
			assertTrue(new File(AppUtil.getCoverPath(id)).length() > 0);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Checked without waiting, so the new activity's first cover must come from the saved
		// file.
		assertNotNull(((ImageView) row(again, 0, R.id.bst_item_list_iv_pic)).getDrawable());
	}

	@Test
	public void moreAppendsPagesAndSelectionKeepsTheHeader() {
		MainActivity activity = started();
		GalleryFlow gallery = (GalleryFlow) activity.findViewById(R.id.bookstore_gallery);
		activity.findViewById(R.id.bookstore_btn_more).performClick();
		// The first click grows the gallery from 4 to 6 issues.
		waitFor(() -> gallery.getCount() == 6);
		activity.findViewById(R.id.bookstore_btn_more).performClick();
		// A second click finds nothing more, so the test waits for the spinner to go and expects
		// still 6.
		waitFor(() -> activity.findViewById(R.id.bookstore_pb).getVisibility() == View.GONE);
		assertEquals(6, activity.getBookRepository().getBooks().size());

		// Selecting position 2 sets the header title and the buy icon; buying then opens a dialog
		// with that title.
		gallery.setSelection(2);
		waitFor(() -> text(activity.findViewById(R.id.bookstore_tv_title)).equals("2026年第3期|"));
		assertTrue(shows(activity.findViewById(R.id.bookstore_iv_buy), R.drawable.bst_buy));
		activity.findViewById(R.id.bookstore_iv_buy).performClick();
		waitFor(() -> dialogs().contains("2026年第3期"));
		// Position 4 is a free issue, so the header switches to the free icon.
		gallery.setSelection(4);
		waitFor(() -> shows(activity.findViewById(R.id.bookstore_iv_buy), R.drawable.free_down));
	}

	@Test
	public void buyDownloadsAFreeIssueAndCoverShowsTheDetail() {
		MainActivity activity = started();
		waitFor(() -> true);
		// Buying the free row 0 adds 101_pdf to the shelf at once.
		row(activity, 0, R.id.bst_item_list_iv_buy).performClick();
		assertEquals("101_pdf", ((BookshelfItem) AppUtil.shelfBooks.get(0)).getDownloadId());
		// Row 3 is not free, so buying opens a dialog instead of adding to the shelf.
		row(activity, 3, R.id.bst_item_list_iv_buy).performClick();
		waitFor(() -> dialogs().contains("2026年第4期"));
		// A cover tap opens the detail, and the shelf still holds only the one item.
		row(activity, 1, R.id.bst_item_list_iv_pic).performClick();
		waitFor(() -> dialogs().contains("2026年第2期"));
		assertEquals(1, AppUtil.shelfBooks.size());
	}

	@Test
	public void offlineStoreKeepsWhatItHad() {
		MainActivity activity = started();
		// Nothing listens on port 1, so loading fails, the toast appears and the gallery keeps its
		// 4 issues.
		AppUtil.server = "http://127.0.0.1:1";
		activity.findViewById(R.id.bookstore_btn_more).performClick();
		waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, ((GalleryFlow) activity.findViewById(R.id.bookstore_gallery)).getCount());
	}

	@Test
	public void maxIdIsNumericAndEmptyWithoutBooks() {
		Application context = RuntimeEnvironment.getApplication();
		// No gallery is needed to compute getMaxId.
		BookstoreGalleryAdapter adapter = new BookstoreGalleryAdapter(context, null);
		// Empty string when there are no books.
		assertEquals("", adapter.getMaxId());
		ArrayList page = new ArrayList();
		// Ids "100" and "99": the numeric maximum is "100", while a text comparison would pick
		// "99".
		page.add(new SubscribeItem("100", "a", "", false, "0", "0"));
		page.add(new SubscribeItem("99", "b", "", false, "0", "0"));
		// The adapter, created earlier, sees the page once notified.
		new BookRepository(context).addBooks(page);
		adapter.notifyDataSetChanged();
		assertEquals("100", adapter.getMaxId());
	}

	@Test
	public void lateCoverSkipsAReusedRow() {
		MainActivity activity = started();
		waitFor(() -> true);
		ImageView pic = (ImageView) row(activity, 0, R.id.bst_item_list_iv_pic);
		String oldUrl = (String) pic.getTag();
		// The tag is changed as if the row were reused for another cover, so a late load for the
		// old URL must leave the drawable unchanged.
		pic.setTag("reused");
		Drawable before = pic.getDrawable();
		ListView list = (ListView) activity.findViewById(R.id.bookstore_lv);
		new ListCoverCallback((BookstoreListAdapter) list.getAdapter()).imageLoaded(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), oldUrl);
		assertSame(before, pic.getDrawable());
	}
}
