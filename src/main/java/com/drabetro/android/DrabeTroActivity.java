/*
 * Hosts the app's main screen: a sliding-fragment activity with left and right slide-out menus
 * over a TabHost whose tab pages are activities run by a LocalActivityManager. onCreate builds the
 * tab list from the menu JSON in the splash config and falls back to default tabs when parsing
 * fails or nothing is left. It then creates one equal-width RadioButton and one TabHost tab per
 * entry, in the same order. The tab list, tab group and sliding menu are published on DrabeTro for
 * other screens. Pause, resume, stop and destroy are forwarded to the LocalActivityManager, and
 * request codes 0 to 3 are routed to the "app:baoliao" tab.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.crash.DataException;
import com.drabetro.model.AppConfig;
import com.drabetro.model.TabInfo;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.ContentFragment;
import com.drabetro.view.drag.UserFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DrabeTroActivity extends SlidingFragmentActivity {
    // TabActivity 用 TabHost
    TabHost tabHost;
    /**
     * TabInfo entries in display order; index i is both the i-th radio button and the i-th tab.
     */
    private ArrayList tabItems;
    /**
     * 维护一个Activity状态控制类
     */
    private LocalActivityManager localActivityManager;

    // Main的layout
    public static RadioGroup tabGroup;
    private Display display;
    /**
     * Set only by the second constructor; onCreate selects tab 0 regardless.
     */
    private int initialTab;

    Activity activity;

    protected Fragment currentFragment;

    public DrabeTroActivity() {
    }

    public DrabeTroActivity(int initialTab) {
        this.initialTab = initialTab;
    }

    private Intent createTabIntent(String code) {
        Intent intent = new Intent();
        intent.putExtra("isTab", true);
        if ("app:baoliao".equals(code)) {
            intent.setClass(this, DrabeTroBaoLiao.class);
        } else if ("app:news".equals(code)) {
            intent.setClass(this, DrabeTroHome.class);
        } else if ("app:picture".equals(code)) {
            intent.setClass(this, PullToRefreshSampleActivity.class);
        } else if ("app:special".equals(code)) {
            intent.setClass(this, DrabeTroSpTopic.class);
        } else if ("app:video".equals(code)) {
            intent.setClass(this, DrabeTroVideos.class);
        } else if ("app:vote".equals(code)) {
            intent.putExtra("isVote", 1);
            intent.setClass(this, DrabeTroVoteAndSurveys.class);
        } else if ("app:activity".equals(code)) {
            intent.setClass(this, DrabeTroActions.class);
        } else if ("app:survey".equals(code)) {
            intent.putExtra("isVote", 0);
            intent.setClass(this, DrabeTroVoteAndSurveys.class);
        } else if ("app:live".equals(code)) {
            intent.setClass(this, DrabeTroLives.class);
        } else if ("app:weibo".equals(code)) {
            AppConfig config = AppUtils.getSplashData(this);
            if (config.getWeiboStatus() == 1 && !AppUtils.isBlank(config.getWeiboKey())) {
                intent.setClass(this, DrabeTroWeibo.class);
            }
        } else if (code.contains("http://")) {
            intent.putExtra("content", code);
            // Uses the activity field, which onCreate sets before addTabs calls this.
            intent.setClass(activity, DrabeTroLinkErWeiMa.class);
        }
        return intent;
    }

    /**
     * The tab code becomes the TabSpec tag, which the LocalActivityManager also uses as the id of
     * the tab's activity.
     */
    private TabHost.TabSpec createTabSpec(String tabSpecId, int title, int icon, Intent content) {
        return tabHost
                .newTabSpec(tabSpecId)
                .setIndicator(getString(title), getResources().getDrawable(icon))
                .setContent(content);
    }

    /**
     * Rebuilds the button row from tabItems. Each button gets the display width divided by the tab
     * count, with weight 1; a 720 px screen with 4 tabs gives 180 px each. Each button's tag holds
     * its TabInfo for the change listener. The display field must be set before this runs.
     */
    private void setupRadioButtons() {
        tabGroup.removeAllViews();
        tabGroup.setGravity(Gravity.CENTER);
        int len = tabItems.size();
        for (int i = 0; i < len; i++) {
            RadioButton tb = new RadioButton(this);
            tb.setText(((TabInfo) tabItems.get(i)).getName());
            tb.setTag(tabItems.get(i));
            tb.setGravity(Gravity.CENTER);

            if (i == 0) {
                tb.setBackgroundResource(R.drawable.drabetro_tiptabsinglebg);
            } else {
                tb.setBackgroundResource(R.drawable.drabetro_tiptabsinglebg);
            }

            tb.setButtonDrawable(android.R.color.transparent);
            tb.setTextColor(getResources().getColor(R.color.drabetro_white));
            tb.setPadding(0, 2, 0, 0);
            tb.setSingleLine(true);
            LayoutParams layoutParams = new LayoutParams(display.getWidth()
                    / tabItems.size(), LayoutParams.MATCH_PARENT, 1.0f);
            tb.setGravity(Gravity.CENTER);
            tabGroup.addView(tb, i, layoutParams);
        }
        // The listener is attached only after all buttons are added, so adding them fires no
        // change events.
        tabGroup.setOnCheckedChangeListener(new RadioTabChangeListener(this));
        DrabeTro.setTabGroup(tabGroup);
    }

    /**
     * Title and icon are the same for every tab; the visible labels come from the radio buttons
     * instead.
     */
    private void addTabs() {
        TabHost tabHost = this.tabHost;
        int tabItemSize = tabItems.size();
        for (int i = 0; i < tabItemSize; i++) {
            tabHost.addTab(createTabSpec(((TabInfo) tabItems.get(i)).getCode(),
                    R.string.drabetro_baoliao, R.drawable.arrow_up,
                    createTabIntent(((TabInfo) tabItems.get(i)).getCode())));
        }
    }

    /**
     * Keeps each parsed tab except "app:weibo" when weibo is off or has no key. With three entries
     * and weibo disabled, two remain. An empty result, a JSONException or a DataException all
     * switch to the default tabs.
     */
    private void loadTabsFromJson() {
        AppConfig config = AppUtils.getSplashData(DrabeTroActivity.this);
        try {
            JSONArray jsonAry = new JSONArray(config.getMenuJson());
            int tabSize = jsonAry.length();
            if (tabSize != 0) {
                for (int i = 0; i < tabSize; i++) {
                    TabInfo tab = new TabInfo(jsonAry.getJSONObject(i));
                    // 微博未开启或没有微博账号时，没有可打开的页面，不加微博Tab
                    if (!"app:weibo".equals(tab.getCode())
                            || config.getWeiboStatus() == 1 && !AppUtils.isBlank(config.getWeiboKey())) {
                        tabItems.add(tab);
                    }
                }
            }
            // Published before the empty-list check; loadDefaultTabs publishes again when it runs.
            DrabeTro.setTabItems(tabItems);


            if (tabItems.size() < 1) {
                loadDefaultTabs();
            }
        } catch (JSONException e) {
            loadDefaultTabs();
        } catch (DataException e) {
            loadDefaultTabs();
        }
    }

    private void loadDefaultTabs() {
        tabItems = ActivityTransition.getDefaultTabs(tabItems);
        DrabeTro.setTabItems(tabItems);
    }

    /**
     * Starts CacheClearTask on its own thread so onCreate does not wait for it.
     */
    private void startBackgroundTask() {
        Thread backGroundThread = new Thread(new CacheClearTask(this));
        backGroundThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Results are routed only when a baoliao tab is configured. Codes 0 to 3 go to that tab's
        // activity, looked up by its tag. The lookup gives null if that tab was never opened, and
        // then the result is dropped.
        int tabItemSize = tabItems.size();
        boolean isSubmitTab = false;
        for (int i = 0; i < tabItemSize; i++) {
            String tag = ((TabInfo) tabItems.get(i)).getCode();
            if ("app:baoliao".equals(tag)) {
                isSubmitTab = true;
                break;
            }
        }
        if (isSubmitTab) {
            // 爆料页的请求结果转交给爆料Tab处理（爆料Tab尚未打开时没有可交的页面）
            switch (requestCode) {
                case 0:
                case 1:
                case 2:
                case 3:
                    DrabeTroBaoLiao baoLiao = (DrabeTroBaoLiao) localActivityManager.getActivity("app:baoliao");
                    if (baoLiao != null) {
                        baoLiao.handleResult(requestCode, resultCode, intent);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 如果系统api level 高于14，则设置应用的theme
        if (Integer.parseInt(Build.VERSION.SDK) > 14) {
            setTheme(2131492968);
        }
        // Requested before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.drabetro_tab_main);
        activity = this;
        tabItems = new ArrayList();
        // Tabs must be known before setupRadioButtons and addTabs below.
        loadTabsFromJson();
        /* 控制SlidingMenu类的显示隐藏事件 */

        setBehindContentView(R.layout.drabetro_menu);// menu显示view

        // A fresh start adds a new ContentFragment; after recreation the fragment the system
        // restored is reused instead.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager()
                    .beginTransaction();
            this.currentFragment = new ContentFragment();
            t.replace(R.id.container, currentFragment);
            t.commit();
        } else {
            this.currentFragment = this
                    .getSupportFragmentManager().findFragmentById(R.id.container);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT_RIGHT);// SlidingMenu.RIGHT是靠右侧滑出菜单，SlidingMenu.LEFT是靠左侧划出菜单，SlidingMenu.LEFT_RIGHT左右侧都可划出
        sm.setShadowWidthRes(R.dimen.shadow_width);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The content keeps a quarter of the screen width when a menu is open: 1080 px gives 270
        // px.
        sm.setBehindOffset(dm.widthPixels / 4);
        sm.setFadeDegree(0.35f);
        // Replaced by the margin mode set at the end of onCreate; the later call wins.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        sm.setSecondaryMenu(R.layout.drabetro_menu2);

        sm.setSecondaryShadowDrawable(R.drawable.shadowright);
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame_two, new UserFragment()).commit();
        ShareSDK.initSDK(this);
        // Lets tab activities such as DrabeTroActions open either menu.
        DrabeTro.setSlidingMenu(getSlidingMenu());
        display = ((WindowManager) getApplicationContext()
                .getSystemService(this.getApplicationContext().WINDOW_SERVICE))
                .getDefaultDisplay();

        tabHost = (TabHost) findViewById(2131165627);
        localActivityManager = new LocalActivityManager(this, false);
        // Must run before tabHost.setup so the manager can start the tab activities.
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost.setup(localActivityManager);
        tabGroup = (RadioGroup) findViewById(R.id.tab_host_widget);
        // 动态生成自定义 TabButton
        setupRadioButtons();
        // 添加各个 Tab 选项
        addTabs();
        // Opens the first tab, which starts its activity through the LocalActivityManager.
        tabHost.setCurrentTab(0);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // 开始后台清理缓存任务
        startBackgroundTask();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initSDK in onCreate.
        ShareSDK.stopSDK(this);
        // Passes whether this activity is finishing so the tab activities are torn down to match.
        localActivityManager.dispatchDestroy(isFinishing());
    }

    @Override
    protected void onPause() {
        super.onPause();
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }
}
