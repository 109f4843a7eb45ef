/*
 * Main-thread handling of the comment result. what 1 shows success and finishes the activity. Any
 * other value, including -2 from CommentSubmitTask, shows failure, re-enables submit and hides the
 * message text so the user can retry.
 */
package com.bratevel.reader.weibo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 评论结果：成功则关闭，失败可重新提交 */
final class CommentSendHandler extends Handler {
	final CommentSendAcitivty activity;

	CommentSendHandler(CommentSendAcitivty activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showToast("发送成功");
			activity.finish();
			return;
		}
		activity.showToast("发送失败");
		activity.submitButton.setEnabled(true);
		activity.messageText.setVisibility(View.GONE);
	}
}
