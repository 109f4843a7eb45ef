/*
 * Exercises the Weibo login page and the two sending screens, Weibo post and comment, with
 * Robolectric against the stub magazine server. Posts are checked on the server side through
 * MagazineServer.posts. That list is static and these tests never clear it, so they use contains
 * or a size taken beforehand. UserUtil's login state decides whether a send opens the login page
 * or posts. State 1, which the login page stores, is set directly in most tests. AppUtil.server is
 * repointed to force a failed send and is then restored.
 */
package com.bratevel.reader.weibo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.StubServerBase;
import com.bratevel.reader.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import magazine.MagazineServer;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest extends StubServerBase {

	/**
	 * Fills the box and clicks. The condition is always true, so the call returns at waitFor's
	 * first check.
	 */
	private static void send(View button, EditText edit, String text) {
		edit.setText(text);
		button.performClick();
		waitFor(() -> true);
	}

	/**
	 * Sending while logged out must start WeiboLoginActivity instead of posting.
	 */
	private static void assertLoginOpened(Activity activity) {
		assertEquals(WeiboLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginPageStoresTheUserAndCloses() throws Exception {
		WeiboLoginActivity activity = Robolectric.buildActivity(WeiboLoginActivity.class, new Intent().putExtra("title", "评论")).setup().get();
		assertEquals("评论|", text(activity.findViewById(R.id.login_weibo_tv)));
		// Setup alone does not load the page; idling the main looper for one second must bring the
		// load.
		assertNull(shadowOf(activity.webView).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith(stubUrl + "/login?&_ismobile=1"));

		// Submits the login form by hand. The stub answers a POST naming a user with a 302 whose
		// Location is /login?user_id=reader, so redirects are turned off to read that header.
		HttpURLConnection form = (HttpURLConnection) new URL(stubUrl + "/login").openConnection();
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		form.getOutputStream().write("name=reader".getBytes());
		String signedIn = stubUrl + form.getHeaderField("Location");
		// Reporting that URL as a page start is what must make the activity store user id reader
		// with login state 1, toast and finish.
		shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, signedIn, null);
		waitFor(activity::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("reader", UserUtil.getUserId(activity));
		assertEquals(1, UserUtil.getLoginState(activity));

		// Even without a title extra, the page's 关闭 view must finish it.
		WeiboLoginActivity closing = Robolectric.buildActivity(WeiboLoginActivity.class).setup().get();
		ArrayList<View> close = new ArrayList<View>();
		closing.getWindow().getDecorView().findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT);
		close.get(0).performClick();
		assertTrue(closing.isFinishing());
	}

	@Test
	public void postCountsRefusesAndSendsWithTheImage() throws Exception {
		File image = File.createTempFile("cover", ".png");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		Intent intent = new Intent().putExtra("title", "第1期").putExtra("magId", "101").putExtra("imagePath", image.getPath());
		WeiboSendActivity activity = Robolectric.buildActivity(WeiboSendActivity.class, intent).setup().get();
		EditText edit = (EditText) activity.findViewById(R.id.send_weibo_et_message);
		TextView count = (TextView) activity.findViewById(R.id.send_weibo_tv_shownum);
		assertEquals("杂志阅读 第1期|", text(edit));
		// The box starts as 杂志阅读 plus the title, and the counter shows what is left of 120
		// characters. The 8-character start text leaves 112. At 119 characters the counter stays
		// gray, while 120 characters leave 0 and turn it red.
		assertEquals("112|", text(count));
		edit.setText("x".repeat(119));
		assertEquals(0xFF808080, count.getCurrentTextColor());
		edit.setText("x".repeat(120));
		assertEquals("0|", text(count));
		assertEquals(Color.RED, count.getCurrentTextColor());

		send(activity.sendButton, edit, "好刊");
		assertLoginOpened(activity);
		UserUtil.setLoginState(activity, 1);
		// Taken before the refused sends, so the later size check proves that neither the blank
		// text nor the 121 characters reached the server.
		int posts = MagazineServer.posts.size();
		send(activity.sendButton, edit, " ");
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		send(activity.sendButton, edit, "x".repeat(121));
		assertEquals("字数超出限制！", ShadowToast.getTextOfLatestToast());
		assertEquals(posts, MagazineServer.posts.size());
		send(activity.sendButton, edit, "好刊");
		waitFor(activity::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The stub records a file part by its byte size, so 3 is the three-byte cover passed as
		// imagePath.
		assertTrue(MagazineServer.posts.contains("weibo|101|好刊|3"));
	}

	@Test
	public void failedPostCanBeSentAgainAndLogoutRelabels() {
		// Set before the activity is built, so the button starts labelled 注销.
		UserUtil.setLoginState(RuntimeEnvironment.getApplication(), 1);
		WeiboSendActivity activity = Robolectric.buildActivity(WeiboSendActivity.class, new Intent().putExtra("magId", "102")).setup().get();
		Button loginout = (Button) activity.findViewById(R.id.send_weibo_btn_loginout);
		assertEquals("注销|", text(loginout));
		EditText edit = (EditText) activity.findViewById(R.id.send_weibo_et_message);
		// Nothing is expected to answer on port 1, so the send fails. The button being enabled
		// again marks the end of that attempt.
		AppUtil.server = "http://127.0.0.1:1";
		send(activity.sendButton, edit, "没有图片");
		waitFor(activity.sendButton::isEnabled);
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.msgText.getVisibility());
		AppUtil.server = stubUrl;
		send(activity.sendButton, edit, "没有图片");
		waitFor(activity::isFinishing);
		// No imagePath was given, so the stub receives no files part and the record ends in an
		// empty field.
		assertTrue(MagazineServer.posts.contains("weibo|102|没有图片|"));

		// Logging out must set state -1 and relabel the button 登录.
		loginout.performClick();
		assertEquals(-1, UserUtil.getLoginState(activity));
		assertEquals("登录|", text(loginout));
	}

	@Test
	public void commentKeepsItsExtrasAndReachesTheStub() {
		Intent intent = new Intent().putExtra("magId", "103").putExtra("name", "编辑");
		ActivityController<CommentSendAcitivty> controller = Robolectric.buildActivity(CommentSendAcitivty.class, intent).setup();
		// Recreating the activity checks that magId and name survive it: both the reply prefix and
		// the recorded comment below still use them.
		controller.recreate();
		CommentSendAcitivty activity = controller.get();
		EditText edit = (EditText) activity.findViewById(R.id.send_comment_et_message);
		assertEquals("回复@编辑:|", text(edit));
		send(activity.submitButton, edit, "回复@编辑:好");
		assertLoginOpened(activity);
		UserUtil.setLoginState(activity, 1);
		send(activity.submitButton, edit, "");
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		send(activity.submitButton, edit, "回复@编辑:好");
		waitFor(activity::isFinishing);
		assertTrue(MagazineServer.posts.contains("comment|103|回复@编辑:好"));
	}
}
