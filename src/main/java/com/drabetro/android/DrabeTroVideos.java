/*
 * Video list screen that shows a cached first page at once and then refreshes from the network.
 * onCreate fills videoList from the stored first-page JSON and sends message 5 to VideosHandler
 * when that cache has rows. When online it starts a pull-down refresh after 500 ms; when offline
 * it sends message 4. VideosRefreshListener and VideosHandler carry out the loading. The isTab
 * extra decides how the screen behaves. As a tab, the left and right buttons open the two sides of
 * the sliding menu, and Back needs a second press within two seconds. Otherwise, Back finishes
 * with a transition.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.MediaListAdapter;
import com.drabetro.model.MediaItem;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表
 */
public class DrabeTroVideos extends DrabeTroAbscractActivity implements View.OnClickListener {
    MediaListAdapter adapter;

    ProgressBar progressBar;

    ImageView emptyView;

    PullToRefreshListView pullListView;

    /**
     * Handed to MediaListAdapter as its backing list, so rows added here are the rows the adapter
     * shows.
     */
    List videoList = new ArrayList();

    Activity activity;

    Handler handler = new VideosHandler(this);

    boolean refreshing = true;
    boolean hasMore = true;
    boolean fromTab = false;

    /**
     * Seconds since the epoch at the last onPause, or 0 when no pause is pending; onResume
     * compares against it.
     */
    private long pauseTime = 0;
    /**
     * Milliseconds timestamp of the last hint-showing Back press in tab mode.
     */
    private long lastBackTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_videos;
    }

    /** 读取缓存的第一页 */
    public List loadLocalVideos() {
        // A parse error is printed, and whatever rows were read before it are returned, so a
        // corrupt cache gives a partial or empty list rather than a crash.
        List videos = new ArrayList();
        try {
            String videosInfo = AppUtils.getFirstPageInfo(activity, "first_page_video_info");
            if (!AppUtils.isBlank(videosInfo)) {
                JSONObject json = new JSONObject(videosInfo);
                // Every cached row gets the cache's single time string, passed into each
                // MediaItem.
                String cacheTime = json.getString("time");
                JSONArray rows = json.getJSONArray("data");
                for (int i = 0; i < rows.length(); i++) {
                    videos.add(new MediaItem(rows.getJSONObject(i), cacheTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    final void updateRefreshLabel() {
        // Labels the list with the current time; called here once at creation.
        pullListView.setLastUpdatedLabel(DateUtils.formatDateTime(System.currentTimeMillis()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        TextView titleView = (TextView) findViewById(R.id.top_title_txt);
        titleView.setText(getString(R.string.app_videos));
        TextView menuButton = (TextView) findViewById(R.id.top_btn_right);
        TextView backButton = (TextView) findViewById(R.id.top_btn_left);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        fromTab = getIntent().getBooleanExtra("isTab", false);
        if (fromTab) {
            menuButton.setVisibility(View.VISIBLE);
            ThemeHelper.setIconText(activity, backButton, R.string.icon_home);
            ThemeHelper.setIconText(activity, menuButton, R.string.icon_menu_top);
        } else {
            ((MyRelativeLayout) findViewById(R.id.root)).setActivity(activity);
            menuButton.setVisibility(View.GONE);
            ThemeHelper.setIconText(activity, backButton, R.string.icon_back);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        emptyView = (ImageView) findViewById(R.id.reload_btn);
        emptyView.setOnClickListener(this);

        pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull-up loading is off; more rows are loaded by scrolling to the end instead.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(new VideosRefreshListener(this));
        updateRefreshLabel();
        ListView listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(new VideoItemClickListener(this));

        adapter = new MediaListAdapter(activity, videoList);
        listView.setAdapter(adapter);

        videoList.addAll(loadLocalVideos());
        // Message 5 is sent only when the cache held rows; an empty cache leaves the list as it is
        // until the network load.
        if (videoList.size() > 0) {
            AppUtils.sendHandlerMessage(handler, 5);
        }
        if (AppUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            // Starts the refresh after 500 ms with the header shown; the reload button uses 50 ms.
            pullListView.doPullRefreshing(true, 500L);
        } else {
            AppUtils.sendHandlerMessage(handler, 4);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                // In tab mode, the left button opens the sliding menu instead of leaving the
                // screen.
                if (fromTab) {
                    DrabeTro.getSlidingMenu().showMenu();
                } else {
                    finish();
                    ActivityTransition.applyTransition(activity, 1);
                }
                break;
            case R.id.top_btn_right:
                DrabeTro.getSlidingMenu().showSecondaryMenu();
                break;
            case R.id.reload_btn:
                if (AppUtils.isNetworkAvailable(activity)) {
                    progressBar.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    pullListView.doPullRefreshing(true, 50L);
                } else {
                    AppUtils.sendHandlerMessage(handler, 4);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored in seconds to match the 300-second check in onResume.
        pauseTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected void onResume() {
        // 离开超过5分钟，回来时刷新
        if (pauseTime != 0 && System.currentTimeMillis() / 1000 - pauseTime > 300L) {
            // Example: paused at 1000 s and resumed at 1301 s gives 301 > 300, so message 11 is
            // sent; a resume with pauseTime 0 never sends it.
            AppUtils.sendHandlerMessage(handler, 11);
        }
        // Reset so a later resume without a pause in between cannot trigger the refresh again.
        pauseTime = 0;
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!fromTab) {
                finish();
                ActivityTransition.applyTransition(activity, 1);
            } else if (System.currentTimeMillis() - lastBackTime > 2000) {
                Toast.makeText(activity, getString(R.string.double_back_toast), Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
        // Back is consumed in every branch, including the press that only shows the hint.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
