/*
 * Runs the home screen. It shows the user's chosen channels as tabs over a ViewPager and offers an
 * edit panel with two drag grids for reordering channels and moving them between the chosen and
 * other lists. It also switches the SlidingMenu's mode as menus open and the pager is touched.
 * onCreate measures the screen, wires the title buttons, loads both channel lists from the
 * database, binds them to drag adapters that refer to each other, publishes the chosen list and
 * the pager through static fields, and calls setupTabs to build the tab grid, pager adapter and
 * indicator. Saving edits writes any changed order back and rebuilds the tabs the same way.
 * menuMode and touchMode hold the menu state that restoreMenuState reapplies after lockMenu.
 */
package com.drabetro.android.newhome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.database.DbAccess;
import com.drabetro.model.AppConfig;
import com.drabetro.model.ChannelInfo;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.drag.DragAdapter;
import com.drabetro.view.drag.DragGridUtils;
import com.drabetro.view.drag.DragGridView;
import com.slidingmenu.lib.SlidingMenu;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

public class DrabeTroHome extends FragmentActivity implements View.OnClickListener, View.OnTouchListener {
	TabPageIndicator tabIndicator;
	HomePagerAdapter pagerAdapter;
	private DragGridView unselectedGrid;
	DragAdapter selectedAdapter;
	DragAdapter unselectedAdapter;
	private DragGridView selectedGrid;
	/**
	 * Channels marked visible; loadChannels(1) puts a local city channel with id 0 at index 0.
	 */
	List selectedChannels;
	List unselectedChannels;
	private HorizontalScrollView scrollView;
	ViewPager contentPager;
	GridView tabGrid;
	ChannelGridAdapter tabGridAdapter;
	/**
	 * Index into selectedChannels of the current tab; setupTabs resets it to defaultIndex.
	 */
	int currentIndex;
	private int currentChannelId;
	private TextView titleView;
	/**
	 * Time in ms of the last back press that showed the quit toast. It starts at 0, so the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime;
	String cityName;
	private String locationName;
	private RelativeLayout sidebarHeader;
	private RelativeLayout normalPanel;
	private RelativeLayout editPanel;
	private DisplayMetrics metrics;
	Activity activity;
	/**
	 * menuMode and touchMode are chosen by setupTabs and reapplied by restoreMenuState after
	 * lockMenu has overridden them.
	 */
	int menuMode;
	int touchMode;
	private AppConfig locationInfo;
	Handler handler;
	private final int defaultIndex = 0;
	SlidingMenu slidingMenu;
	/**
	 * Static, so every reader sees whichever list the last created home activity set in onCreate.
	 */
	public static List channelList;
	public static ViewPager sharedPager;

	public DrabeTroHome() {
		selectedChannels = new ArrayList();
		unselectedChannels = new ArrayList();
		currentIndex = defaultIndex;
		currentChannelId = 0;
		lastBackPressTime = 0L;
		locationName = "";
		menuMode = SlidingMenu.LEFT_RIGHT;
		touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
		handler = new HomeHandler(this);
	}

	public static void setChannelList(List list) {
		channelList = list;
	}

	public static List getChannelList() {
		return channelList;
	}

	public static ViewPager getSharedPager() {
		return sharedPager;
	}


	/**
	 * Rebuilds the tab strip and pager from selectedChannels and resets the position to the first
	 * tab. It runs at startup and again after saving edits.
	 */
	private void setupTabs() {
		tabGrid.setStretchMode(GridView.NO_STRETCH);
		// Each tab column is 70 px wide plus 4 px slack. For example, 5 channels give 70 * 5 + 4 =
		// 354 px, laid out in one row of 5 columns.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(70 * selectedChannels.size() + 4, LinearLayout.LayoutParams.MATCH_PARENT);
		tabGrid.setLayoutParams(params);
		tabGrid.setGravity(Gravity.CENTER_VERTICAL);
		tabGrid.setColumnWidth(70);
		tabGrid.setHorizontalSpacing(0);
		tabGrid.setNumColumns(selectedChannels.size());
		tabGridAdapter = new ChannelGridAdapter(this, selectedChannels);
		tabGrid.setAdapter(tabGridAdapter);
		currentIndex = defaultIndex;
		tabGridAdapter.setSelectedIndex(currentIndex);
		pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
		contentPager.setAdapter(pagerAdapter);
		// With at most one chosen channel both menus stay reachable by swiping. With more, only
		// the left menu is, which leaves horizontal swipes free for paging.
		if (selectedChannels.size() <= 1) {
			menuMode = SlidingMenu.LEFT_RIGHT;
			touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
		} else {
			menuMode = SlidingMenu.LEFT;
			touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
		}
		slidingMenu.setMode(menuMode);
		slidingMenu.setTouchModeAbove(touchMode);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(contentPager);
		tabIndicator.setCurrentItem(currentIndex);
		tabIndicator.refresh();
		// The indicator and the pager are both set to the same index so the highlighted tab
		// matches the shown page.
		contentPager.setCurrentItem(currentIndex);
	}

