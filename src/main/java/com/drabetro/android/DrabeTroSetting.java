/*
 * Runs the settings screen: text size, image cache, push, image download over the network, offline
 * download, feedback and about pages. onCreate creates one shared toast, draws the row icons, then
 * initViews wires every row, starts a cache-size measurement thread, picks which download row to
 * show and registers a receiver for download progress. onClick dispatches on the clicked view's
 * id, either storing a preference, clearing caches, starting or stopping DownloadService, or
 * opening another screen. onResume reloads the two toggles from saved preferences. The receiver
 * registered in initViews is unregistered in onDestroy.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.drabetro.service.hznydx.DownloadService;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DrabeTroSetting extends DrabeTroAbscractActivity implements OnClickListener {
	/**
	 * Style and size used for every icon label in updateSizeLabels; because they are public
	 * static, a value set from any class applies to all later calls.
	 */
	public static int textStyle = 2131296267;
	public static int textSize = 20;
	private ToggleButton wifiToggle;
	private ToggleButton pushToggle;
	RelativeLayout downloadLayout, loadingLayout;
	TextView progressText, downloadText, pushText, cacheSizeView;
	private TextView titleView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	float cacheSize = 0;
	/**
	 * One Toast is reused for every message by swapping its text; it is created in onCreate before
	 * initViews, and the onClick branches rely on it being non-null.
	 */
	Toast toast;
	Activity activity;
	/**
	 * Registered at the end of initViews for the MY_RECEIVER action and unregistered in onDestroy;
	 * the two calls must stay paired.
	 */
	private DownloadProgressReceiver progressReceiver;
	ProgressBar downloadProgress;
	
	@Override
	protected int getLayoutId(){
		return R.layout.setting_layout;
	}

	public void initViews() {
		TextView confirmView = (TextView) findViewById(R.id.ui2_top_title_confirm);
		TextView backView = (TextView) findViewById(R.id.ui2_top_title_back);
		ThemeHelper.setIconText(activity, backView, R.string.icon_arrow_left);
		confirmView.setVisibility(View.GONE);
		pushText = (TextView) findViewById(R.id.ui2_setting_push_text);
		titleView = (TextView) findViewById(R.id.ui2_top_title_text);
		titleView.setText(getString(R.string.setting_setting));
		backView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		cacheSizeView = (TextView) findViewById(R.id.ui2_setting_cache_size);
		// The cache size is measured on a background thread while the label starts at 0.0M, the
		// same string the clear-cache branch of onClick compares against to skip starting a clear
		// thread.
		new Thread(new CacheSizeRunnable(this)).start();
		cacheSizeView.setText("0.0M");
		RelativeLayout textSet = (RelativeLayout) findViewById(R.id.ui2_setting_text);
		textSet.setOnClickListener(this);
		RelativeLayout imageSet = (RelativeLayout) findViewById(R.id.ui2_setting_cache);
		imageSet.setOnClickListener(this);
		pushToggle = (ToggleButton) findViewById(R.id.ui2_setting_push_toogle);
		pushToggle.setOnClickListener(this);
		downloadLayout = (RelativeLayout) findViewById(R.id.ui2_setting_download);
		loadingLayout = (RelativeLayout) findViewById(R.id.ui2_setting_downloading);
		downloadLayout.setOnClickListener(this);
		wifiToggle = (ToggleButton) findViewById(R.id.ui2_setting_download_toogle);
		wifiToggle.setOnClickListener(this);
		RelativeLayout push = (RelativeLayout) findViewById(R.id.ui2_setting_push);
		push.setOnClickListener(this);
		RelativeLayout clearCache = (RelativeLayout) findViewById(R.id.ui2_setting_clear);
		clearCache.setOnClickListener(this);
		RelativeLayout feedBack = (RelativeLayout) findViewById(R.id.ui2_setting_feedback);
		feedBack.setOnClickListener(this);
		RelativeLayout aboutUs = (RelativeLayout) findViewById(R.id.ui2_setting_aboutus);
		aboutUs.setOnClickListener(this);
		RelativeLayout vertion = (RelativeLayout) findViewById(R.id.ui2_setting_vertion);
		vertion.setOnClickListener(this);
		progressText = (TextView) findViewById(R.id.ui2_setting_download_progress);
		downloadText = (TextView) findViewById(R.id.ui2_setting_download_text);
		downloadProgress = (ProgressBar) findViewById(R.id.ui2_setting_download_progressbar);
		Button cancelBtn = (Button) findViewById(R.id.ui2_setting_download_cancel);
		cancelBtn.setOnClickListener(this);

		String isCompleted = getIntent().getStringExtra("completed");
		// A completed extra of yes only fills the progress bar to 100 and shows the download row.
		if ("yes".equals(isCompleted)) {
			downloadProgress.setProgress(100);
			loadingLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
		}
		boolean isLoading = getIntent().getBooleanExtra("isloading", false);

		if (isLoading) {
			loadingLayout.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);

		} else {

			loadingLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
		}
		// Both branches here set both layouts, so DownloadService's static flags decide the
		// visibility left after initViews: the loading row while started and not finished, the
		// download row otherwise.
		if (!DownloadService.finished && DownloadService.started) {
			loadingLayout.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
		}

		progressReceiver = new DownloadProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_RECEIVER");
		registerReceiver(progressReceiver, filter);
	}

	/**
	 * Draws an icon into each of the ten row labels with the shared textStyle and textSize;
	 * onCreate calls it before initViews.
	 */
	public void updateSizeLabels() {
		TextView textViewLabel = (TextView) findViewById(R.id.ui2_setting_text_label);
		ThemeHelper.setIconTextSized(activity, textViewLabel, R.string.icon_pencil, textStyle, textSize);
		TextView imageViewLabel = (TextView) findViewById(R.id.ui2_setting_cache_label);
		ThemeHelper.setIconTextSized(activity, imageViewLabel, R.string.icon_caches, textStyle, textSize);
		TextView pushViewLabel = (TextView) findViewById(R.id.ui2_setting_push_label);
		ThemeHelper.setIconTextSized(activity, pushViewLabel, R.string.icon_angle_arrow_right, textStyle, textSize);		
		TextView pushToggleViewLabel = (TextView) findViewById(R.id.ui2_setting_push_toogle_label);
		ThemeHelper.setIconTextSized(activity, pushToggleViewLabel, R.string.icon_angle_arrow_right, textStyle, textSize);
		TextView downloadViewLabel = (TextView) findViewById(R.id.ui2_setting_download_label);
		ThemeHelper.setIconTextSized(activity, downloadViewLabel, R.string.icon_download, textStyle, textSize);
		TextView pushOpenViewLabel = (TextView) findViewById(R.id.ui2_setting_push_open_label);
		ThemeHelper.setIconTextSized(activity, pushOpenViewLabel, R.string.icon_wifi, textStyle, textSize);
		TextView clearCacheViewLabel = (TextView) findViewById(R.id.ui2_setting_clear_label);
		ThemeHelper.setIconTextSized(activity, clearCacheViewLabel, R.string.icon_clear, textStyle, textSize);		
		TextView feedBackViewLabel = (TextView) findViewById(R.id.ui2_setting_feedback_label);
		ThemeHelper.setIconTextSized(activity, feedBackViewLabel, R.string.icon_comments, textStyle, textSize);		
		TextView aboutUsViewLabel = (TextView) findViewById(R.id.ui2_setting_aboutus_label);
		ThemeHelper.setIconTextSized(activity, aboutUsViewLabel, R.string.icon_info, textStyle, textSize);
		TextView vertionViewLabel = (TextView) findViewById(R.id.ui2_setting_vertion_label);
		ThemeHelper.setIconTextSized(activity, vertionViewLabel, R.string.icon_version, textStyle, textSize);
	}
	/**
	 * Asks ActivityManager for at most 30 running services and matches DownloadService by its
	 * class name as a string. If it is not among those 30, or the class is renamed, the result is
	 * false. For example, with 12 services listed and DownloadService fourth, the loop breaks at
	 * index 3 and returns true.
	 */
	public boolean isDownloadServiceRunning() {
		boolean flag = false;
		List<ActivityManager.RunningServiceInfo> stackService = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(30);

		for (int i = 0; i < stackService.size(); i++) {
			String name = stackService.get(i).service.getClassName();
			if (name.equals("com.drabetro.service.hznydx.DownloadService")) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// One Intent is built for every click; only the navigation branches use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ui2_top_title_back:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.ui2_setting_text:
			intent.setClass(activity, DrabeTroSettingText.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.ui2_setting_push_toogle:
			// When onClick runs the toggle has already switched, so isChecked is the new state; it
			// is set again and saved with AppUtils.
			if (pushToggle.isChecked()) {
				pushToggle.setChecked(true);
				AppUtils.noopString("start push");
				AppUtils.savePushEnable(activity, true);
			} else {
				pushToggle.setChecked(false);
				AppUtils.savePushEnable(activity, false);
				AppUtils.noopString("stop push");
			}
			break;
		case R.id.ui2_setting_download_toogle:
			// Same pattern as the push toggle, saved as the image-download preference.
			if (wifiToggle.isChecked()) {
				wifiToggle.setChecked(true);
				AppUtils.saveWifiImageEnable(activity, true);
				AppUtils.noopString("2g3g");
			} else {
				wifiToggle.setChecked(false);
				AppUtils.saveWifiImageEnable(activity, false);
				AppUtils.noopString("wifi");
			}
			break;
		case R.id.ui2_setting_clear:
			// Memory and disc caches are cleared on the UI thread first; if the label still reads
			// 0.0M, the finished toast is shown and no thread starts, otherwise ClearCacheRunnable
			// runs in the background.
			toast.setText(R.string.toast_image_clearing);
			toast.show();
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
			if ("0.0M".equals(cacheSizeView.getText().toString())) {
				toast.setText(R.string.toast_cache_clear_finished);
				toast.show();
				return;
			}
			new Thread(new ClearCacheRunnable(this)).start();

			break;
		case R.id.ui2_setting_push:
			// The push, version and about-us rows all open DrabeTroAboutUs and differ only in
			// aboutType: 2, 1 and 0.
			intent.putExtra("aboutType", 2);
			intent.setClass(activity, DrabeTroAboutUs.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.ui2_setting_download:
			// Needs mounted external storage and a network; if either is missing, a toast is shown
			// and the method returns.
			if (!MediaUtils.isExternalStorageMounted()) {
				toast.setText(R.string.toast_cache_no_sdcard);
				toast.show();
				return;
			}
			if (!AppUtils.isNetworkAvailable(activity)) {
				toast.setText(R.string.toast_detail_download_fail);
				toast.show();
				return;
			}
			// Past those checks the row toggles the service: if it is running, it is stopped and
			// the finished toast shown; otherwise the loading row appears and the service starts.
			if (isDownloadServiceRunning()) {
				loadingLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
				stopService(new Intent(this, DownloadService.class));
				toast.setText(R.string.toast_download_finished);
				toast.show();
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
				downloadLayout.setVisibility(View.GONE);
				startService(new Intent(this, DownloadService.class));
			}
			break;
		case R.id.ui2_setting_download_cancel:
			// Cancel stops the service and swaps back to the download row without the storage or
			// network checks.
			loadingLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
			stopService(new Intent(this, DownloadService.class));
			break;
		case R.id.ui2_setting_feedback:
			intent.setClass(activity, DrabeTroFeedBack.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.ui2_setting_vertion:
			intent.putExtra("aboutType", 1);
			intent.setClass(activity, DrabeTroAboutUs.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.ui2_setting_aboutus:
			intent.putExtra("aboutType", 0);
			intent.setClass(activity, DrabeTroAboutUs.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with removeActivity in onDestroy.
		ActivityTracker.addActivity(this);
		// activity and toast are set before updateSizeLabels and initViews, which pass activity on
		// and enable the clicks that use toast.
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		MyRelativeLayout myRelativeLayout = (MyRelativeLayout) findViewById(R.id.body);
		myRelativeLayout.setActivity(activity);
		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		updateSizeLabels();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(progressReceiver);
		ActivityTracker.removeActivity(this);
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		default:
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both toggles are reloaded from saved preferences on every resume, so they match the
		// stored values after returning from another screen.
		if (AppUtils.isPushEnabled(activity)) {
			pushToggle.setChecked(true);
		} else {
			pushToggle.setChecked(false);
		}
		if (AppUtils.isWifiImageEnabled(activity)) {
			wifiToggle.setChecked(true);
		} else {
			wifiToggle.setChecked(false);
		}
	}

	
	/**
	 * Built during construction with this activity.
	 */
	Handler handler = new SettingHandler(this);
}
