/*
 * Hosts a web login page in a WebView with JavaScript enabled, titled from the launching intent's
 * "title" extra. onCreate attaches the chrome and page clients and builds the extra login query
 * from fixed app fields plus the device udid. It then posts a LoginPageLoader to the shared
 * handler, to run one second later.
 */
package com.bratevel.reader.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.util.AppUtil;

public class WeiboLoginActivity extends Activity {
	WebView webView;
	private TextView titleText;
	ProgressBar progressBar;
	/**
	 * Starts empty and is filled in onCreate before the delayed loader is posted.
	 */
	String loginParams = "";
	public Handler handler = new WeiboLoginHandler(this);

	public final void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		String title = getIntent().getStringExtra("title");
		setContentView(R.layout.login_weibo);
		webView = (WebView) findViewById(R.id.login_weibo_wv);
		titleText = (TextView) findViewById(R.id.login_weibo_tv);
		progressBar = (ProgressBar) findViewById(R.id.login_weibo_pb);
		titleText.setText(title);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new LoginChromeClient(this));
		webView.setWebViewClient(new LoginWebViewClient(this));
		loginParams = ("&_ismobile=1&from=android_single&_appname=xsysc&_udid=" + AppUtil
				.getUdid(this));
		handler.postDelayed(new LoginPageLoader(this), 1000L);
	}


	/**
	 * Finishes the activity whichever view is passed in.
	 */
	public void weiboclose(View view) {
		finish();
	}
}
