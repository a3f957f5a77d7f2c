/*
 * Shows stored messages read through DbAccess in a pull-to-refresh list. onCreate reads page 1 of
 * pageSize rows. messageList is the adapter's backing list and is only appended to in place.
 * loadedList keeps the last page read. An empty first page sends code 2 to handler.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.adapter.ListItemAdapter;
import com.drabetro.database.DbAccess;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DrabeTroMessage extends DrabeTroAbscractActivity implements View.OnClickListener {
    
    private TextView titleView;
    private ListView listView;

    ListItemAdapter  adapter;

    Activity         activity;

    /**
     * The current page, starting at 1 for the first DbAccess read.
     */
    int              page        = 1;
    /**
     * Rows per page. It is public and static, so every instance and any outside reader share the
     * same value of 9.
     */
    public static int pageSize    = 9;

    List             loadedList = new ArrayList();
    List             messageList = new ArrayList();

    boolean          isLoading   = false;
    boolean          hasMore     = true;
    
    
    PullToRefreshListView  refreshListView;

    Handler                handler     = new MessageListHandler(this);
    

    @Override
    protected int getLayoutId() {
        return R.layout.messagelist;
    }

    final void updateRefreshTime() {
        String time = DateUtils.formatDateTime( System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(time);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        MyRelativeLayout touchLayout = (MyRelativeLayout) findViewById(R.id.root);
        touchLayout.setActivity(activity);

        // Both right-side buttons are hidden, leaving back as the only header action.
        findViewById(R.id.top_btn_right_extral).setVisibility(View.GONE);
        findViewById(R.id.top_btn_right).setVisibility(View.GONE);

        TextView backButton = (TextView) findViewById(R.id.top_btn_left);
        titleView = (TextView) findViewById(R.id.top_title_txt);
        titleView.setText(getString(R.string.message_center));

        ThemeHelper.setIconText(activity, backButton, R.string.icon_back);
        backButton.setOnClickListener(this);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        
        listView = refreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setDivider(getResources().getDrawable(R.drawable.line));

        refreshListView.setOnRefreshListener(new MessageRefreshListener(this));
        updateRefreshTime();

        listView.setOnItemClickListener(new MessageItemClickListener(this));

        // The adapter holds messageList itself, so addAll followed by notifyDataSetChanged is
        // enough to show new rows.
        adapter = new ListItemAdapter(activity, activity, messageList);
        listView.setAdapter(adapter);

        /*
         * 读取数据
         */
        loadedList = DbAccess.loadMessages(activity, page, pageSize);
        // An empty first page leaves the list blank and sends code 2.
        if (loadedList.size() > 0) {
            messageList.addAll(loadedList);
            adapter.notifyDataSetChanged();
        } else {
            AppUtils.sendHandlerMessage(handler, 2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                activity.finish();
                ActivityTransition.applyTransition(activity, 1);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes with transition 1 and is reported as handled, so the default back
        // action does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            ActivityTransition.applyTransition(activity, 1);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
