/*
 * Shows a paged list of picture groups with pull-to-refresh and load-more. On create it fills the
 * adapter from cached first-page JSON and then starts loading page 1; refresh reloads page 1 and
 * load-more advances pageNumber, both through loadPage, which starts a new PageLoadTask only when
 * the previous one is not running. The "isTab" intent extra switches the title bar and back
 * handling: in tab mode back opens the sliding menu and two back presses within two seconds
 * finish, otherwise back finishes with a transition. Returning after more than five minutes paused
 * triggers a refresh.
 */
package com.drabetro.picture.pull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.model.GroupPicInfo;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.picture.view.XListView;
import com.drabetro.picture.view.XListViewListener;
import com.drabetro.view.MyRelativeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上拉下拉列表界面
 */
public class PullToRefreshSampleActivity extends Activity implements View.OnClickListener, XListViewListener {

	XListView						listView			= null;
	PullToRefreshAdapter			adapter				= null;
	/**
	 * Advanced only by onLoadMore; refresh loads page 1 without resetting it.
	 */
	int								pageNumber			= 1;
	DisplayImageOptions				displayOptions;
	protected ImageLoader			imageLoader			= ImageLoader.getInstance();
	Activity						hostActivity;
	/**
	 * This first task is never executed, so it stays PENDING and the first loadPage call passes
	 * the running check.
	 */
	PageLoadTask					loadTask			= new PageLoadTask(this,PullToRefreshSampleActivity.this,1);
	/**
	 * Static, so it outlives any single instance of this activity.
	 */
	public static LinkedList sharedItems; //图集缓存

	public static LinkedList getSharedItems() {
		return sharedItems;
	}

	public static void setSharedItems(LinkedList sharedItems) {
		PullToRefreshSampleActivity.sharedItems = sharedItems;
	}

	//加载更多
	@Override
	public void onLoadMore() {
		pageNumber++;
		// Type 2 is passed for load-more and type 1 for refresh; PageLoadTask receives it with the
		// page.
		loadPage(pageNumber, 2);
	}

	//刷新
	@Override
	public void onRefresh() {
		loadPage(1, 1);
	}

	/**
	 * Seconds since the epoch at the last pause; 0 means there is no pending pause to check.
	 */
	private long		pauseTime			= 0;

	/** 加载指定页的数据
	 * @param pageNumber
	 * @param refreshType*/
	private void loadPage(int pageNumber, int refreshType) {
		//只有状态不是运行才能再次加载
		if(loadTask.getStatus() != AsyncTask.Status.RUNNING){
			// An AsyncTask can execute only once, so each load needs a new instance.
			loadTask = new PageLoadTask(this, this, refreshType);
			loadTask.execute(String.valueOf(pageNumber));
		}
	}

	//加载缓存的图集列表
	public List readCachedItems() {
		// Returns an empty list when the cache is blank or any parse step throws. The cached JSON
		// needs a "time" string and a "data" array, and every entry is built with that same time.
		List list = new ArrayList<GroupPicInfo>();
		try {
			String content = AppUtils.getFirstPageInfo(hostActivity, "first_page_group_info");
			if (!AppUtils.isBlank(content)) {
				JSONObject json = new JSONObject(content);
				String infoTime = json.getString("time");
				JSONArray array = json.getJSONArray("data");
				int count = array.length();
				for (int i = 0; i < count; i++) {
					GroupPicInfo item = new GroupPicInfo(array.getJSONObject(i), infoTime);
					list.add(item);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pullrefresh);
		//图片显示配置。

		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_pic)
				.showImageOnFail(R.drawable.no_pic).resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
		//初始化数据。
		hostActivity = this;
		TextView tvTitle = (TextView) findViewById(R.id.titlebar_title);
		tvTitle.setText(getString(R.string.tab_group_pic));
		TextView tvShare = (TextView) findViewById(R.id.tv_share);
		TextView btnBack = (TextView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		tvShare.setOnClickListener(this);
		ThemeHelper.applyTitleBarColor(hostActivity);
		// Must be read before the branch below and before any back or click handling uses it.
		isTab = getIntent().getBooleanExtra("isTab", false);

		if (isTab) {
			tvShare.setVisibility(View.VISIBLE);
			ThemeHelper.setIconText(hostActivity, btnBack, R.string.icon_menu);
			ThemeHelper.setIconText(hostActivity, tvShare, R.string.icon_share);
		} else {
			// Only outside tab mode does the root layout receive the activity.
			MyRelativeLayout root = (MyRelativeLayout) findViewById(R.id.pic_group_root);
			root.setActivity(hostActivity);
			tvShare.setVisibility(View.GONE);
			ThemeHelper.setIconText(hostActivity, btnBack, R.string.icon_back);
		}
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		loadingImage = (ImageView) findViewById(R.id.iv_loading);
		loadingBar.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new PullToRefreshAdapter(this, this, listView);
		// Showing the cached items right away keeps the list from being empty while page 1 loads.
		List items = readCachedItems();
		adapter.addItems(items);
		listView.setAdapter(adapter);

		loadPage(pageNumber, 1);
	}

	private ProgressBar	loadingBar;
	private ImageView	loadingImage;
	boolean				isTab	= false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				if (isTab) {
					// In tab mode the back button opens the sliding menu instead of closing the
					// screen.
					DrabeTro.getSlidingMenu().showMenu();
				} else {
					finish();
					ActivityTransition.applyTransition(hostActivity, 1);
				}
				break;
			case R.id.tv_share:
				DrabeTro.getSlidingMenu().showSecondaryMenu();
				break;
		}
	}

	public void handleBackPress() {
		long backPressTime = System.currentTimeMillis();
		// The first press always shows the toast, because lastBackPressTime starts at 0. For
		// example, a press at 10,000 ms records the time, and a second press at 11,500 ms gives
		// 1,500, which is not over 2,000, so the activity finishes.
		if (backPressTime - lastBackPressTime > 2000) {
			AppUtils.showToast(hostActivity, R.string.exit_when_press_back);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	private long	lastBackPressTime	= 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab) {
				handleBackPress();
			} else {
				hostActivity.finish();
				ActivityTransition.applyTransition(hostActivity, 1);
			}
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * 界面恢复显示时，若暂停超过5分钟则重新刷新
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This is 0 on the first resume after create, so that resume skips the staleness check.
		if (pauseTime != 0) {
			long currentTime = System.currentTimeMillis() / 1000;
			// For example, a pause at 1,000 s and a resume at 1,301 s give 301 > 300, so the list
			// refreshes, while a resume at 1,300 s does not.
			if (currentTime - pauseTime > 5 * 60) {
				AppUtils.noopString("测试服务器");
				onRefresh();
			}
			// Cleared so that a later resume without a new pause does not compare against an old
			// time.
			pauseTime = 0;
		}
	}
}
