/*
 * Launch screen that initializes the app and shows first-run guide pages. onCreate registers
 * analytics and push, and sets DrabeTro's global data, menu list and screen size. It then posts
 * message 3 to a SplashHandler and builds three guide pages. checkServerAvailable probes the API
 * host and waits at most 6 s. onActivityResult for request 0 runs that probe off the UI thread,
 * then starts a DataSyncThread or goes straight to DrabeTroActivity. Dialog helpers offer
 * reconnect, skip or settings choices through listener classes that hold this activity.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabetro.api.ApiClient;
import com.drabetro.database.ColumnDao;
import com.drabetro.model.AppConfig;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.PageIndicatorView;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;

public class SplashActivity extends Activity {

	/**
	 * Static, so its value lasts across recreations of this screen within one process.
	 */
	static boolean firstRun = true;
	File dataDir, imageDir;
	ImageView logoImage;
	ColumnDao dataSource;
	DisplayMetrics metrics;

	/**
	 * checkServerAvailable itself only ever sets serverOk to false, so a true result must come
	 * from other code that holds this activity, such as the fetch task it starts.
	 */
	boolean serverReachable = true, showGuide = true, updateChecked = false,
			serverOk = false;
	Activity activity;
	AppConfig updateInfo = null;
	Handler handler = new SplashHandler(this);
	private DrabeTro app;

	// 首次运行时界面
	private ViewPager guidePager;
	private PagerAdapter pagerAdapter;
	ArrayList guideViews;
	private int[] guideImages;
	PageIndicatorView indicator;
	RelativeLayout guideLayout;
	Button startButton;

	void startDownload(AppConfig config) {
		// Hands the work to a SplashDelayThread given this activity and the config, and returns at
		// once.
		SplashDelayThread delayThread = new SplashDelayThread(this, config);
		delayThread.start();
	}

	void showErrorDialog(String errmsg) {
		// Touching outside cannot dismiss this dialog; only its reconnect button or the key
		// listener's handling can end it.
		final AlertDialog.Builder errorUpdateDialog = new AlertDialog.Builder(
				activity);
		errorUpdateDialog.setCancelable(false);
		errorUpdateDialog.setOnKeyListener(new BackKeyFinishListener(this));
		errorUpdateDialog.setTitle(activity.getString(R.string.warn));
		errorUpdateDialog.setMessage(errmsg);
		errorUpdateDialog.setPositiveButton(
				activity.getString(R.string.reconnect),
				new StartDownloadClickListener(this));
		errorUpdateDialog.create().show();
	}

	/**
	 * Works like the error dialog, but offers skip as a second button.
	 */
	final void showChoiceDialog(String errmsg) {
		final AlertDialog.Builder serverChoiceDialog = new AlertDialog.Builder(
				activity);
		serverChoiceDialog.setCancelable(false);
		serverChoiceDialog.setOnKeyListener(new BackKeyListener(this));
		serverChoiceDialog.setTitle(activity.getString(R.string.warn));
		serverChoiceDialog.setMessage(errmsg);
		serverChoiceDialog.setPositiveButton(
				activity.getString(R.string.reconnect),
				new RetryDownloadClickListener(this));
		serverChoiceDialog.setNegativeButton(activity.getString(R.string.skip),
				new ProceedClickListener(this));
		serverChoiceDialog.create().show();
	}
	
	final boolean checkServerAvailable()
	{
		// Reset first so that a true left over from an earlier probe cannot be returned.
		serverOk = false;
		MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
		HttpClient client = new HttpClient(connectionManager);
		// The client allows 6000 ms to connect and 4000 ms to read, and the join below also caps
		// the wait at 6000 ms. So this method returns after about 6 s at most, however the request
		// behaves.
		client.setConnectionTimeout(6000);
		client.setTimeout(4000);
		GetMethod method = new GetMethod("http://" + ApiClient.getHost());
		// The request runs on a daemon thread so that a hung connection cannot keep the process
		// alive.
		Thread t = new Thread(new HttpFetchTask(this,client,method),
				"Timeout guard");
		t.setDaemon(true);
		t.start();
		try {
			t.join(6000);
		} catch (InterruptedException e) {
			serverOk = false;
			AppUtils.noopString("ggg1" + e.getMessage());
			connectionManager.shutdown();
		}
		// A thread still alive after the join counts as unreachable. serverOk is forced to false,
		// the connection manager is shut down and the thread is interrupted.
		if (t.isAlive()) {
			serverOk = false;
			connectionManager.shutdown();
			t.interrupt();
		}
		AppUtils.noopString("done");
		return serverOk;
	}

	

	/**
	 * 初始化引导页面
	 */
	private void initGuide() {
		guideLayout = (RelativeLayout) findViewById(R.id.guide_layout);

		guidePager = (ViewPager) findViewById(R.id.guidePages);
		guidePager.setOffscreenPageLimit(1);
		startButton = (Button) findViewById(R.id.startButton);

		startButton.setOnClickListener(new SkipClickListener(this));

		indicator = (PageIndicatorView) findViewById(R.id.pageIndicator);

		guideViews = new ArrayList();

		// Makes one ImageView per guide image, with the drawable as its background. guideImages
		// must already be assigned, which onCreate does just before calling this.
		int count = guideImages.length;
		ImageView image;

		for (int i = 0; i < count; i++) {
			image = new ImageView(activity);
			image.setBackgroundResource(guideImages[i]);
			guideViews.add(image);
		}

		indicator.setup(guideViews.size(), 50, 50, 5);

		indicator.setCurrentPage(0);
		pagerAdapter = new GuidePagerAdapter(this, guideViews);

		guidePager.setAdapter(pagerAdapter);
		guidePager.setOnPageChangeListener(new PageChangeListener(this));
	}

	// 提示开启定位服务
	public void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setOnKeyListener(new BackKeyProceedListener(this));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.open_location_service);
		builder.setMessage(R.string.open_location_service_content);
		builder.setPositiveButton(R.string.reconnect,
				new OpenSettingsClickListener(this));
		builder.setNegativeButton(R.string.skip, new CancelClickListener(this));
		builder.create();
		builder.show();
	}

	/**
	 * Finishing the splash after starting the main screen keeps it out of the back stack.
	 */
	public void startMainActivity() {
		Intent intent = new Intent();
		intent.setClass(activity, DrabeTroActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled. The probe can block for up to 6 s, so it runs on a new
		// thread, and the next step (sync or main screen) starts from that thread.
		if (requestCode == 0) {
			if (AppUtils.isNetworkConnected(activity)) {
				// 检测服务器最多等待6秒，放到后台线程，不阻塞界面
				new Thread() {
					public void run() {
						if(checkServerAvailable())
						{
							DataSyncThread dataThread = new DataSyncThread(SplashActivity.this);
							dataThread.start();
						}
						else
						{
							startMainActivity();
						}
					}
				}.start();
			} else {
				startMainActivity();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 统计分析
		StatService.trackCustomEvent(this, "onCreate", "");
		// 信鸽推送服务
		XGPushManager.registerPush(this);
		XGPushManager.startPushService(this);
		XGPushManager.onActivityStarted(this);
		String token = XGPushConfig.getToken(this);

		System.out.print("xxxx      " + token);

		ActivityTracker.addActivity(this);

		DrabeTro.init(getApplicationContext());
		/* 初始化全局变量 */
		activity = this;
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		metrics = new DisplayMetrics();

		// getWindowManager()：获取WindowManager
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The cast requires the manifest's application class to be DrabeTro.
		app = (DrabeTro) activity.getApplicationContext();
		app.initData();

		DrabeTro.setMenuList(ActivityTransition.buildMenuList(new ArrayList()));
		DrabeTro.setScreenHeight(metrics.heightPixels);
		DrabeTro.setScreenWidth(metrics.widthPixels);
		logoImage = (ImageView) findViewById(R.id.image_logo);
		// Message 3 is handled only after onCreate returns, so the guide pages built below exist
		// by the time it runs.
		AppUtils.sendHandlerMessage(handler, 3);

		// Three guide pages, assigned before initGuide reads their count.
		guideImages = new int[] { R.drawable.mwtu1, R.drawable.mwtu2,
				R.drawable.mwtu3 };

		/* 初始化引导页 */
		initGuide();
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Restarts the push service on every resume, before the base onResume.
		XGPushManager.startPushService(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
