/*
 * Screen for writing a comment on an article. It reads the mag and article ids and an optional
 * name from the launching intent, restores them after recreation, and prefills a reply prefix when
 * a name is present. Submitting sends logged-out users to WeiboLoginActivity and rejects blank
 * text. Otherwise it packs the fields into a parameter map and hands it to a CommentSubmitTask on
 * the task executor, with the submit button disabled.
 */
package com.bratevel.reader.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.HashMap;
import java.util.Map;

public class CommentSendAcitivty extends Activity implements
		View.OnClickListener {
	Button submitButton;
	TextView messageText;
	private String articleName;
	public Handler handler = new CommentSendHandler(this);
	private String magId;
	private String articleId;
	private ImageView backButton;
	private EditText commentEdit;

	private String getInputText() {
		// The text is trimmed, so input made only of spaces counts as empty and the sent content
		// has no leading or trailing whitespace.
		return commentEdit.getText().toString().trim();
	}

	public final void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.send_comment_iv_back:
			finish();
			return;
		case R.id.send_comment_btn_submit:
			// A login state of -1 means logged out; the send screen's logout button sets the same
			// value. The login screen gets the comment label as its title.
			if (UserUtil.getLoginState(this) == -1) {
				Intent intent = new Intent(this, WeiboLoginActivity.class);
				intent.putExtra("title", "评论");
				startActivity(intent);
				return;
			} else if (getInputText().length() <= 0) {
				showToast("请输入评论内容！");
				return;
			} else {
				Map<String, String> readerParams = new HashMap<String, String>();
				readerParams.put("article_id", articleId);
				readerParams.put("mag_id", magId);
				readerParams.put("sort_id", "4779");
				readerParams.put("content", getInputText());
				readerParams.put("_udid", AppUtil.getUdid(this));
				readerParams.put("from", "android_single");
				readerParams.put("_appname", "xsysc");
				readerParams.put("post_to_weibo", "0");
				readerParams.put("_version", AppUtil.getVersion(this));
				LoadingHelper.hideInput(this);
				commentEdit.clearFocus();

				messageText.setText("发送评论中...");
				messageText.setVisibility(View.VISIBLE);
				// Disabled so that a second tap cannot queue a duplicate submission while the task
				// runs.
				submitButton.setEnabled(false);

				TaskExecutor.execute(new CommentSubmitTask(this, readerParams));
				return;

			}
		}
	}

	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.send_comment);

		magId = getIntent().getStringExtra("magId");
		articleId = getIntent().getStringExtra("articleId");
		articleName = getIntent().getStringExtra("name");

		backButton = (ImageView) findViewById(R.id.send_comment_iv_back);
		submitButton = (Button) findViewById(R.id.send_comment_btn_submit);
		commentEdit = (EditText) findViewById(R.id.send_comment_et_message);
		messageText = (TextView) findViewById(R.id.send_comment_tv_showmsg);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// When the activity is recreated, the saved values replace the intent extras.
		if (savedState != null) {
			magId = savedState.getString("magId");
			articleId = savedState.getString("articleId");
			articleName = savedState.getString("name");
		}

		if (articleName != null) {
			String commentText = "回复@" + articleName + ":";
			commentEdit.setText(commentText);
			// The cursor is placed after the prefix so typing continues the reply.
			commentEdit.setSelection(commentText.length());
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same keys that onCreate reads back.
		outState.putString("magId", magId);
		outState.putString("articleId", articleId);
		outState.putString("name", articleName);
	}
}
