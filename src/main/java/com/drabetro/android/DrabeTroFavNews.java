/*
 * Lists the user's saved news from the local database, read in pages of pageSize items sorted by
 * "id asc". onCreate sets up the title bar and a scroll-loading pull-to-refresh list. It then
 * loads page 1 through DbAccess.loadFavList into favoriteItems, the list given to FavNewsAdapter.
 * onResume reloads the first page through the adapter and sends message 0 to the handler. Refresh
 * and item clicks go to listener objects built with this activity.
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

import com.drabetro.adapter.FavNewsAdapter;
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

public class DrabeTroFavNews extends DrabeTroAbscractActivity implements View.OnClickListener {
    /**
     * The page size is a public static, so other classes can read the same value; the first load
     * asks for page 1 with size 9.
     */
    public static int pageSize = 9;
	private TextView titleView;
    private ListView listView;
    /**
     * favoriteItems is the list given to the adapter; fetchedItems holds the last page returned
     * and is replaced, not refilled, on each load.
     */
    List favoriteItems;
    List fetchedItems;
    FavNewsAdapter favAdapter;
	Activity activity;
    PullToRefreshListView refreshList;
    private int pageNumber = 1;
	private String sortOrder = "id asc";
	boolean loading = false;
    boolean hasMore = true;
    Handler handler = new FavNewsHandler(this);
    final void updateRefreshTime() {
        String text = DateUtils.formatDateTime(System.currentTimeMillis());
        refreshList.setLastUpdatedLabel(text);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.content_favnews_list;
    }
    /**
     * Only the back view is handled. The hidden mainset also has this listener, but its id matches
     * no case, so its clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainwindow_setting: {
                    activity.finish();
                    ActivityTransition.applyTransition(activity, 1);
                    break;
                }
        }
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        MyRelativeLayout myLayout = (MyRelativeLayout)findViewById(R.id.commentContentLy);
        myLayout.setActivity(activity);
        // The search view in this layout is hidden on this screen.
        findViewById(R.id.cmstopfavnews_search).setVisibility(View.GONE);

		TextView mainwindow = (TextView) findViewById(R.id.mainwindow_setting);
		TextView mainset = (TextView)findViewById(R.id.setting);
		mainset.setVisibility(View.GONE);
		titleView = (TextView)findViewById(R.id.title_text);

        mainset.setBackgroundResource(R.drawable.submit);
        titleView.setText(getString(R.string.title_my_favorites));
        mainset.setText(getString(R.string.title_my_favorites));


        ThemeHelper.setIconText(activity, mainwindow, R.string.comment_down);
        mainwindow.setOnClickListener(this);
        mainset.setOnClickListener(this);
        refreshList = (PullToRefreshListView) findViewById(R.id.cmstopcommentlist_listview);
        refreshList.setPullLoadEnabled(false);
        refreshList.setScrollLoadEnabled(true);
        listView = refreshList.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.divider));
        refreshList.setOnRefreshListener(new FavNewsRefreshListener(this));
        updateRefreshTime();
        listView.setOnItemClickListener(new FavNewsItemClickListener(this));

        favoriteItems = new ArrayList();
        fetchedItems = new ArrayList();
        favAdapter = new FavNewsAdapter(activity, activity, favoriteItems);
        listView.setAdapter(favAdapter);
        // The list built just above is replaced by the one DbAccess returns for page 1.
        fetchedItems = DbAccess.loadFavList(activity,pageNumber, pageSize, sortOrder);
        // If there are rows, they are copied into the adapter's list and the adapter is told; with
        // none, message 2 goes to the handler instead.
        if (fetchedItems.size() > 0) {
            favoriteItems.addAll(fetchedItems);
            favAdapter.notifyDataSetChanged();
        } else
            AppUtils.sendHandlerMessage(handler, 2);
	}
    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        // Unregisters from ActivityTracker, matching the add in onCreate, then only requests a
        // collection.
        System.gc();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityTransition.applyTransition(activity, 1);
        }
        // Back is always consumed after finishing with transition 1; other keys go to the
        // superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the page loaded there is cleared and loaded
        // again here. Both lists are cleared only when the last fetch had rows.
        if (fetchedItems.size() > 0) {
            fetchedItems.clear();
            favoriteItems.clear();
        }
        // The reload goes through the adapter's loadFirstPage, not DbAccess. Message 0 is sent
        // afterwards even when nothing came back.
        fetchedItems = favAdapter.loadFirstPage();
        if (fetchedItems.size() > 0) {
            favoriteItems.addAll(fetchedItems);
        }
        AppUtils.sendHandlerMessage(handler, 0);
    }

}
