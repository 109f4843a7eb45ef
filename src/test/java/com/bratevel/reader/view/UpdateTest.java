/*
 * Drives the app-update dialog under Robolectric against local HTTP servers. The stub server
 * supplies the update info and the apk. Ad hoc servers stand in for a same-version answer, for no
 * answer, and for a connection that never replies. The tests reach the AppUpdateDialog behind each
 * Android Dialog through its cancel listener, so they can check the loading animation. Downloaded
 * files are compared with the stub's by name. AppUtil.server is static, and the second test
 * repoints it at its own server.
 */
package com.bratevel.reader.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.StubServerBase;
import com.bratevel.reader.model.UpdateInfo;
import com.bratevel.reader.net.ApiClient;
import com.bratevel.reader.util.AppUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends StubServerBase {
	/**
	 * This only works when the dialog's cancel listener is an UpdateDialogCancelListener; any
	 * other listener makes the cast throw ClassCastException.
	 */
	private static AppUpdateDialog updateDialog(Dialog dialog) {
		return ((UpdateDialogCancelListener) shadowOf(dialog).getOnCancelListener()).dialog;
	}

	/**
	 * Shows the dialog straight from a fixed UpdateInfo for version 2.0, skipping the update
	 * check, so each test can choose the download url.
	 */
	private Dialog show(String url) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new AppUpdateDialog(activity, new UpdateInfo("2.0", 146L, "说明", url)).show();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void startOffersTheNewVersionDownloadsItAndChecksItsSignature() throws Exception {
		started();
		// The check after started() completes later, so the test waits for the offered version
		// before reading the whole text.
		waitFor(() -> dialogs().contains("最新版本：2.0"));
		assertTrue(dialogs(), dialogs().contains("当前版本：1.0\n\n最新版本：2.0\n\n文件大小：0.00 M \n\n新版阅读器"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.update_btn_down).performClick();
		assertTrue(updateDialog(dialog).loadAnimation.isRunning());
		// The download counts as done when the install panel appears, and the saved file must then
		// match the stub's reader-2.0.apk.
		waitFor(() -> dialog.findViewById(R.id.update_layout_install).getVisibility() == View.VISIBLE);
		File file = new File(AppUtil.getDownloadDir() + "reader-2.0.apk");
		assertSameFile("reader-2.0.apk", file.getPath());
		assertFalse(updateDialog(dialog).loadAnimation.isRunning());

		// the stub's apk is not signed like the app: deleted, back to the first panel
		dialog.findViewById(R.id.update_btn_install).performClick();
		assertFalse(file.exists());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_layout_bar).getVisibility());
		dialog.findViewById(R.id.update_btn_nexttime).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sameVersionOrNoAnswerGivesNoUpdate() throws Exception {
		// Answers every path with version 1.0, the same as the installed 1.0 shown in the first
		// test, so checkUpdate must give null.
		HttpServer same = HttpServer.create(new InetSocketAddress(0), 0);
		same.createContext("/", exchange -> {
			byte[] body = "{\"version\":\"1.0\",\"size\":1,\"url\":\"x\"}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		same.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtil.server = "http://127.0.0.1:" + same.getAddress().getPort();
		assertNull(new ApiClient().checkUpdate(activity));
		// With the server stopped the request fails, and checkUpdate must still give null rather
		// than throw.
		same.stop(0);
		assertNull(new ApiClient().checkUpdate(activity));
	}

	@Test
	public void failedDownloadStopsTheSpinnerAndSaysSo() {
		// The stub answers 404 for a file it does not have, which must end in the failure label
		// with the spinner stopped.
		Dialog dialog = show(stubUrl + "/files/missing.apk");
		dialog.findViewById(R.id.update_btn_down).performClick();
		waitFor(() -> "下载失败|".equals(text(dialog.findViewById(R.id.update_tv_load))));
		assertFalse(updateDialog(dialog).loadAnimation.isRunning());
	}

	@Test
	public void cancelStopsTheSpinner() throws Exception {
		// Nothing ever reads from or answers on this bound socket, so the download stays pending
		// and the spinner is still running when the dialog is cancelled.
		try (ServerSocket silent = new ServerSocket(0)) {
			Dialog dialog = show("http://127.0.0.1:" + silent.getLocalPort() + "/reader-2.0.apk");
			dialog.findViewById(R.id.update_btn_down).performClick();
			assertTrue(updateDialog(dialog).loadAnimation.isRunning());
			dialog.cancel();
			waitFor(() -> !updateDialog(dialog).loadAnimation.isRunning());
		}
	}

	@Test
	public void leftoverFileOfAnotherSizeIsDownloadedAgain() throws Exception {
		// A 3-byte file already at the target path must not be taken as the finished download;
		// after the click it has to be replaced by the stub's apk.
		Path leftover = Path.of(AppUtil.getDownloadDir() + "reader-2.0.apk");
		Files.write(leftover, new byte[] { 1, 2, 3 });
		Dialog dialog = show(stubUrl + "/files/reader-2.0.apk");
		dialog.findViewById(R.id.update_btn_down).performClick();
		waitFor(() -> dialog.findViewById(R.id.update_layout_install).getVisibility() == View.VISIBLE);
		assertSameFile("reader-2.0.apk", leftover.toString());
	}
}