	/**
	 * Takes the local column name from the splash data and falls back to the default city string
	 * when it is blank.
	 */
	private void loadCityName() {
		String name = AppUtils.getSplashData(activity).getLocalColumn().getName();
		if (!AppUtils.isBlank(name)) {
			cityName = name;
		} else {
			cityName = getString(R.string.default_city);
		}
	}

	/**
	 * visible is passed to DbAccess as a filter. For any nonzero value a city channel with id 0 is
	 * put first, using the local column's name, URL and icon, or the default city name with empty
	 * URL and icon. locationName is set as a side effect. locationInfo must already be set, and
	 * the returned list must accept add(0, …).
	 */
	public List loadChannels(int visible) {
		List list = DbAccess.loadColumnsSorted(activity, visible);
		if (visible != 0) {
			String name = locationInfo.getLocalColumn().getName();
			if (!AppUtils.isBlank(name)) {
				locationName = name;
				list.add(0, new ChannelInfo(0, 0, name, locationInfo.getLocalColumn().getUrl(), locationInfo.getLocalColumn().getIconUrl(), 0, 0, 0, 1));
			} else {
				locationName = getString(R.string.default_city);
				list.add(0, new ChannelInfo(0, 0, getString(R.string.default_city), "", "", 0, 0, 0, 1));
			}
		}
		return list;
	}

