/*
 * One channel page of the home pager, showing a pull-to-refresh news list with a header gallery of
 * slides. On creation it looks up its channel by the index stored in its arguments, loads cached
 * slides and news from the database, and then starts a pull refresh if a network is available.
 * Network and database work posts numbered messages to a HomeHandler, which updates the views. The
 * package-visible fields are the state shared with that handler and with the click and refresh
 * listeners. Hiding the page records a timestamp, and showing it again more than five minutes
 * later triggers a refresh.
 */
package com.drabetro.view.drag;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.adapter.GalleryAdapter;
import com.drabetro.adapter.NewsListAdapter2;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.crash.ApiException;
import com.drabetro.database.DbAccess;
import com.drabetro.model.ChannelInfo;
import com.drabetro.model.DataResponse;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.view.GuideGallery;
import com.drabetro.view.PageIndicatorView;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

	Activity activity;
	private View headerView;
	NewsListAdapter2 adapter;
	private GalleryAdapter galleryAdapter;

	private int resId;
	PullToRefreshListView pullListView;
	private ListView listView;
	TextView emptyHint;

	public GuideGallery gallery;
	PageIndicatorView pageIndicator;
	RelativeLayout galleryContainer;

	/**
	 * Slides for the gallery, replaced either by the database load or by message 2 from the
	 * network response.
	 */
	List items = new ArrayList();
	DataResponse response = new DataResponse();
	public boolean isFirstLoad = true;
	int lastIndex = 0;
	public int selectedPosition = 0;
	public Thread loadThread = null;
	int channelId = 0;
	private String title;
	private long pauseTime = 0;
	/**
	 * The list the news adapter is bound to; it is cleared and refilled in place, so the adapter
	 * keeps pointing at the same list object.
	 */
	List cacheList = new ArrayList();
	List dbList = new ArrayList();
	boolean autoRefresh = true;
	boolean needRefresh = true;
	ImageView retryImage;
	ProgressBar progressBar;
	
	/**
	 * Receives the numbered messages sent by the load methods and the retry click; HomeHandler
	 * decides what each code does.
	 */
	Handler handler = new HomeHandler(this);

	/**
	 * The index is stored in the arguments, which onCreate reads back, and is also set on the
	 * field directly.
	 */
	public static HomeFragment newInstance(int resourceId) {
		HomeFragment homeFragment = new HomeFragment();

		Bundle bundle = new Bundle();
		
		bundle.putInt("resId", resourceId);
		homeFragment.setArguments(bundle);
		
		homeFragment.resId = resourceId;
		return homeFragment;
	}

	final void updateGallery() {
		updateVisibility();
		galleryAdapter = new GalleryAdapter(activity, activity, items);
		gallery.setAdapter(galleryAdapter);
		
		// The indicator is hidden with one slide or none, since there is nothing to page through.
		if (gallery.getAdapter().getCount() <= 1) {
			pageIndicator.setVisibility(View.GONE);
		} else {
			pageIndicator.setVisibility(View.VISIBLE);
		}
		pageIndicator.setTotalPage(gallery.getAdapter().getCount());
		
		gallery.setOnItemSelectedListener(new GallerySelectedListener(this));
	}

	final void updateRefreshTime() {
		String timeText = DateUtils.formatDateTime(System.currentTimeMillis());
		pullListView.setLastUpdatedLabel(timeText);
	}

	public void initViews() {
		gallery = (GuideGallery) headerView.findViewById(2131165590);
		pageIndicator = (PageIndicatorView) headerView.findViewById(2131165479);
		galleryContainer = (RelativeLayout) headerView.findViewById(2131165589);
		
		// The gallery is as wide as the screen and half as tall, so a width of 720 gives a height
		// of 360.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DrabeTro.screenWidth, DrabeTro.screenWidth * 1 / 2);
		galleryContainer.setLayoutParams(params);
		
		// The header and gallery start hidden, and updateVisibility shows them once there are
		// slides.
		headerView.setVisibility(View.GONE);
		galleryContainer.setVisibility(View.GONE);

		emptyHint = (TextView) headerView.findViewById(2131165592);

		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
	}

	/**
	 * Fetches the channel's articles. A non-empty response replaces the stored rows for the
	 * channel, and an empty one posts message 5 to hide the gallery. An ApiException is only
	 * printed, so no message is posted on that path.
	 */
	public void loadFromNetwork() {
		try {
			response = DrabeTro.getApiClient().getArticleList(channelId, title, "");
			if (!AppUtils.isEmpty(response)) {
				if (response.getCount() != 0) {
					// Deleting before saving replaces the channel's stored list instead of adding
					// to it.
					DbAccess.deleteList(activity, channelId);
					DbAccess.saveList(activity, response.getList());
					
					// 幻灯片列表由消息2在主线程里换上，以免后台换掉点击和切换时读的列表
					AppUtils.sendHandlerMessage(handler, 2);
					
				} else {
					// 空的幻灯片列表同样由消息2在主线程里换上
					AppUtils.sendHandlerMessage(handler, 2);
					DbAccess.deleteList(activity, channelId);
				}
			} else {
				AppUtils.sendHandlerMessage(handler, 5);
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	public void updateVisibility() {
		// Treats a null list the same as an empty one and hides both views.
		if (AppUtils.isEmpty(items) || items.size() == 0) {
			galleryContainer.setVisibility(View.GONE);
			headerView.setVisibility(View.GONE);
		} else {
			galleryContainer.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.VISIBLE);
		}
	}

	public void loadFromDatabase() {
		try {
			// The old list is cleared before being replaced, so if loading throws, items is left
			// as that cleared list and the exception is swallowed without posting a message.
			items.clear();
			items = DbAccess.loadListById(activity, channelId);
			if (items.size() > 0)
				AppUtils.sendHandlerMessage(handler, 3);
			else
				AppUtils.sendHandlerMessage(handler, 6);
		} catch (Exception e) {

		} finally {
			// Runs even when loading the slides failed, so cached news still reaches the list;
			// message 0 is posted only when at least one news item exists.
			dbList = DbAccess.loadNewsByCat(activity, channelId);
			cacheList.clear();
			cacheList.addAll(dbList);
			
			if (!AppUtils.isEmpty(cacheList) && cacheList.size() > 0) {
				AppUtils.sendHandlerMessage(handler, 0);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// resId is used as an index into the home channel list, so it must be a valid position in
		// that list.
		ChannelInfo channelInfo = (ChannelInfo) DrabeTroHome.getChannelList().get(resId);
		channelId = channelInfo.getId();
		title = channelInfo.getName();
		
		activity = getActivity();
		
		adapter = new NewsListAdapter2(activity, cacheList, channelId, "", "", title);
		listView.setAdapter(adapter);
		
		// Loading happens only when the host is DrabeTroHome, which also supplies the shared pager
		// that the gallery is given.
		if (DrabeTroHome.class.isInstance(activity)) {
			gallery.setmPager(DrabeTroHome.getSharedPager());
			loadFromDatabase();
			
			if (AppUtils.isNetworkAvailable(activity)) {
				progressBar.setVisibility(View.VISIBLE);
				pullListView.doPullRefreshing(true, 50);
			} else {
				AppUtils.sendHandlerMessage(handler, 7);
			} 
		}
	}

	/**
	 * 用此类判断当前屏幕可见，当前是否需要自动刷新
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Times are in seconds: a page hidden at 1000 and shown at 1301 refreshes, because 301
			// > 300. A pauseTime of 0 means no pause was recorded, so the first display does not
			// refresh.
			if (pauseTime != 0 && (System.currentTimeMillis() / 1000 - pauseTime) > 5 * 60) {
				pullListView.doPullRefreshing(true, 50);
				
			} else {
				//不刷新时重新设置轮播图的适配器
				if (!AppUtils.isEmpty(galleryAdapter) && this.items.size() > 0) {
					galleryAdapter = new GalleryAdapter(activity, activity, this.items);
					gallery.setSelection(0);
					gallery.setAdapter(galleryAdapter);
				}
				// Clearing the timestamp keeps a later show from comparing against this old pause.
				pauseTime = 0;
			}
		} else {	//在不可见的时候,记录下时间戳
			pauseTime = System.currentTimeMillis() / 1000;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		// Without arguments, resId becomes -1.
		resId = bundle != null ? bundle.getInt("resId") : -1;
	}

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {
		View view = inflater.inflate(2130903095, container, false);
		
		progressBar = (ProgressBar) view.findViewById(2131165350);
		progressBar.setVisibility(View.VISIBLE);
		
		retryImage = (ImageView) view.findViewById(2131165349);
		retryImage.setVisibility(View.GONE);
		retryImage.setOnClickListener(this);
		
		pullListView = (PullToRefreshListView) view.findViewById(2131165344);
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		listView = pullListView.getRefreshableView();

		listView.setDivider(getResources().getDrawable(2130837767));
		headerView = inflater.inflate(2130903131, null);
		// Registers the header with the sliding menu as an ignored view, so gestures on it are not
		// handled by the menu.
		DrabeTro.getSlidingMenu().addIgnoredView(headerView);
		// The header takes list position 0, which is why the row click listener subtracts one from
		// the position.
		listView.addHeaderView(headerView);
		
		pullListView.setOnRefreshListener(new ListRefreshListener(this));

		updateRefreshTime();
		listView.setOnItemClickListener(new ChannelItemClickListener(this));
		
		initViews();
		progressBar.setVisibility(View.VISIBLE);
		retryImage.setVisibility(View.GONE);
		return view;
    }
	
	@Override
	public void onPause() {
		// Stored in seconds to match the comparison in setUserVisibleHint.
		pauseTime = System.currentTimeMillis() / 1000;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retry button: with a network it shows progress and starts a refresh; without one it
			// posts message 4, which hides progress and shows a toast.
			case 2131165349:
				if (AppUtils.isNetworkAvailable(activity)) {
					progressBar.setVisibility(View.VISIBLE);
					retryImage.setVisibility(View.GONE);
					pullListView.doPullRefreshing(true, 50);
				} else {
					AppUtils.sendHandlerMessage(handler, 4);
				}
				break;
		}
	}

}
