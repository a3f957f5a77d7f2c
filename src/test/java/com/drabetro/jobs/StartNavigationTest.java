package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.DrabeTroBaoLiao;
import com.drabetro.android.DrabeTroLinkErWeiMa;
import com.drabetro.android.DrabeTroVideos;
import com.drabetro.android.R;
import com.drabetro.android.SplashActivity;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.database.ColumnDao;
import com.drabetro.model.AppConfig;
import com.drabetro.model.ChannelInfo;
import com.drabetro.model.NewsItem;
import com.drabetro.stub.server.CmsServer;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start (issue 11), J01 start with guide, sync and update, J02 tabs and menus. */
@RunWith(RobolectricTestRunner.class)
public class StartNavigationTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** Texts of the views with the given id under a view. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    static List<String> tabNames(Activity main) {
        RadioGroup group = (RadioGroup) main.findViewById(R.id.tab_host_widget);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** The news titles that a channel page's list holds (below its slideshow header). */
    static List<String> newsTitles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((NewsItem) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    static ListView newsList(ViewPager pager, int page) {
        // the page's fragment, which the pager's adapter already holds
        android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page);
        return (ListView) ((PullToRefreshListView) f.getView().findViewById(R.id.news_pull_list)).getRefreshableView();
    }

    static AlertDialog latestDialog(long millis) {
        AppDriver.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), millis);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Issue 11 / J01: the first start goes through the guide, syncs the server's data and shows the news channels. */
    @Test
    public void firstStartShowsGuideThenMainScreenWithServerTabsAndNews() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View guide = splash.findViewById(R.id.guide_layout);
        View start = splash.findViewById(R.id.startButton);
        ViewPager pages = (ViewPager) splash.findViewById(R.id.guidePages);
        assertTrue(AppDriver.until(guide::isShown, 3000));
        assertEquals(3, pages.getAdapter().getCount());
        assertFalse(start.isShown());
        pages.setCurrentItem(2);
        assertTrue(start.isShown());
        start.performClick();

        Activity main = AppDriver.next(splash, 30000);
        assertTrue(main instanceof DrabeTroActivity);
        assertFalse(AppUtils.isFirstCome(main));
        // the server's channels are in the database, its bottom menu in the saved config
        List<String> stored = new ArrayList<>();
        ColumnDao dao = new ColumnDao(main);
        for (Object c : dao.queryAll("localsort asc")) {
            stored.add(((ChannelInfo) c).getName());
        }
        dao.close();
        assertEquals(List.of("要闻", "校园", "学术"), stored);
        assertEquals(List.of("新闻", "图片", "视频", "爆料", "服务"), tabNames(main));
        assertEquals("1.0.0", AppUtils.getSplashData(main).getLowestId());

        Activity home = AppDriver.currentTab(main);
        assertTrue(home instanceof DrabeTroHome);
        assertEquals(List.of("武汉", "要闻", "校园", "学术"), texts(home.findViewById(R.id.indicator), R.id.tab_title));
        ListView list = newsList((ViewPager) home.findViewById(R.id.pager), 0);
        assertTrue(AppDriver.until(() -> newsTitles(list).size() == 5, 10000));
        // channel 0 (the local one) lists every channel's news, newest first
        assertEquals(List.of("我校举行新学期开学典礼", "图说开学第一天", "2026 迎新专题", "量子计算前沿讲座本周五举行", "校长新年致辞直播"),
                newsTitles(list));
    }

    /** J01: a later start skips the guide and offers the server's newer version; below the lowest version the update is forced and downloads. */
    @Test
    public void laterStartOffersUpdateAndForcedUpdateDownloads() throws Exception {
        AppDriver.startApp();

        // installed: the manifest's versionName 1.0.0; server 2.0.0: an optional update, "skip" goes on to the main screen
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // no guide; the splash image that the first start downloaded fills the screen
        ImageView logo = (ImageView) splash.findViewById(R.id.image_logo);
        assertTrue(AppDriver.until(() -> logo.getScaleType() == ImageView.ScaleType.FIT_XY, 5000));
        assertFalse(splash.findViewById(R.id.guide_layout).isShown());
        AlertDialog offer = latestDialog(15000);
        assertEquals("修复已知问题，提升稳定性", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.next(splash, 5000) instanceof DrabeTroActivity);

        // installed 0.9.0, below the server's lowest version 1.0.0: the update must be taken
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.0";
        Activity old = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog forced = latestDialog(15000);
        assertEquals("你的版版本较低，需要升级才能使用", shadowOf(forced).getMessage().toString());
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the APK is fetched from the server's download URL and handed to the installer
        Intent[] install = new Intent[1];
        assertTrue(AppDriver.until(() -> (install[0] = shadowOf(old).getNextStartedActivity()) != null, 15000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "exampleapp/2.0.0.apk");
        assertEquals(apk.getPath(), install[0].getData().getPath());
        assertTrue(apk.length() > 0);
    }

    /** J01: when the forced update's download fails, the update is offered again and nothing is installed. */
    @Test
    public void failedUpdateDownloadOffersTheUpdateAgain() throws Exception {
        AppDriver.startApp();
        CmsServer own = new CmsServer();
        own.start(0);
        System.setProperty("drabetro.host", "127.0.0.1:" + own.getPort());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.0";
        Activity old = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog forced = latestDialog(15000);
        assertEquals("你的版版本较低，需要升级才能使用", shadowOf(forced).getMessage().toString());
        own.stop();
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.until(() -> ShadowDialog.getLatestDialog() != forced && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "你的版版本较低，需要升级才能使用".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())), 15000));
        assertEquals(null, shadowOf(old).getNextStartedActivity());
    }

    /** J01/J02: without the server the start asks to check the network, "skip" opens the main screen with the default tabs. */
    @Test
    public void unreachableServerFallsBackToDefaultTabs() throws Exception {
        System.setProperty("drabetro.host", "127.0.0.1:1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.until(splash.findViewById(R.id.guide_layout)::isShown, 3000);
        splash.findViewById(R.id.startButton).performClick();
        AlertDialog ask = latestDialog(20000);
        assertEquals(splash.getString(R.string.open_location_service), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity main = AppDriver.next(splash, 5000);
        assertEquals(List.of("新闻", "图片", "视频", "专题", "爆料"), tabNames(main));
    }

    /** J01: back on the start's questions (the update offer, the network check) opens the main screen once. */
    @Test
    public void backOnTheStartQuestionsOpensTheMainScreenOnce() throws Exception {
        AppDriver.startApp();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog offer = latestDialog(15000);
        back(offer);
        assertTrue(AppDriver.next(splash, 5000) instanceof DrabeTroActivity);
        assertNull(shadowOf(splash).getNextStartedActivity());

        offer.dismiss();
        System.setProperty("drabetro.host", "127.0.0.1:1");
        Activity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        back(latestDialog(20000));
        assertTrue(AppDriver.next(offline, 5000) instanceof DrabeTroActivity);
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    static void back(AlertDialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** J01: back from the system settings with a server that does not answer: the screen stays responsive, then the main screen opens. */
    @Test
    public void backFromSettingsWithASilentServerDoesNotBlockTheScreen() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("drabetro.host", "127.0.0.1:" + silent.getLocalPort());
            Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
            long start = System.currentTimeMillis();
            shadowOf(splash).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
            assertTrue(System.currentTimeMillis() - start < 1000);
            assertTrue(AppDriver.next(splash, 15000) instanceof DrabeTroActivity);
        }
    }

    /** J02: a weibo tab while weibo is off is left out; a photo result before the tip-off tab was opened is let go. */
    @Test
    public void mainScreenLeavesOutWhatItCannotOpen() throws Exception {
        AppDriver.syncConfig();
        Activity any = Robolectric.buildActivity(Activity.class).get();
        AppConfig config = AppUtils.getSplashData(any);
        config.setWeiboEnabled(0);
        config.setMenuApp(new JSONArray(config.getMenuJson()).put(new JSONObject().put("name", "微博").put("code", "app:weibo")).toString());
        AppUtils.saveSplashData(any, config);
        Activity main = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
        assertEquals(List.of("新闻", "图片", "视频", "爆料", "服务"), tabNames(main));
        shadowOf(main).callOnActivityResult(0, Activity.RESULT_OK, new Intent());
        assertFalse(main.isFinishing());
    }

    /** J02: each bottom tab opens its screen; the left menu picks a tab and slides out; the right menu shows the user panel. */
    @Test
    public void tabsAndSideMenus() throws Exception {
        Activity main = AppDriver.startApp();
        RadioGroup group = (RadioGroup) main.findViewById(R.id.tab_host_widget);
        Class<?>[] screens = {DrabeTroHome.class, PullToRefreshSampleActivity.class, DrabeTroVideos.class,
                DrabeTroBaoLiao.class, DrabeTroLinkErWeiMa.class};
        for (int i = screens.length - 1; i >= 0; i--) {
            group.getChildAt(i).performClick();
            Activity tab = AppDriver.currentTab(main);
            assertEquals(screens[i], tab.getClass());
            if (tab instanceof DrabeTroLinkErWeiMa) {
                assertEquals(AppDriver.server.getBaseUrl() + "/file/page.html", tab.getIntent().getStringExtra("content"));
            }
        }

        SlidingMenu menu = ((DrabeTroActivity) main).getSlidingMenu();
        Activity home = AppDriver.currentTab(main);
        home.findViewById(R.id.smc_back_button).performClick();
        assertTrue(AppDriver.until(() -> menu.getMenu().isShown(), 3000));
        // ContentFragment's list (support-v4 wraps a fragment's view in a frame)
        ListView left = (ListView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
        assertEquals("图片", ((TextView) left.getAdapter().getView(1, null, left)).getText().toString());
        left.performItemClick(null, 1, 1);
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        assertEquals(PullToRefreshSampleActivity.class, AppDriver.currentTab(main).getClass());
        assertTrue(AppDriver.until(() -> !menu.getMenu().isShown(), 3000));

        home.findViewById(R.id.smc_setting_button).performClick();
        assertTrue(AppDriver.until(() -> menu.getSecondaryMenu().isShown(), 3000));
        assertTrue(menu.getSecondaryMenu().findViewById(R.id.my_name).isShown());
    }
}
