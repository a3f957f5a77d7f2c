/*
 * Lists special topics under a header that holds a sliding gallery of slides, inside a
 * PullToRefreshListView. onCreate fills topicList, the list shared with the adapter, from the
 * cached "first_page_special_info" JSON and posts code 5 if anything was read. It then starts a
 * pull refresh when the network is up. onStart reloads the slides from their own cache on every
 * start and posts 1 or 3 depending on whether any exist. onResume shows or hides the gallery from
 * that result and posts 11 after a pause of more than 300 seconds. The "isTab" extra switches back
 * between opening the sliding menu and closing the screen.
 */
package com.drabetro.android;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.model.SpecialItem;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.TopicGallery;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题列表界面
 */
public class DrabeTroSpTopic extends DrabeTroAbscractActivity implements View.OnClickListener {
	PullToRefreshListView refreshListView;
	private View headerView;
	private ListView listView;
	ProgressBar progressBar;
	ImageView refreshView;
	Activity activity;
	Handler handler = new SpTopicHandler(this);
	/* 广告图片切换 */
	RelativeLayout galleryContainer;
	public TopicGallery gallery;
	LinearLayout indicatorLayout;
	/**
	 * Index of the indicator dot now lit; setCurrentDot reads it as the dot to turn off.
	 */
	public int currentIndex = 0;
	TextView titleView;
	/**
	 * Replaced by a fresh list on every onStart; onResume reads its size.
	 */
	List slides = new ArrayList();
	/**
	 * The same list object is given to the adapter in onCreate, so it must be changed in place
	 * (clear/addAll) rather than reassigned.
	 */
	List topicList;
	com.drabetro.adapter.NewsListAdapter3 adapter;
	boolean firstLoad = true;
	boolean visible = true;
	boolean isTab = false;
	/**
	 * Zero at start, so the first back press in tab mode always shows the toast.
	 */
	private long lastBackPressTime = 0L;

	@Override
	protected int getLayoutId() {
		return R.layout.sp_topic;
	}

	/**
	 * Swaps the dot backgrounds; if either index has no child (for example position 5 with 3
	 * dots), nothing changes and currentIndex keeps its value.
	 */
	public void setCurrentDot(int positon) {
		View oldView = indicatorLayout.getChildAt(currentIndex);
		View newView = indicatorLayout.getChildAt(positon);
		if (oldView == null || newView == null) {
			return;
		}
		ImageView oldDot = (ImageView) oldView;
		ImageView newDot = (ImageView) newView;
		oldDot.setBackgroundResource(R.drawable.dot_off);
		newDot.setBackgroundResource(R.drawable.dot_on);
		currentIndex = positon;
	}

