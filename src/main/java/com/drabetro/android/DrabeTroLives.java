/*
 * Shows the live list in a pull-to-refresh list view, first filling it from a cached JSON page and
 * then, when the network is up, starting a refresh. The lives list is shared with
 * ArticleListAdapter2, so changes made to it in place reach the adapter. Updates and errors are
 * passed to handler as integer codes. The isTab extra picks one of two modes: as a tab, the
 * buttons open the sliding menus and exiting needs a double back press; otherwise back finishes
 * with a transition. Resuming more than five minutes after a pause sends a code to handler.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.ArticleListAdapter2;
import com.drabetro.model.LiveInfo;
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

public class DrabeTroLives extends DrabeTroAbscractActivity implements View.OnClickListener {
    private ListView listView;

    ArticleListAdapter2    adapter;

    ProgressBar            progressBar;

    boolean                hasMore     = true;
    boolean                hasRefresh  = true;
    boolean                fromTab     = false;

    PullToRefreshListView  refreshListView;

    ImageView              reloadButton;

    /**
     * This is the adapter's backing list. It is assigned once in onCreate and afterwards only
     * changed in place with clear and addAll.
     */
    List                   lives;

    Activity               activity;

    /**
     * It is created at field initialisation, so it already exists before onCreate runs and before
     * loadLiveList can post to it.
     */
    Handler                handler     = new LivesHandler(this);

    /**
     * Holds the epoch seconds of the last onPause, or 0 when no pause is pending. onResume reads
     * it and resets it.
     */
    private long           pauseTime   = 0;
    /**
     * Holds the milliseconds of the back press that last showed the exit toast. Starting at 0
     * means the first press always shows the toast.
     */
    private long           lastBackTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.livelist;
    }

    /**
     * Parses the cached first page stored under "first_page_live_info". It expects a JSON object
     * with a "time" string and a "data" array, and each row becomes a LiveInfo carrying that same
     * cache time. A blank cache gives an empty list. On any parse error it sends code 3 and
     * returns the rows built before the failure, so the result can be partial.
     */
    public List loadLiveList() {
        List lives = new ArrayList();
        try {
        	String livesInfo = AppUtils.getFirstPageInfo(activity, "first_page_live_info");
            if (!AppUtils.isBlank(livesInfo)) {
                JSONObject json = new JSONObject(livesInfo);
                String cacheTime = json.getString("time");
                JSONArray rows = json.getJSONArray("data");
                int len = rows.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = rows.getJSONObject(i);
                    LiveInfo liveInfo = new LiveInfo(item,cacheTime);
                    lives.add(liveInfo);
                }
            }
        } catch (Exception e) {
        	AppUtils.sendHandlerMessage(handler, 3);
        }
        return lives;
    }

    final void updateRefreshTime() {
        String time = DateUtils.formatDateTime( System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        TextView titleView = (TextView) findViewById(R.id.top_title_txt);
        titleView.setText(getString(R.string.app_lives));

        TextView menuButton = (TextView) findViewById(R.id.top_btn_right);

        TextView backButton = (TextView) findViewById(R.id.top_btn_left);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        Intent intent = getIntent();
        fromTab = intent.getBooleanExtra("isTab", false);
        if (fromTab) {
            menuButton.setVisibility(View.VISIBLE);
            ThemeHelper.setIconText(activity, backButton, R.string.icon_home);
            ThemeHelper.setIconText(activity, menuButton, R.string.icon_menu_top);
        } else {
            /** 设置滑动手势时所在当前activity */
            MyRelativeLayout touchLayout = (MyRelativeLayout) findViewById(R.id.root);
            touchLayout.setActivity(activity);

            menuButton.setVisibility(View.GONE);
            ThemeHelper.setIconText(activity, backButton, R.string.icon_back);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        reloadButton = (ImageView) findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(this);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // More rows load by scrolling to the end, not by pulling up.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        
        listView = refreshListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.line));

        refreshListView.setOnRefreshListener(new LivesRefreshListener(this));
        updateRefreshTime();

        listView.setOnItemClickListener(new LivesItemClickListener(this));

        // The list is created before the cache is read, so the adapter and the cached copy share
        // this one list.
        lives = new ArrayList();
        adapter = new ArticleListAdapter2(activity, lives);
        listView.setAdapter(adapter);

        /** 读取缓存数据 */
        try {
            List cachedLives = loadLiveList();
            if (cachedLives.size() > 0) {
                // Calling clear and then addAll keeps the instance the adapter holds. Code 5
                // follows so the view can catch up with the new rows.
                lives.clear();
                lives.addAll(cachedLives);
                AppUtils.sendHandlerMessage(handler, 5);
            }
        } catch (Exception e){
        }
        // The network check runs whether or not the cache loaded. When online, a pull refresh is
        // triggered with a 500 ms delay; when offline, code 4 is sent instead.
        if (AppUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            refreshListView.doPullRefreshing(true, 500L);
        } else {
            AppUtils.sendHandlerMessage(handler, 4);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                // In tab mode the left button opens the sliding menu rather than closing the
                // screen.
                if (fromTab) {
                    DrabeTro.getSlidingMenu().showMenu();
                } else {
                    this.finish();

                    ActivityTransition.applyTransition(activity, 1);
                }
                break;
            case R.id.top_btn_right:
                DrabeTro.getSlidingMenu().showSecondaryMenu();
                break;

            case R.id.reload_btn:
                // When online, the reload button hides itself and shows the progress bar, then
                // triggers a refresh with a shorter 50 ms delay. When offline, only code 4 is sent
                // and the button stays visible.
                if (AppUtils.isNetworkAvailable(activity)) {
                    progressBar.setVisibility(View.VISIBLE);
                    reloadButton.setVisibility(View.GONE);
                    refreshListView.doPullRefreshing(true, 50L);
                } else {
                    AppUtils.sendHandlerMessage(handler, 4);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis()/1000;
    }

    @Override
    protected void onResume() {
        // Both times are whole seconds. Example: paused at 1000 and resumed at 1301 gives 301 >
        // 300, so code 11 is sent; resuming at 1300 sends nothing. pauseTime is reset either way,
        // so a later resume without a pause does not repeat the check.
        if (pauseTime != 0) {
            long now = System.currentTimeMillis()/1000;
            if ((now - pauseTime) > 300L) {
            	AppUtils.sendHandlerMessage(handler, 11);
            }
            pauseTime = 0;
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromTab) {
               handleBack();
            } else {
                activity.finish();
                ActivityTransition.applyTransition(activity, 1);
            }
        }
        // Back is always reported as handled, so the system's default back action does not also
        // run. Other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    
    /**
     * Double-press exit. A press more than 2000 ms after the last toast shows the toast again and
     * restarts the window; a press inside the window finishes. Example: presses at t and t+1500 ms
     * exit, while presses at t and t+2500 ms only show the toast twice.
     */
    public void handleBack() {
           if (System.currentTimeMillis() - lastBackTime > 2000) {
               Toast.makeText(activity, activity.getString(R.string.double_back_toast), Toast.LENGTH_SHORT).show();
               lastBackTime = System.currentTimeMillis();
           } else {
            this.finish();
           }
    }

}
