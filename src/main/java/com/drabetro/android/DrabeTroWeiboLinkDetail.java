/*
 * Screen that opens a link from a post in an in-app WebView. onCreate reads "vedioUrl" and "title"
 * from the intent and sets up the WebView with JavaScript on and caching off. It then posts
 * message 1 to a LinkHandler when a URL is present, or message 3 when it is not. loadVideoUrl
 * appends AppConfig.urlSuffix and loads the result when online. The back key and the back button
 * step through page history before closing.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.config.AppConfig;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

import java.lang.reflect.InvocationTargetException;

public class DrabeTroWeiboLinkDetail extends DrabeTroAbscractActivity implements
		OnClickListener {

	WebView webView;
	ImageView refreshImage;
	private ProgressBar progressBar;
	private WebSettings webSettings;
	String videoUrl = "";
	Activity activity;
	private Button backButton;
	TextView titleText;

	private String title = "";

	@Override
	protected int getLayoutId() {
		return R.layout.videourl;
	}

	/**
	 * Calls a public no-argument WebView method by name through reflection. A method that cannot
	 * be found, cannot be accessed or throws is silently ignored, and nothing happens while
	 * webView is still null.
	 */
	private void invokeWebViewMethod(String method) {
		if (this.webView != null) {
			try {
				WebView.class.getMethod(method).invoke(webView);

			} catch (NoSuchMethodException miss_method) {
			} catch (IllegalAccessException inaccessible_method) {
			} catch (InvocationTargetException expt) {
			}
		}
	}

	/**
	 * Built during field initialization, so it exists before onCreate posts to it.
	 */
	private Handler handler = new LinkHandler(this);

	public void loadVideoUrl(String videoUrl) {
		// Offline, the current page is left as is and code 4 is posted. Online, the address is
		// videoUrl with AppConfig.urlSuffix appended unchanged, so the suffix must suit however
		// videoUrl already ends.
		if (AppUtils.isNetworkAvailable(activity)) {
			webView.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.GONE);
			webView.loadUrl(videoUrl + AppConfig.urlSuffix);
		} else {
			AppUtils.sendHandlerMessage(handler, 4);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebtn_left:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case 2131165354:
			// The refresh image reloads the stored URL and is hidden again once the load starts.
			loadVideoUrl(videoUrl);
			break;
		case R.id.backBtn:
			// Steps back through page history and closes only when none is left, without the
			// transition the title back button uses.
			if (webView.canGoBack()) {
				webView.goBack();
			} else
			{
				finish();
			}	
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		MyRelativeLayout content = (MyRelativeLayout) findViewById(R.id.content);
		content.setActivity(activity);
		if (!AppUtils.isBlank(this.getIntent().getStringExtra("vedioUrl")))
			videoUrl = this.getIntent().getStringExtra("vedioUrl");
		if (!AppUtils.isBlank(this.getIntent().getStringExtra("title"))) {
			title = this.getIntent().getStringExtra("title");
			// Only the text after the last '#' is shown. For example, "a#b#c" becomes "c", and a
			// title with no '#' is kept whole.
			String[] strs = title.split("#");
			title = strs[strs.length - 1];
		}

		TextView btnRight = (TextView) findViewById(R.id.titlebtn_right);
		TextView btnLeft = (TextView) findViewById(R.id.titlebtn_left);
		btnRight.setVisibility(View.GONE);
		btnLeft.setOnClickListener(this);
		ThemeHelper.setIconText(activity, btnLeft, R.string.back_char);
		titleText = (TextView) findViewById(R.id.titlebar_text);
		if (!AppUtils.isBlank(title))
			titleText.setText(title);
		else
			titleText.setText(getString(R.string.weibo_detail_title));

		webView = (WebView) findViewById(R.id.video_content);
		webView.setVisibility(View.VISIBLE);
		webView.setOnClickListener(this);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// Pages are always fetched fresh and never served from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new LinkWebViewClient(this));
		webView.setWebChromeClient(new LinkChromeClient(this));
		refreshImage = (ImageView) findViewById(2131165354);
		refreshImage.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);
		if (!AppUtils.isBlank(videoUrl))
		{
			AppUtils.sendHandlerMessage(handler, 1);
		}
		else
		{
			AppUtils.sendHandlerMessage(handler, 3);
		}
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first goes back in page history, and closes with transition 1 only when none is
		// left. Other keys return false without reaching the base class.
		if ((webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After the base onResume, WebView.onResume is called by name through reflection.
		invokeWebViewMethod("onResume");
	}

}