	/**
	 * Quitting takes two presses within 2000 ms. With last = 0, a press at 10000 shows the toast
	 * and stores 10000. A press at 11500 differs by 1500 and finishes; one at 13000 instead would
	 * show the toast again.
	 */
	public void handleBackPress() {
		if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
			Toast toast = Toast.makeText(activity, activity.getString(R.string.quit_toast), Toast.LENGTH_SHORT);
			toast.show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	public void setSharedPager(ViewPager pager) {
		sharedPager = pager;
	}

	public void setCityName(String name) {
		cityName = name;
	}

	public void restoreMenuState() {
		slidingMenu.setTouchModeAbove(touchMode);
		slidingMenu.setMode(menuMode);
	}

	/**
	 * Stops touch-dragging over the content and allows both menus while one is being opened from a
	 * title button.
	 */
	public void lockMenu() {
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
	}

	/**
	 * Each title button locks the menu before opening its side, or restores the saved mode if that
	 * side is already showing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.smc_back_button:
				if (slidingMenu.getMenu().isShown()) {
					restoreMenuState();
				} else {
					lockMenu();
				}
				slidingMenu.showMenu();
				break;
			case R.id.smc_setting_button:
				if (slidingMenu.getSecondaryMenu().isShown()) {
					restoreMenuState();
				} else {
					lockMenu();
				}
				slidingMenu.showSecondaryMenu();
				break;
			case R.id.hgv_edit_button:
				tabGridAdapter.notifyDataSetChanged();
				normalPanel.setVisibility(View.GONE);
				editPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.hgv_edit_save_button:
				// Order is written back only for an adapter whose changed flag is set. With
				// neither set, the panels simply switch back.
				if (selectedAdapter.changed || unselectedAdapter.changed) {
					if (selectedAdapter.changed) {
						selectedAdapter.saveOrder();
					}
					if (unselectedAdapter.changed) {
						unselectedAdapter.saveOrder();
					}
					setupTabs();
					// setupTabs has just reset currentIndex to 0, so these read the first chosen
					// channel. The list must not be empty at this point.
					cityName = ((ChannelInfo) selectedChannels.get(currentIndex)).getName();
					currentChannelId = ((ChannelInfo) selectedChannels.get(currentIndex)).getId();
					setCityName(cityName);
				} else {
					AppUtils.noopString("没有变化");
				}
				normalPanel.setVisibility(View.VISIBLE);
				editPanel.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * The order of steps matters. locationInfo is read before loadChannels uses it, and both
	 * adapters exist before each grid is told about the other's adapter, which lets drags move
	 * items across grids. The static channel list and pager are published before setupTabs runs.
	 */
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_home_main);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		DrabeTro.setScreenHeight(metrics.heightPixels);
		DrabeTro.setScreenWidth(metrics.widthPixels);
		ActivityTracker.addActivity(this);
		activity = this;
		DrabeTro.setHomeActivity(this);
		DragGridUtils.init(this);
		slidingMenu = DrabeTro.getSlidingMenu();
		locationInfo = AppUtils.getSplashData(activity);
		View view = findViewById(R.id.content_home);
		// Views passed to addIgnoredView do not start the SlidingMenu drag gesture, so the content
		// and side header keep their own touches.
		slidingMenu.addIgnoredView(view);
		titleView = (TextView) findViewById(R.id.smc_title);
		TextView menuButton = (TextView) findViewById(R.id.smc_back_button);
		ThemeHelper.setIconText(activity, menuButton, R.string.menu_icon);
		ThemeHelper.applyTitleBarColor(activity);
		TextView channelButton = (TextView) findViewById(R.id.smc_setting_button);
		menuButton.setOnClickListener(this);
		channelButton.setOnClickListener(this);
		ThemeHelper.setIconText(activity, channelButton, R.string.channel_icon);
		String name = locationInfo.getLocalColumn().getName();
		if (!AppUtils.isBlank(name)) {
			cityName = name;
		} else {
			cityName = getString(R.string.default_city);
		}
		titleView.setText(getString(R.string.app_name));
		sidebarHeader = (RelativeLayout) findViewById(R.id.side_header);
		slidingMenu.addIgnoredView(sidebarHeader);
		normalPanel = (RelativeLayout) findViewById(R.id.hgv_normal_panel);
		editPanel = (RelativeLayout) findViewById(R.id.hgv_edit_panel);
		findViewById(R.id.hgv_edit_button).setOnClickListener(this);
		findViewById(R.id.hgv_edit_save_button).setOnClickListener(this);
		selectedGrid = (DragGridView) findViewById(R.id.hdgv_selected);
		selectedGrid.setNumColumns(5);
		unselectedGrid = (DragGridView) findViewById(R.id.hdgv_other);
		unselectedGrid.setNumColumns(5);
		loadCityName();
		selectedChannels = loadChannels(1);
		unselectedChannels = loadChannels(0);
		selectedAdapter = new DragAdapter(activity, selectedChannels, 1);
		selectedGrid.setAdapter(selectedAdapter);
		unselectedAdapter = new DragAdapter(activity, unselectedChannels, 0);
		unselectedGrid.setAdapter(unselectedAdapter);
		// Each grid receives the other grid's adapter as its reference.
		selectedGrid.setReferGridViewAdapter(unselectedAdapter);
		unselectedGrid.setReferGridViewAdapter(selectedAdapter);
		selectedGrid.setOnItemClickListener(new SelectedItemClickListener(this));
		unselectedGrid.setOnItemClickListener(new OtherItemClickListener(this));
		setChannelList(selectedChannels);
		scrollView = (HorizontalScrollView) findViewById(R.id.tabs_scrollview);
		tabGrid = (GridView) findViewById(R.id.indicator_grid_view);
		contentPager = (ViewPager) findViewById(R.id.pager);
		setSharedPager(contentPager);
		// ViewPager treats a limit below 1 as 1, so one page on each side is still kept.
		contentPager.setOffscreenPageLimit(0);
		contentPager.setOnTouchListener(this);
		setupTabs();
		// Reapplies the mode that setupTabs chose.
		slidingMenu.setTouchModeAbove(touchMode);
		slidingMenu.setMode(menuMode);
		contentPager.setOnPageChangeListener(new PageChangeListener(this));
		(new Thread(new StartupRunnable(this))).start();
	}

	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		}
		// Back is always consumed here, whether or not the activity finishes; other keys go to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
	}

	protected void onResume() {
		// Push service start is requested on every resume, before the superclass call.
		XGPushManager.startPushService(this);
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the pager undoes lockMenu. Returning false lets the pager still handle the
		// touch.
		restoreMenuState();
		return false;
	}
}
