/*
 * Screen for posting a short message with an optional image, capped at 120 characters. The editor
 * is prefilled with the app name and the intent's title, or with the saved text after recreation,
 * and a live counter shows the characters left. Send checks login, then length, then emptiness, in
 * that order. It then packs the ids, version and text into a map, adds the image file under
 * "files" when a path was given, and starts a WeiboSendTask. A login/logout button switches the
 * stored login state, and onResume refreshes its label.
 */
package com.bratevel.reader.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.core.TaskExecutor;
import com.bratevel.reader.util.AppUtil;
import com.bratevel.reader.util.UserUtil;
import com.bratevel.reader.pdf.LoadingHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WeiboSendActivity extends Activity implements TextWatcher,
		View.OnClickListener {
	private ImageView backButton;
	private Button loginoutButton;
	Button sendButton;
	TextView msgText;
	private TextView countText;
	private EditText editText;
	public Handler handler = new WeiboSendHandler(this);
	private String imagePath;
	/**
	 * Stays null unless an image path was supplied; on send it gets the image file under the key
	 * "files".
	 */
	Map<String, File> params = null;
	private String articleId;
	private String magId;
	private String title;
	private final int maxLength = 120;

	private String getInputText() {
		return editText.getText().toString().trim();
	}

	/**
	 * Also refreshes the counter, e.g. a 20-character text shows 100; the counter color is left
	 * unchanged.
	 */
	private void setEditContent(String text) {
		editText.setText(text);
		int maxCount = this.maxLength - text.length();
		editText.setSelection(text.length());
		countText.setText(maxCount + "");
	}

	public final void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
	}

	/**
	 * Opens the login screen with the posting title; both send and the login button use it when
	 * the user is logged out.
	 */
	public final void goLogin() {
		Intent intent = new Intent(this, WeiboLoginActivity.class);
		intent.putExtra("title", "发送微博");
		startActivity(intent);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			default:
				return;
			case R.id.send_weibo_iv_back:
				finish();
				return;
			case R.id.send_weibo_btn_send:
				if (UserUtil.getLoginState(this) == -1) {
					goLogin();
					return;
				} else if (this.maxLength - getInputText().length() < 0) {
					showToast("字数超出限制！");
					return;
				} else if (getInputText().length() <= 0) {
					showToast("请输入评论内容！");
					return;
				} else {
					Map<String, String> readerParams = new HashMap<String, String>();
					readerParams.put("article_id", articleId);
					readerParams.put("mag_id", magId);
					readerParams.put("_udid", AppUtil.getUdid(this));
					readerParams.put("from", "android_single");
					readerParams.put("_appname", "xsysc");
					readerParams.put("_version", AppUtil.getVersion(this));
					readerParams.put("uploadText", getInputText());
					if (imagePath != null) {
						params = new HashMap<String, File>();
						params.put("files", new File(imagePath));
					}
					LoadingHelper.hideInput(this);
					editText.clearFocus();
					msgText.setText("发送weibo中...");
					msgText.setVisibility(View.VISIBLE);
					sendButton.setEnabled(false);

					TaskExecutor.execute(new WeiboSendTask(this, readerParams));
					return;
				}
			case R.id.send_weibo_btn_loginout:
				if (UserUtil.getLoginState(this) == -1) {
					goLogin();
					return;
				}
				showToast("注销成功！");
				// Logging out sets the stored state to -1 and changes the button to the login
				// label.
				UserUtil.setLoginState(this, -1);
				loginoutButton.setText("登录");
				return;
		}
	}

	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.send_weibo);
		backButton = (ImageView) findViewById(R.id.send_weibo_iv_back);
		sendButton = (Button) findViewById(R.id.send_weibo_btn_send);
		loginoutButton = (Button) findViewById(R.id.send_weibo_btn_loginout);
		editText = (EditText) findViewById(R.id.send_weibo_et_message);
		countText = (TextView) findViewById(R.id.send_weibo_tv_shownum);
		msgText = (TextView) findViewById(R.id.send_weibo_tv_showmsg);

		imagePath = getIntent().getStringExtra("imagePath");
		articleId = getIntent().getStringExtra("articleId");
		magId = getIntent().getStringExtra("magId");
		title = getString(R.string.app_name) + " " + getIntent().getStringExtra("title");

		if (savedState != null) {
			imagePath = savedState.getString("imagePath");
			articleId = savedState.getString("articleId");
			magId = savedState.getString("magId");
			title = savedState.getString("title");
			setEditContent(savedState.getString("edit"));
		} else {
			setEditContent(title);
		}

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		loginoutButton.setOnClickListener(this);
		// Registered last, so the initial setEditContent above does not trigger onTextChanged.
		editText.addTextChangedListener(this);
	}

	protected void onResume() {
		// Runs again on return from the login screen, so the button label follows any login made
		// there.
		super.onResume();
		if (UserUtil.getLoginState(this) == -1)
			loginoutButton.setText("登录");
		else {
			loginoutButton.setText("注销");
		}

	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", this.imagePath);
		// The editor text is saved trimmed under "edit" and put back through setEditContent on
		// recreation.
		outState.putString("edit", getInputText());
		outState.putString("articleId", articleId);
		outState.putString("magId", magId);
	}

	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// The count can go negative, e.g. 125 characters shows -5. Gray while characters remain,
		// red at zero or below.
		int maxCount = this.maxLength - charSequence.length();
		if (maxCount > 0)
			countText.setTextColor(0xFF808080);
		else {
			countText.setTextColor(Color.RED);
		}
		countText.setText(maxCount + "");
	}
}
