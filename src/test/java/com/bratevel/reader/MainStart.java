/*
 * Robolectric entry that starts MainActivity and pumps the main looper for about three seconds so
 * worker results are delivered. It then prints the visible texts of the screen and of any shown
 * dialogs, and writes a PNG of the decor view.
 */
package com.bratevel.reader;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part, not a test: starts MainActivity against the stub server already running at
 * server_url, lets the workers finish, prints the texts on screen and saves target/screen.png.
 * Run: mvn test -Dtest=MainStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStart {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The real sleep gives worker threads time to run, and idle then runs what they posted to
		// the main looper; 30 rounds of 100 ms is about 3 s.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println(StubServerBase.text(screen) + StubServerBase.dialogs());
		// Native graphics mode makes draw produce real pixels; PNG is lossless, so the quality
		// value 100 has no effect.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
