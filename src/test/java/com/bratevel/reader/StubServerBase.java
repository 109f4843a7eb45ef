/*
 * Shared base for the store, shelf and subscribe tests. Before each test it points AppUtil.server
 * at a single MagazineServer started on a free port. Its helpers pump the main looper until a
 * condition holds, collect on-screen text, and compare downloaded files with the stub's copies.
 * server is static, so all tests in the JVM share one stub. A test that changes AppUtil.server is
 * reset by the next @Before.
 */
package com.bratevel.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.reader.util.AppUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import magazine.MagazineServer;

/** Starts the stub server once, points the app at it, and waits for the app's workers. */
public abstract class StubServerBase {
	static HttpServer server;
	protected static String stubUrl;

	@Before
	public void pointAtStub() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port, which is read back for the URL.
			server = MagazineServer.start(0);
			stubUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		// Set before every test because some tests point the app at a dead port.
		AppUtil.server = stubUrl;
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// Each round idles the looper by 20 ms of its clock, then sleeps 20 ms of real time for
		// the workers, so 500 rounds is about 10 s. waitFor(() -> true) runs exactly one round.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** MainActivity once the store holds the stub's first page. */
	protected static MainActivity started() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 4 is the size of the stub's first page.
		waitFor(() -> activity.getBookRepository().getBooks().size() == 4);
		return activity;
	}

	/** The view with the id in the list's row at the index. */
	protected static View cell(View list, int index, int viewId) {
		// index counts the list's current child views, which are on-screen rows, not adapter
		// positions.
		return ((ViewGroup) list).getChildAt(index).findViewById(viewId);
	}

	protected static void assertSameFile(String stubFile, String path) throws Exception {
		// Stub files are read from stubs/data/files, relative to the working directory.
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/data/files", stubFile)), Files.readAllBytes(Path.of(path)));
	}

	/** The texts of every dialog on screen. */
	protected static String dialogs() {
		StringBuilder text = new StringBuilder();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				text.append(text(dialog.getWindow().getDecorView()));
		return text.toString();
	}

	/** The visible texts under the view, joined by "|". */
	protected static String text(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// A TextView adds its text plus "|", so a title row gives "Title|". A view that is not
		// VISIBLE adds nothing, and neither does any child under it.
		StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(text(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}
}
