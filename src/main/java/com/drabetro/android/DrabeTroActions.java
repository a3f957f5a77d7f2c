/*
 * Shows the list of action records in a pull-to-refresh list. onCreate first fills the list from
 * the cached first-page JSON and sends handler message 5. It then starts a pull refresh if the
 * network is up, or sends message 4 if not. Work is reported through ActionsMessageHandler using
 * the codes 3, 4, 5 and 11. With the "isTab" extra the screen runs as a tab: the back button opens
 * the sliding menu, the secondary button opens the right menu, and the Back key needs two presses
 * within 2 s to finish. Returning after more than 300 s paused sends message 11.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.adapter.ActionAdapter;
import com.drabetro.model.ActionRecord;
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

public class DrabeTroActions extends DrabeTroAbscractActivity implements View.OnClickListener {
    private ListView listView;
    Activity activity;
    List actionList;
    ActionAdapter adapter;
    ProgressBar progressBar;
    ImageView refreshView;
    PullToRefreshListView pullListView;
    boolean isFirstLoad = true;
    boolean isLoading = true;
    boolean isTab = false;
    Handler handler = new ActionsMessageHandler(this);
    /**
     * Seconds since the epoch at the last onPause; 0 means no pause is waiting to be checked in
     * onResume.
     */
    private long pauseTime = 0;
    /**
     * Milliseconds; starts at 0, so the first Back press in tab mode always shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Writes the current formatted date and time as the list's "last updated" label.
     */
    final void updateRefreshTime() {
        // 更新上一次刷新的时间
        String text = DateUtils.formatDateTime(System.currentTimeMillis());
        pullListView.setLastUpdatedLabel(text);
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.drabetro_action_main1);
    }

    /**
     * Reads the string stored under "first_page_action_info", which is expected to be an object
     * with "time" and a "data" array. Each array element becomes an ActionRecord stamped with that
     * shared time. A blank string returns an empty list. Any parse error sends message 3 and
     * returns the records built before the failure.
     */
    public List loadCachedActions() {
        JSONArray jsonData;
        JSONObject jsonObj;
        String createTime;
        List cachedActions = new ArrayList();
        try {
            String jsonString = AppUtils.getFirstPageInfo(activity, "first_page_action_info");
            if (!AppUtils.isBlank(jsonString)) {
                jsonObj = new JSONObject(jsonString);
                createTime = jsonObj.getString("time");
                jsonData = jsonObj.getJSONArray("data");
                int length = jsonData.length();
                for (int i = 0; i < length; i++) {
                    // 将“time”字段加入每条记录中
                    cachedActions.add(new ActionRecord(jsonData.getJSONObject(i), createTime));
                }
            }
        } catch (Exception e) {
            AppUtils.sendHandlerMessage(handler, 3);
        }
        return cachedActions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before the
        // superclass onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        TextView center = (TextView) findViewById(R.id.center_view);
        center.setText(getString(R.string.drabetro_menu_action));
        TextView secondaryView = (TextView) findViewById(R.id.secondary_action_menu);
        TextView backButton = (TextView) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        secondaryView.setOnClickListener(this);

        // Decides how the back and secondary buttons and the Back key behave for the rest of the
        // activity's life.
        isTab = getIntent().getBooleanExtra("isTab", false);

        if (isTab) {
            secondaryView.setVisibility(View.VISIBLE);
            ThemeHelper.setIconText(activity, backButton, 2131100071);
            ThemeHelper.setIconText(activity, secondaryView, 2131100057);
        } else {
            // Only the standalone screen hands itself to the background layout; in tab mode this
            // is skipped.
            MyRelativeLayout layout =  (MyRelativeLayout) findViewById(R.id.LinearLayout_BackGround);
            layout.setActivity(this);
            secondaryView.setVisibility(View.GONE);
            ThemeHelper.setIconText(activity, backButton, 2131100081);
        }

        progressBar = (ProgressBar) findViewById(R.id.askServerProgress);
        progressBar.setVisibility(View.VISIBLE);
        refreshView = (ImageView) findViewById(R.id.refreshBtn);
        refreshView.setOnClickListener(this);
        // 初始化Pull ListView
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_action_list);
        // Pulling down refreshes and scrolling to the end loads more; pulling up to load is turned
        // off.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        listView.setDivider(null);

        pullListView.setOnRefreshListener(new ActionsRefreshListener(this));
        updateRefreshTime();
        listView.setOnItemClickListener(new ActionItemClickListener(this));
        // The adapter is built on this list, and later updates change it in place with clear and
        // addAll instead of replacing it.
        actionList = new ArrayList();
        adapter = new ActionAdapter(activity, actionList);
        listView.setAdapter(adapter);

        try {
            List cachedActions = loadCachedActions();
            // Cached records are shown only when at least one was read; an empty cache leaves the
            // list blank until the refresh finishes.
            if (cachedActions.size() > 0) {
                actionList.clear();
                actionList.addAll(cachedActions);
                AppUtils.sendHandlerMessage(handler, 5);
            }
        } catch (Exception e) {
            // 无处理
        }


        // The first refresh runs after a 500 ms delay; the refresh button uses 50 ms.
        if (AppUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            // 异步调用刷新动作
            pullListView.doPullRefreshing(true, 500);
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
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 如果作为TAB使用，则预处理返回键的行为
                if (isTab) {
                    handleBackPress();
                    break;
                }
                finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
        }
        // Back is always consumed here; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected void onResume() {
        if (pauseTime != 0) {
            // Example: paused at 1000 s and resumed at 1400 s, 400 > 300, so message 11 is sent; a
            // resume at 1200 s sends nothing. pauseTime is cleared either way, so one pause
            // triggers at most once.
            if (System.currentTimeMillis() / 1000 - pauseTime > 300) {
                AppUtils.sendHandlerMessage(handler, 11);
            }
            pauseTime = 0;
        }
        super.onResume();
    }

    /**
     * Example: a first press at t = 10000 ms shows the hint and stores the time; a second press at
     * 11500 ms is only 1500 ms later and finishes; a press at 12500 ms would show the hint again.
     */
    public void handleBackPress() {
        long time = System.currentTimeMillis();
        // 连续两次按返回键的时间间隔小于2秒，则退出，否则提示用户需要再按一次才退出
        if ((time - lastBackPressTime) > 2000) {
            AppUtils.showToastText(activity, activity.getString(R.string.drabetro_back_hint));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                if (isTab) {
                    DrabeTro.getSlidingMenu().showMenu();
                    break;
                }
                finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
            case R.id.refreshBtn:
                if (!AppUtils.isNetworkAvailable(activity)) {
                    AppUtils.sendHandlerMessage(handler, 4);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // The refresh button stays hidden while the refresh is running.
                    refreshView.setVisibility(View.GONE);
                    // 调用刷新动作
                    pullListView.doPullRefreshing(true, 50);
                }
                break;
            case R.id.secondary_action_menu:
                // Uses the sliding menu that the main tab activity registers on DrabeTro.
                DrabeTro.getSlidingMenu().showSecondaryMenu();
                break;
        }
    }
}
