/*
 * Shows a microblog account's profile (icon, location, fan and post counts) in a header above a
 * pull-to-refresh list of posts. It also lets the user bind or share to the platform stored in
 * preferences, "qq" or "sina". The title bar's home button is reused as shareButton, and its label
 * tells onClick whether to retry loading or to start sharing. loadShareData starts WeiboLoadThread
 * with WeiboHandler as the message target, and onResume re-checks binding and may start
 * QqWeiboFetchRunnable. In tab mode, back goes to the sliding menu or a double-press exit.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.WeiboListAdapter2;
import com.drabetro.model.AppConfig;
import com.drabetro.model.OAuthToken;
import com.drabetro.model.WeiboUser;
import com.drabetro.model.WeiboInfo;
import com.drabetro.share.ShareHelper;
import com.drabetro.share.ShareInfo;
import com.drabetro.share.ShareManager;
import com.drabetro.share.ShareUtils;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博界面
 * 
 */
public class DrabeTroWeibo extends DrabeTroAbscractActivity implements
		View.OnClickListener {
	ProgressBar progressBar;

	TextView nameView;
	ImageView imageView;
	TextView fansView;
	TextView countView;
	private TextView titleView;
	Button shareButton;

	PullToRefreshListView pullListView;
	ListView listView;
	WeiboListAdapter2 weiboAdapter;
	List weiboList;
	Activity activity;
	String shareType;

	/**
	 * weiboUser's uid is what the sina fallback share in onClick passes on.
	 */
	WeiboInfo weiboInfo = null;
	int pageIndex = 0;
	int pageCount = 0;
	WeiboUser weiboUser = null;
	String lastError = "";

	boolean isLoaded = true;
	/**
	 * Read in onResume together with ShareUtils.needsQqAuthorization to decide whether to start a
	 * QQ fetch.
	 */
	boolean isBound = false;

	boolean canShare = true;
	boolean canRefresh = true;
	boolean isTab = false;
	Handler handler = new WeiboHandler(this);

	/**
	 * Disables the share button while WeiboLoadThread runs so a tap cannot start a second load;
	 * with no network the button is re-enabled and message 4 is posted.
	 */
	private void loadShareData() {
		if (AppUtils.isNetworkAvailable(this)) {
			shareButton.setClickable(false);
			progressBar.setVisibility(View.VISIBLE);
			WeiboLoadThread weiboLoadThread = new WeiboLoadThread(this);
			weiboLoadThread.start();
		} else {
			shareButton.setClickable(true);
			AppUtils.sendHandlerMessage(handler, 4);
		}
	}

	final void updateRefreshLabel() {
		long curTime = System.currentTimeMillis();
		String text = DateUtils.formatDateTime(curTime);
		pullListView.setLastUpdatedLabel(text);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.drabetro_weibo;
	}

	/**
	 * A token is valid only when both the token and its secret are non-blank; for example, a token
	 * with a blank secret returns false.
	 */
	public boolean hasValidToken(AppConfig appConfig, String platform) {
		OAuthToken token = AppConfig.toOAuthToken(appConfig, platform);
		return !(AppUtils.isBlank(token.getToken()) || AppUtils.isBlank(token.getTokenSecret()));
	}

	/**
	 * 根据绑定情况更新分享按钮
	 */
	public void updateShareButton() {
		// Once bound, the button reads as shared and ignores taps; when unbound, it offers sharing
		// and accepts taps.
		shareButton.setVisibility(View.VISIBLE);
		if (ShareUtils.isBound(activity)) {
			shareButton.setText(getString(R.string.shared));
			shareButton.setClickable(false);
		} else {
			shareButton.setClickable(true);
			shareButton.setText(getString(R.string.shareweibo));
		}
	}

	private long lastBackTime = 0;

	/**
	 * 双击退出
	 */
	public void exitOnDoubleBack() {
		// Same 2000 ms window as the vote list: a second back press within it finishes, otherwise
		// the toast shows and the window restarts.
		long curTime = System.currentTimeMillis();
		if (curTime - lastBackTime > 2000) {
			Toast.makeText(this, getString(R.string.pressdoubleback),
					Toast.LENGTH_SHORT).show();
			lastBackTime = curTime;
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button_back:
			// As a tab, back opens the sliding menu; otherwise the activity finishes with the exit
			// transition.
			if (isTab) {
				DrabeTro.getSlidingMenu().showMenu();
			} else {
				finish();
				ActivityTransition.applyTransition(activity, 1);
			}
			break;
		case R.id.button_home:
			// The network is checked first, so no share or reload path runs offline.
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.sendHandlerMessage(handler, 4);
				break;
			}

			// While the button still shows the load label set in onCreate, a tap retries
			// loadShareData instead of sharing.
			if (getString(R.string.loadweiboinfo).equals(
					shareButton.getText().toString())) {
				loadShareData();
				break;
			}

			// QQ binding is checked on a background thread.
			if ("qq".equals(shareType)) {
				new Thread(new QqWeiboCheckRunnable(this)).start();
			} else if ("sina".equals(shareType)) {
				// An existing sina authorization is logged out first, so the steps below start
				// without it.
				if(ShareHelper.isAuthorized()){
                    ShareHelper.logout(this);
                }
                ShareInfo tokenInfo = ShareManager.getInstance(this).getShareInfo();
                // With stored share info, a cancelable spinner is placed in the static
                // ShareHelper.progressDialog and SinaWeiboShareThread runs with that info. Without
                // it, shareToWeibo is called with the account uid and this activity's handler.
                if( tokenInfo != null){
                    //初始化进度条
                    ShareHelper.progressDialog = new ProgressDialog(this);
                    ShareHelper.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    ShareHelper.progressDialog.setMessage(this.getString(R.string.load_share));
                    ShareHelper.progressDialog.setCancelable(true);
                    ShareHelper.progressDialog.show();

                    new SinaWeiboShareThread(this, tokenInfo).start();
                }else {
                    ShareHelper.shareToWeibo(activity, "", 10, weiboUser.getUid(), handler);
                }
			} else {
				Toast.makeText(this, getString(R.string.cannotshare),
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		shareButton = (Button) findViewById(R.id.button_home);
		shareButton.setBackgroundResource(R.drawable.button_refreshez);
		shareButton.setOnClickListener(this);
		shareButton.setText(getString(R.string.loadweiboinfo));
		TextView backButton = (TextView) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		// Any failure while reading the tab flag falls back to the standalone back icon text.
		try {
			isTab = getIntent().getBooleanExtra("isTab", false);
			if (isTab) {
				// Tab mode shows a menu drawable on the back button instead of back icon text.
				backButton.setBackgroundResource(R.drawable.menu_button);
			} else {
				MyRelativeLayout myRelativeLayout=(MyRelativeLayout) findViewById(R.id.topLayoutBg);
				myRelativeLayout.setActivity(activity);
				ThemeHelper.setIconText(activity, backButton, R.string.backXE60F);
			}
		} catch (Exception e) {
			ThemeHelper.setIconText(activity, backButton, R.string.backXE60F);
		}

		titleView = (TextView) findViewById(R.id.txt_drabetro_title);
		titleView.setText(getString(R.string.drabetro_feature_weibo));
		pullListView = (PullToRefreshListView) findViewById(R.id.cmstopnewslist);
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		listView = pullListView.getRefreshableView();
		listView.setDivider(getResources()
				.getDrawable(R.drawable.listview_bg));
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.weiboheader, null);
		// 设置头部不响应任何结点点击事件
		headerView.setClickable(false);
		listView.addHeaderView(headerView);
		pullListView
				.setOnRefreshListener(new WeiboRefreshListener(this));
		updateRefreshLabel();
		weiboList = new ArrayList();
		// 下载进度条
		progressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
		// 获取图像控件
		imageView = (ImageView) findViewById(R.id.img_weiboicon);
		// 地区
		nameView = (TextView) findViewById(R.id.txt_weiboaddress);
		// 粉丝数
		fansView = (TextView) findViewById(R.id.txt_weibofancount);
		// 微博数
		countView = (TextView) findViewById(R.id.txt_weibocount);
		// 读取本地偏好的绑定微博类型判断读取
		shareType = ShareUtils.getShareType(activity);
		// Loads account data as soon as the views exist; the share button starts with the load
		// label set above, which onClick treats as a retry request.
		loadShareData();
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: tabs use the double-press exit, and standalone screens finish with the
		// transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab) {
				exitOnDoubleBack();
			} else {
				finish();
				ActivityTransition.applyTransition(activity, 1);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();

		// Re-checks binding each time the screen returns, since it may have changed while the
		// screen was away. If not bound but isBound is set and QQ needs no further authorization,
		// a QqWeiboFetchRunnable starts on a new thread.
		if (ShareUtils.isBound(activity)) {
			shareButton.setText(getString(R.string.shared));
			shareButton.setClickable(false);
		} else if (isBound && !ShareUtils.needsQqAuthorization(activity)) {
			new Thread(new QqWeiboFetchRunnable(this)).start();
		}

	}
}
