/*
 * The home screen builds a horizontal tab strip and a ViewPager from channel rows read through
 * DbAccess, plus an edit panel holding two DragGridViews whose adapters each refer to the other.
 * onCreate reads the config, loads both channel lists, links the grids, publishes the channel list
 * through the static tabList, then calls initTabGrid. initTabGrid needs tabGrid, viewPager and
 * channels to be set before it runs. Leaving the edit panel rebuilds the tab strip only when
 * either drag adapter reports a change. A two-second window on the Back key decides between
 * showing a toast and finishing.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

public class DrabeTroHome extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Passed to SlidingMenu.setMode in onCreate; it is final, so it is always 0.
     */
    private final int mode = 0;
    private TextView titleView;
    HorizontalScrollView tabScroll;
    ViewPager viewPager;
    Activity activity;
    List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
    List<ChannelInfo> myChannels = new ArrayList<ChannelInfo>();
    private AppConfig config;
    private RelativeLayout ignoredLayout;
    private RelativeLayout normalLayout;
    private RelativeLayout editLayout;
    /**
     * Static, so code outside this instance can read it; onCreate sets it to the same list object
     * as channels.
     */
    public static List tabList;
    private DragGridView channelGrid;
    private DragGridView myChannelGrid;
    DragAdapter myChannelAdapter;
    DragAdapter channelAdapter;
    ChannelAdapter gridAdapter;
    GridView tabGrid;
    /**
     * Index into channels of the selected tab; initTabGrid resets it to 0.
     */
    int currentIndex = 0;
    private int currentId = 0;
    String title;
    private String lastTitle = "";
    /**
     * Starts at 0, so the first Back press always shows the toast: the current time minus 0 is far
     * above 2000.
     */
    private long lastBackTime = 0;
    private int currentPage = 1;
    /**
     * Static copy of viewPager, set through setPager in onCreate; it keeps the last activity's
     * pager.
     */
    public static ViewPager pager;
    /**
     * Read once, when the instance is constructed.
     */
    int initialTab = DrabeTro.getInitialTab();
    Handler handler = new HomeHandler(this);

    public static void setTabList(List tabList) {
        DrabeTroHome.tabList = tabList;
    }

    /**
     * 标签列表
     */
    private void initTabGrid() {
        // Sizes the grid to exactly one row so the HorizontalScrollView around it can scroll: 70
        // px per column plus 4. For example, 6 channels give 6 * 70 + 4 = 424 px and 6 columns.
        tabGrid.setStretchMode(GridView.NO_STRETCH);
        int size = channels.size();
        int itemWidth = 70;
        int gvWidth = (itemWidth * size) + 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gvWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tabGrid.setLayoutParams(params);
        tabGrid.setGravity(Gravity.CENTER_VERTICAL);
        tabGrid.setColumnWidth(itemWidth);
        tabGrid.setHorizontalSpacing(0);
        tabGrid.setNumColumns(size);
        gridAdapter = new ChannelAdapter(this, channels);
        tabGrid.setAdapter(gridAdapter);
        // Each rebuild resets the selection to the first tab and installs a fresh HomePagerAdapter
        // instead of refreshing the old one, so the pager opens on page 0.
        currentIndex = 0;
        gridAdapter.setSelectedIndex(currentIndex);
        viewPager.setAdapter(new HomePagerAdapter(this,
                getSupportFragmentManager()));
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Picks the brand name from the splash config, or the fallback string resource when the name
     * is blank. This is the same choice onCreate makes for the title.
     */
    private void loadCurrentTitle() {
        String brandName = AppUtils.getSplashData(activity).getBrand().getName();
        if (!AppUtils.isBlank(brandName)) {
            title = brandName;
        } else {
            title = getString(R.string.weIX);
        }
    }

    /**
     * isEdited is passed straight to DbAccess.loadColumnsSorted. With 0 the rows come back as they
     * are. With any other value a channel with id 0 is inserted at index 0, built from the brand
     * or from the fallback title with an empty URL and icon, and lastTitle is set to match. config
     * must already be set, because this branch reads config.getBrand().
     */
    public List loadChannels(int isEdited) {
        List list = DbAccess.loadColumnsSorted(activity, isEdited);

        if (isEdited == 0) {
            return list;
        }
        String brandName = config.getBrand().getName();
        if (!AppUtils.isBlank(brandName)) {
            lastTitle = brandName;
            // list.add(0, ...) requires the list returned by DbAccess to be modifiable.
            list.add(0, new ChannelInfo(0, 0, brandName, config.getBrand().getUrl(),
                    config.getBrand().getIconUrl(), 0, 0, 0, 1));
        } else {
            lastTitle = getString(R.string.weIX);
            list.add(0, new ChannelInfo(0, 0, getString(R.string.weIX), "", "",
                    0, 0, 0, 1));
        }
        return list;
    }

    /**
     * 处理返回键
     */
    public void handleBack() {
        // Example: lastBackTime is 0 and a press comes at 10000 ms, so the toast shows and 10000
        // is stored. A press at 11500 ms (difference 1500, not above 2000) finishes. A press at
        // 12500 ms instead (difference 2500) would show the toast again.
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
            Toast.makeText(activity,
                    activity.getString(R.string.press_again_to_exit),
                    Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }

    }

    public void setPager(ViewPager pager) {
        DrabeTroHome.pager = pager;
    }

    /**
     * Keeps the title field and the visible text in step.
     */
    public void showTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                DrabeTro.getSlidingMenu().showMenu();
                break;
            // This numeric id is the control registered in onCreate under the same number; it
            // refreshes the tab adapter and swaps the normal layout for the edit layout.
            case 2131165550:
                gridAdapter.notifyDataSetChanged();
                normalLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_back:
                // The changed flags come from the two DragAdapters. initTabGrid sets currentIndex
                // to 0, so the title and currentId are taken from the first entry of channels, and
                // the strip is scrolled back to the left edge to match.
                if (channelAdapter.changed || myChannelAdapter.changed) {
                    initTabGrid();
                    title = channels.get(currentIndex).getName();
                    currentId = channels.get(currentIndex).getId();
                    showTitle(title);
                    tabScroll.smoothScrollTo(0, 0);
                } else {
                    AppUtils.noopString("没有变化");
                }
                // Both branches return to the normal layout, whether or not anything changed.
                normalLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drabetro_index);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        // DragGridUtils is set up before any DragGridView below is configured.
        DragGridUtils.init(this);

        titleView = (TextView) findViewById(R.id.tv_left);

        TextView rightButton = (TextView) findViewById(R.id.btn_right);
        TextView leftButton = (TextView) findViewById(R.id.btn_left);
        ThemeHelper.setIconText(activity, leftButton, R.string.ion_navicon);
        ThemeHelper.setIconText(activity, rightButton, R.string.ion_ios_plus_empty);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // config has to be assigned here, before loadChannels(1) further down reads its brand.
        config = AppUtils.getSplashData(activity);
        String brandName = config.getBrand().getName();
        if (!AppUtils.isBlank(brandName)) {
            title = brandName;
        } else {
            title = getString(R.string.weIX);
        }
        titleView.setText(title);
        ignoredLayout = (RelativeLayout) findViewById(R.id.drabetro_ignored);
        // The strip area is given to the sliding menu as an ignored view.
        DrabeTro.getSlidingMenu().addIgnoredView(ignoredLayout);
        normalLayout = (RelativeLayout) findViewById(R.id.drabetro_normal);

        editLayout = (RelativeLayout) findViewById(R.id.drabetro_edit);
        findViewById(2131165550).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        channelGrid = (DragGridView) findViewById(R.id.editable_columns);
        channelGrid.setNumColumns(5);
        myChannelGrid = (DragGridView) findViewById(R.id.selected_columns);
        myChannelGrid.setNumColumns(5);
        // Sets title again from the same brand-or-fallback rule used just above.
        loadCurrentTitle();
        // channels gets the extra brand entry at index 0; myChannels, loaded with 0, does not.
        channels = loadChannels(1);
        myChannels = loadChannels(0);
        channelAdapter = new DragAdapter(activity, channels, 1);
        channelGrid.setAdapter(channelAdapter);
        myChannelAdapter = new DragAdapter(activity, myChannels, 0);
        myChannelGrid.setAdapter(myChannelAdapter);
        // Each grid is handed the other grid's adapter.
        channelGrid.setReferGridViewAdapter(myChannelAdapter);
        myChannelGrid.setReferGridViewAdapter(channelAdapter);
        channelGrid.setOnItemClickListener(new HomeChannelClickListener(this));
        myChannelGrid.setOnItemClickListener(new HomeTabClickListener(this));
        DrabeTroHome.setTabList(channels);
        tabScroll = (HorizontalScrollView) findViewById(R.id.tab_scrollbar);
        tabGrid = (GridView) findViewById(R.id.navigation_list);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        // Also stores the pager in the static pager field.
        setPager(viewPager);
        viewPager.setOffscreenPageLimit(0);
        // Runs only after tabGrid and viewPager have been found and channels has been loaded.
        initTabGrid();
        DrabeTro.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        DrabeTro.getSlidingMenu().setMode(mode);
        viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
        // The background ChannelLoadThread starts last, after the whole UI is built.
        new Thread(new ChannelLoadThread(this)).start();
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
            handleBack();
        }
        // Back is always consumed here, since handleBack has already run; any other key goes to
        // the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
