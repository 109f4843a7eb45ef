/*
 * Shows an update prompt for a newer build and moves it through three panels: the first button
 * bar, a download panel with a looping animation, and an install panel. The constructor formats
 * the version text, derives the local APK path from the download URL and builds a dialog with no
 * title bar, and onClick then handles the three buttons. A download is skipped when a file of the
 * advertised size, carrying this app's package name and signatures, already sits at that path.
 * Otherwise the stale file is deleted and a DownloadTask is started with the shared handler.
 * Installing re-checks the signatures first and falls back to the button bar on a mismatch.
 */
package com.bratevel.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.model.UpdateInfo;
import com.bratevel.reader.core.TaskExecutor;
import com.bratevel.reader.download.DownloadTask;
import com.bratevel.reader.util.AppUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

public final class AppUpdateDialog implements
		View.OnClickListener {
	private Button nextTimeButton;
	private Button downloadButton;
	private Button installButton;
	private LinearLayout barLayout;
	private LinearLayout downLayout;
	private LinearLayout installLayout;
	/**
	 * Created in the field initializer, so it exists before the constructor body runs; it is the
	 * handler given to each DownloadTask.
	 */
	private Handler handler = new UpdateDialogHandler(this);
	private Context context;
	/**
	 * Advertised size in bytes, compared exactly with the length of an existing file to decide
	 * whether the download can be skipped.
	 */
	private Long fileSize;
	private View dialogView;
	private ImageView loadImage;
	TextView loadText;
	AnimationDrawable loadAnimation;
	private String downloadUrl;
	private String apkPath;
	private TextView contentText;
	private String versionInfo;
	private Dialog dialog;

	public AppUpdateDialog(Context context, UpdateInfo info) {
		this.context = context;
		String currentVersion = AppUtil.getVersionName(context);
		String newVersion = info.getVersion();

		double fileSizeByte = info.getSize();

		DecimalFormat df = new DecimalFormat("########0.00");

		// Bytes become megabytes with two decimals, e.g. 5242880 / 1024 / 1024 = 5.0, shown as
		// "5.00 M ".
		String fileSizeText = df.format(fileSizeByte / 1024 / 1024) + " M ";

		versionInfo = "当前版本：" + currentVersion + "\n\n" + "最新版本：" + newVersion
				+ "\n\n" + "文件大小：" + fileSizeText + "\n\n" + info.getDescription();

		downloadUrl = info.getDownloadUrl();
		fileSize = info.getSize();
		// The local file name is the URL text after its last slash, e.g. ".../files/reader.apk"
		// gives "reader.apk" in the download directory. A URL with no slash keeps its whole text,
		// because lastIndexOf returns -1 and the substring starts at 0.
		apkPath = AppUtil.getDownloadDir() + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

		
		dialogView = LayoutInflater.from(context).inflate(
				R.layout.update_version_layout, null);

		downloadButton = (Button) dialogView.findViewById(R.id.update_btn_down);
		nextTimeButton = (Button) dialogView
				.findViewById(R.id.update_btn_nexttime);
		installButton = (Button) dialogView
				.findViewById(R.id.update_btn_install);

		barLayout = (LinearLayout) dialogView
				.findViewById(R.id.update_layout_bar);
		downLayout = (LinearLayout) dialogView
				.findViewById(R.id.update_layout_down);
		installLayout = (LinearLayout) dialogView
				.findViewById(R.id.update_layout_install);

		loadImage = (ImageView) dialogView.findViewById(R.id.update_iv_load);
		loadText = (TextView) dialogView.findViewById(R.id.update_tv_load);
		contentText = (TextView) dialogView
				.findViewById(R.id.update_tv_content);

		// The animation is set as the background so it can be read back as an AnimationDrawable
		// and started when a download begins.
		loadImage.setBackgroundResource(R.anim.update_anim);
		loadAnimation = (AnimationDrawable) loadImage.getBackground();

		contentText.setText(versionInfo);
		
		// This must run before the cancel listener is attached below, because it is what assigns
		// the dialog field.
		createDialog(this.dialogView);
		
		installButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		nextTimeButton.setOnClickListener(this);

		dialog.setOnCancelListener(new UpdateDialogCancelListener(this));

	}
	
	private void createDialog(View viewLayout) {
		 dialog = new Dialog(viewLayout.getContext());
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.getWindow().setBackgroundDrawableResource(R.color.touming);
	        dialog.setContentView(viewLayout);
	}

	/**
	 * Returns true only when the archive parses, has at least one signature, declares this app's
	 * package name, and its signature array equals the installed app's array element by element in
	 * the same order. If the installed package is not found, the result is false.
	 */
	private boolean isSignedLikeApp(File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	final void showInstallState() {
		downLayout.setVisibility(View.GONE);
		barLayout.setVisibility(View.GONE);
		installLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_btn_down:
			downLayout.setVisibility(View.VISIBLE);
			barLayout.setVisibility(View.GONE);

			loadAnimation.start();

			// an apk of the expected size is already there: offer to install it
			File apkFile = new File(apkPath);
			// A matching size alone is not enough: a partial or foreign file of the same length
			// fails the signature check, is deleted, and a fresh download starts.
			if (apkFile.exists()) {
				long apkFileSize = apkFile.length();
				if (apkFileSize == fileSize && isSignedLikeApp(apkFile)) {

					contentText.setText("已存在最新版应用");
					showInstallState();
					// This break leaves the whole switch, so no download task is started.
					break;
				} else {
					apkFile.delete();
				}
			}

			loadText.setText("准备下载");
			TaskExecutor.execute(new DownloadTask(downloadUrl, apkPath, handler));

			break;
		case R.id.update_btn_install:
			File installFile = new File(apkPath);
			// The file is checked again when installing. On failure it is removed and the dialog
			// goes back to its first panel with the original version text.
			if (!isSignedLikeApp(installFile)) {
				installFile.delete();
				installLayout.setVisibility(View.GONE);
				downLayout.setVisibility(View.GONE);
				barLayout.setVisibility(View.VISIBLE);
				contentText.setText(versionInfo);
				break;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(installFile),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			break;
		case R.id.update_btn_nexttime:
			// The null and showing checks make later taps after dismissal do nothing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			break;
		default:
			break;
		}
	}

	public final void show() {
		dialog.show();

	}
	
	
}
