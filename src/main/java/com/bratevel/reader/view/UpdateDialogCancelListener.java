/*
 * Stops the update dialog's loading animation when the dialog is canceled, for example by the back
 * key, so it does not keep running.
 */
package com.bratevel.reader.view;

import android.content.DialogInterface;

/** 取消更新对话框时停止动画 */
final class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {
	final AppUpdateDialog dialog;

	UpdateDialogCancelListener(AppUpdateDialog dialog) {
		this.dialog = dialog;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		dialog.loadAnimation.stop();
	}
}