	/*
	 * initGallery
	 * 
	 * @return void
	 */
	public void initGallery() {
		// Uses headerView, so it depends on onCreate having inflated it first.
		gallery = (TopicGallery) headerView.findViewById(R.id.topicGallery);
		galleryContainer = (RelativeLayout) headerView.findViewById(R.id.galleryContainer);
		// Builds a down/up event pair stamped with the current uptime and feeds it to onFling with
		// an x velocity of -800.
		MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 89.333336f, 265.33334f, 0);
		MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, 300.0f, 238.00003f, 0);
		gallery.onFling(e1, e2, -800, 0);
		indicatorLayout = (LinearLayout) headerView.findViewById(R.id.indicatorLayout);
		titleView = (TextView) headerView.findViewById(R.id.galleryTitle);
		gallery.setOnItemClickListener(new SpTopicGridClickListener(this));
		gallery.setOnItemSelectedListener(new SpTopicSelectedListener(this));
		gallery.setVisibility(View.VISIBLE);
		galleryContainer.setVisibility(View.VISIBLE);
		// 加载幻灯片
		slides = loadSlideInfo();
		if (slides.size() > 0) {
			AppUtils.sendHandlerMessage(handler, 1);
		} else {
			AppUtils.sendHandlerMessage(handler, 3);
		}
	}

	/**
	 * 读取幻灯片缓存文件
	 * @return List
	 */
	public List loadSlideInfo() {
		// Expects {"time": ..., "data": [...]}, and each array entry becomes a SpecialItem stamped
		// with the same time, so a two-entry array gives two items. A blank cache gives an empty
		// list; a parse error returns the items read before it, with nothing posted.
		List slides = new ArrayList();
		try {
			// 优先读取缓存文件
			String result = AppUtils.getFirstPageInfo(activity, "first_page_special_info_slide"); // 幻灯片数据
			if (!AppUtils.isBlank(result)) {
				JSONObject item = new JSONObject(result);
				String cacheTime = item.getString("time");
				JSONArray jsonArray = item.getJSONArray("data");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					slides.add(new SpecialItem(jsonArray.getJSONObject(i), cacheTime));
				}
			}
		} catch (Exception e) {
		}
		return slides;
	}

	/**
	 * 读取专题列表缓存文件
	 * @return List
	 */
	public List loadSpecialInfo() {
		// Same format as the slide cache under another key, but here a parse error also posts code
		// 8 before the partial list is returned.
		List topics = new ArrayList();
		try {
			// 优先读取缓存文件
			String result = AppUtils.getFirstPageInfo(activity, "first_page_special_info"); // 普通数据
			if (!AppUtils.isBlank(result)) {
				JSONObject item = new JSONObject(result);
				String cacheTime = item.getString("time");
				JSONArray jsonArray = item.getJSONArray("data");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					topics.add(new SpecialItem(jsonArray.getJSONObject(i), cacheTime));
				}
			}
		} catch (Exception e) {
			AppUtils.sendHandlerMessage(handler, 8);
		}
		return topics;
	}

	/**
	 * 双击退出程序
	 */
	public void exitOnDoubleBack() {
		// Presses at 0 ms and 1500 ms close the screen; presses at 0 ms and 2500 ms show the toast
		// again and restart the timing.
		if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
			Toast.makeText(activity, activity.getString(R.string.pressBackQuit), Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// In tab mode this button opens the sliding menu instead of closing the screen.
			if (isTab) {
				DrabeTro.getSlidingMenu().showMenu();
			} else {
				finish();
				ActivityTransition.applyTransition(activity, 1);
			}
			break;
		case R.id.titleRefresh:
			// Shows the spinner and hides the refresh icon, then starts the same pull refresh as
			// onCreate, with 50L instead of 500L.
			if (AppUtils.isNetworkAvailable(activity)) {
				progressBar.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				refreshListView.doPullRefreshing(true, 50L);
			} else {
				AppUtils.sendHandlerMessage(handler, 4);
			}
			break;
		case R.id.secondary:
			DrabeTro.getSlidingMenu().showSecondaryMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * In seconds; zero means no pause has been recorded.
	 */
	private long pauseTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content view is set, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		((TextView) findViewById(R.id.title)).setText(getString(R.string.sptopic_name));
		TextView secondary = (TextView) findViewById(R.id.secondary);
		TextView menu = (TextView) findViewById(R.id.back);
		menu.setOnClickListener(this);
		secondary.setOnClickListener(this);
		isTab = getIntent().getBooleanExtra("isTab", false);
		if (isTab) {
			secondary.setVisibility(View.VISIBLE);
			ThemeHelper.setIconText(activity, menu, R.string.icon_menu);
			ThemeHelper.setIconText(activity, secondary, R.string.icon_search);
		} else {
			((MyRelativeLayout) findViewById(R.id.container)).setActivity(activity);
			secondary.setVisibility(View.GONE);
			ThemeHelper.setIconText(activity, menu, R.string.icon_back);// 显示返回按钮
		}
		progressBar = (ProgressBar) findViewById(R.id.titleProgress);
		progressBar.setVisibility(View.VISIBLE);
		refreshView = (ImageView) findViewById(R.id.titleRefresh);
		refreshView.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.channelList);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(1);
		Drawable drawable = getResources().getDrawable(R.drawable.light_divider);
		listView.setDivider(drawable);
		headerView = LayoutInflater.from(activity).inflate(R.layout.slide_show_view2, null);
		// Added before setAdapter, because older ListView versions reject header views added after
		// an adapter is set.
		listView.addHeaderView(headerView);
		refreshListView.setOnRefreshListener(new SpTopicRefreshListener(this));
		updateRefreshTime();
		listView.setOnItemClickListener(new SpTopicItemClickListener(this));
		topicList = new ArrayList();
		adapter = new com.drabetro.adapter.NewsListAdapter3(activity, activity, topicList, "");
		listView.setAdapter(adapter);
		// 读取缓存文件中的数据
		try {
			// Replaces the list contents and posts code 5 only when the cache gave at least one
			// topic.
			List list = loadSpecialInfo();
			if (list.size() > 0) {
				topicList.clear();
				topicList.addAll(list);
				AppUtils.sendHandlerMessage(handler, 5);
			}
		} catch (Exception e) {
		}
		// Offline, the cached topics stay as they are and code 4 is posted.
		if (AppUtils.isNetworkAvailable(activity)) {
			progressBar.setVisibility(View.VISIBLE);
			refreshListView.doPullRefreshing(true, 500L);
		} else {
			AppUtils.sendHandlerMessage(handler, 4);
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab) {
				exitOnDoubleBack();
			} else {
				activity.finish();
				ActivityTransition.applyTransition(activity, 1);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.noopString("保存");
		// Stored in whole seconds for the comparison in onResume.
		pauseTime = System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relies on the slides loaded by initGallery in onStart, which always runs before
		// onResume.
		if (slides.size() > 0) {
			gallery.setVisibility(View.VISIBLE);
			galleryContainer.setVisibility(View.VISIBLE);
		} else {
			gallery.setVisibility(View.GONE);
			galleryContainer.setVisibility(View.GONE);
		}
		// 暂停超过5分钟时发送消息
		if (pauseTime != 0) {
			// Paused at 1000 s and resumed at 1301 s gives 301 > 300, so code 11 is sent; at
			// exactly 1300 s it is not. pauseTime is cleared in both cases.
			if ((System.currentTimeMillis() / 1000 - pauseTime) > 300L) {
				AppUtils.sendHandlerMessage(handler, 11);
			}
			pauseTime = 0;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen reloads the slides and wires the gallery
		// listeners again.
		initGallery(); // 滑动广告
	}

	/**
	 * 更新下拉刷新时间
	 */
	final void updateRefreshTime() {
		String labelText = DateUtils.formatDateTime(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(labelText);
	}
}
