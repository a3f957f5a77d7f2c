/*
 * Tests the settings screen and the screens it leads to under Robolectric. Before each test,
 * openSettings starts the server, reports external storage as mounted, builds the main activity,
 * clicks the left menu's "设置" entry and keeps the started screen in the setting field. The tests
 * toggle push and image loading, pick a font size, clear caches, run an offline download, send
 * feedback and open the about pages, checking saved settings, toasts, files and server records.
 * Helpers fake the active network, find list thumbnails, write cache files of a given size, and
 * open stored items as the channel list would.
 */
package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroActions;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.DrabeTroLoginActivity;
import com.drabetro.android.R;
import com.drabetro.database.ColumnDao;
import com.drabetro.database.DbAccess;
import com.drabetro.model.AppConfig;
import com.drabetro.model.NewsItem;
import com.drabetro.model.UserInfo;
import com.drabetro.service.hznydx.DownloadService;
import com.drabetro.service.hznydx.PushMessageReceiver;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.tencent.android.tpush.XGPushTextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J43-J48: settings from the left menu, font size, cache, offline download, feedback, about pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The settings screen under test; clear replaces it with the screen it rebuilds.
     */
    private Activity setting;

    /** The left menu's "设置" entry on the main screen opens the settings. */
    @Before
    public void openSettings() throws Exception {
        AppDriver.startServer();
        // External storage is reported as mounted, so code that checks its state goes on to use
        // the SD-card paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DrabeTro.setMenuList(ActivityTransition.buildMenuList(new ArrayList()));
        DrabeTroActivity main = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
        // The left menu is the fragment in R.id.container, and its view's first child is the entry
        // list.
        Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView entries = (ListView) ((ViewGroup) menu.getView()).getChildAt(0);
        // The loop does not stop at the first match, so every entry whose text is "设置" is clicked;
        // the clicks pass a null view.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if ("设置".equals(((TextView) entries.getAdapter().getView(i, null, entries)).getText().toString())) {
                entries.performItemClick(null, i, i);
            }
        }
        setting = AppDriver.next(main, 10000);
    }

    /**
     * Clears earlier toasts first, so the text returned comes from this click.
     */
    private String click(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The wait's result is ignored, so the caller's assertion is what fails when no toast
        // appears.
        AppDriver.until(() -> ShadowToast.getLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A negative type means no active network, as network(-1) sets; otherwise a connected network
     * of that ConnectivityManager type is set.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Background data is switched on so it does not change the outcome.
        shadowOf(cm).setBackgroundDataSetting(true);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void pushAndImagesOnMobileData() throws Exception {
        ToggleButton push = (ToggleButton) setting.findViewById(R.id.ui2_setting_push_toogle);
        ToggleButton images = (ToggleButton) setting.findViewById(R.id.ui2_setting_download_toogle);
        // Both toggles start switched on.
        assertTrue(push.isChecked() && images.isChecked());
        push.performClick();
        images.performClick();
        // A new screen built from the same class and intent shows the saved state, so both toggles
        // read off.
        Activity again = Robolectric.buildActivity(setting.getClass(), setting.getIntent()).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.ui2_setting_push_toogle)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.ui2_setting_download_toogle)).isChecked());
        // a push message is not shown while push is off, and is shown once it is on again
        NotificationManager notifications = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
        String message = "{\"aps\":{\"title\":\"通知\",\"alert\":\"明天停课\",\"contentid\":101,\"modelid\":1}}";
        // The receiver is called directly with the push text, without going through the push
        // service.
        new PushMessageReceiver().onTextMessage(setting, new XGPushTextMessage(message));
        // With push off, no notification is shown.
        assertEquals(0, shadowOf(notifications).size());
        // The click switches push back on, and the same message is then shown once.
        push.performClick();
        new PushMessageReceiver().onTextMessage(setting, new XGPushTextMessage(message));
        assertEquals(1, shadowOf(notifications).size());
        // on mobile data the list pictures stay unloaded while the setting is off
        network(ConnectivityManager.TYPE_MOBILE);
        ListView rows = eventRows();
        // Gives any image load time to finish before checking that the thumbnail is still empty.
        AppDriver.run(2000);
        assertEquals(null, thumbOf(rows).getDrawable());
        // Switching images on and building a new events list lets its thumbnail load.
        images.performClick();
        ListView shown = eventRows();
        assertTrue(AppDriver.until(() -> thumbOf(shown).getDrawable() != null, 10000));
    }

    private ListView eventRows() {
        // Builds a fresh events screen each time, so it reads the current settings.
        Activity events = Robolectric.buildActivity(DrabeTroActions.class, new Intent(setting, DrabeTroActions.class)).setup().get();
        ListView rows = ((PullToRefreshListView) events.findViewById(R.id.pull_refresh_action_list)).getRefreshableView();
        // Waits until a row with a thumbnail exists, and returns the list even if none appears.
        AppDriver.until(() -> thumbOf(rows) != null, 10000);
        return rows;
    }

    /**
     * Returns the first shown row's thumbnail view, or null when no shown row has one.
     */
    private ImageView thumbOf(ListView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.action_item_image) != null) {
                return (ImageView) rows.getChildAt(i).findViewById(R.id.action_item_image);
            }
        }
        return null;
    }

    @Test
    public void fontSize() throws Exception {
        setting.findViewById(R.id.ui2_setting_text).performClick();
        Activity sizes = AppDriver.next(setting, 10000);
        ListView list = (ListView) sizes.findViewById(R.id.text_news_layout_listview);
        AppDriver.until(() -> list.getAdapter() != null, 10000);
        // Size row 1 is the current one and carries the selected mark.
        View normal = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, normal.findViewById(R.id.selected_mark).getVisibility());
        // Clicking row 2 saves a text size of 16 and closes the size screen.
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals(16, AppUtils.getSettingConfig(setting).getTextSize());
        assertTrue(sizes.isFinishing());
        // the article page is told to use the big size once it has loaded
        Intent intent = new Intent();
        intent.putExtra("contentid", 101);
        // Model id 1 opens the article screen for content 101.
        ActivityTransition.startContentActivity(setting, intent, 1);
        Activity article = AppDriver.next(setting, 10000);
        WebView web = (WebView) article.findViewById(R.id.articleweb);
        // Waits until the article's HTML has been given to the WebView.
        AppDriver.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
        // the page has finished loading in the WebView
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        // The big size chosen above is applied by running this script in the page.
        assertEquals("javascript:$.controlFontSize.big()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void clearCache() throws Exception {
        // The first cache file goes under the app's SD-card images folder.
        File images = new File(MediaUtils.getSdcardRootPath() + "images/a.jpg");
        clear(images, "0.3M");
        // A second click, after the cache is already empty, shows the finished toast.
        assertEquals(setting.getString(R.string.toast_cache_clear_finished), click(setting, R.id.ui2_setting_clear));
        // without the app's SD-card folder only its own cache is cleared, and said so
        try (Stream<Path> paths = Files.walk(Paths.get(MediaUtils.getSdcardRootPath()))) {
            // Reverse order visits children before their folders, so each folder is empty by the
            // time it is deleted.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        File cached = new File(setting.getCacheDir(), "b.tmp");
        clear(cached, "0.2M");
    }

    /**
     * Writes a file of the size the label shows, rebuilds the settings screen, checks the label,
     * clears it, and checks the label, the toast and the file.
     */
    private void clear(File file, String shown) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // "0.3M" becomes 0.3 × 1024 × 1024, about 314572.8, which rounds to 314573 bytes;
            // "0.2M" gives 209715.
            out.write(new byte[Math.round(Float.parseFloat(shown.replace("M", "")) * 1024 * 1024)]);
        }
        // A new screen measures the cache with the file already in place.
        Activity screen = Robolectric.buildActivity(setting.getClass(), setting.getIntent()).setup().get();
        TextView size = (TextView) screen.findViewById(R.id.ui2_setting_cache_size);
        // Waits until the size has been measured, that is, until the label leaves "0.0M".
        AppDriver.until(() -> !"0.0M".equals(size.getText().toString()), 10000);
        assertEquals(shown, size.getText().toString());
        String done = screen.getString(R.string.clear_cache_success);
        screen.findViewById(R.id.ui2_setting_clear).performClick();
        assertTrue(AppDriver.until(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("0.0M", size.getText().toString());
        assertFalse(file.exists());
        // Later clicks go to the rebuilt screen.
        setting = screen;
    }

    @Test
    public void offlineDownload() throws Exception {
        // the channels the splash screen keeps
        ColumnDao columns = new ColumnDao(setting);
        // Stores the server's categories, and the DAO is closed before the download reads them.
        columns.insertAll(DrabeTro.getApiClient().getCategoryList());
        columns.close();
        setting.findViewById(R.id.ui2_setting_download).performClick();
        // The click only queues the service, so the test creates and starts it itself.
        Intent started = shadowOf(setting).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Starts the service with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        TextView progress = (TextView) setting.findViewById(R.id.ui2_setting_download_progress);
        // Waits both for the service's static finished flag and for the settings screen to show
        // 100%.
        assertTrue(AppDriver.until(() -> DownloadService.finished && "100%".equals(progress.getText().toString()), 10000));
        assertEquals(setting.getString(R.string.push_download), ((TextView) setting.findViewById(R.id.ui2_setting_push_text)).getText().toString());
        // The download row is still visible after finishing.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ui2_setting_download).getVisibility());
        // the channel's stored list opens its items from the package: a picture group, and without a network an article
        List items = DbAccess.loadNewsByCat(setting, 1);
        // Model 2 is a picture group; more than two pages in its pager show it loaded from the
        // package.
        Activity pictures = open(items, 2);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.view_pager);
        assertTrue(AppDriver.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2, 10000));
        // With no network, the article has to come from the offline package.
        network(-1);
        WebView web = (WebView) open(items, 1).findViewById(R.id.articleweb);
        AppDriver.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
        // The article's HTML holds the stored item's title.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(first(items, 1).getTitle()));
    }

    /** A package unzipped under the app's data folder (a dot in its name); an entry with a short name is extracted too. */
    @Test
    public void offlinePackageInAppDataFolder() throws Exception {
        // The package unpacks into files/offline/3 in the app's data folder.
        File dir = new File(setting.getFilesDir(), "offline/3");
        File zip = new File(setting.getFilesDir(), "3.zip");
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new java.util.zip.ZipEntry("list.json"));
        // The list holds one article, content 301 titled 离线新闻.
        out.write("{\"state\":true,\"data\":[{\"contentid\":301,\"modelid\":1,\"title\":\"离线新闻\"}]}".getBytes("UTF-8"));
        out.putNextEntry(new java.util.zip.ZipEntry("p.png"));
        out.write(new byte[] {1, 2});
        out.close();
        com.drabetro.model.CachedPicDetail index = new com.drabetro.model.CachedPicDetail();
        index.setCatId(3);
        // Unzips the package into the folder and parses its list under the category id set on the
        // index.
        AppUtils.unzipAndParse(zip.getPath(), dir.getPath(), setting, index);
        assertTrue(dir.getPath().contains("."));
        // The parsed item is stored under category 3.
        assertEquals("离线新闻", ((NewsItem) DbAccess.loadNewsByCat(setting, 3).get(0)).getTitle());
        String[] files = dir.list();
        java.util.Arrays.sort(files);
        // Both entries are extracted, including the short-named p.png.
        assertEquals(List.of("list.json", "p.png"), List.of(files));
    }

    /**
     * Returns the first item whose model id equals type, or null when none does.
     */
    private NewsItem first(List items, int type) {
        for (Object item : items) {
            if (((NewsItem) item).getModelId() == type) {
                return (NewsItem) item;
            }
        }
        return null;
    }

    /** Opens a list item as the channel list does (ChannelItemClickListener). */
    private Activity open(List items, int type) throws Exception {
        NewsItem item = first(items, type);
        Intent intent = new Intent();
        // The extra is named "offlilne" as spelled here; it is true only for a URL without "http"
        // that contains "offline".
        intent.putExtra("offlilne", !item.getUrl().contains("http") && item.getUrl().contains("offline"));
        intent.putExtra("contentid", item.getContentId());
        // The model id picks which content screen opens.
        ActivityTransition.startContentActivity(setting, intent, item.getModelId());
        return AppDriver.next(setting, 10000);
    }

    @Test
    public void feedback() throws Exception {
        // Logs in as the student, so the form is prefilled with the saved contact and the feedback
        // carries user id 1.
        AppUtils.saveUserInfo(setting, new UserInfo(DrabeTro.getApiClient().login("student", "123456").getJSONObject("data")));
        setting.findViewById(R.id.ui2_setting_feedback).performClick();
        Activity form = AppDriver.next(setting, 10000);
        EditText contact = (EditText) form.findViewById(R.id.cmstopfeddback_contact);
        assertEquals("student@campus.edu", contact.getText().toString());
        // Submitting with no text gives the try-error toast.
        assertEquals(form.getString(R.string.toast_try_error), click(form, R.id.setting));
        ((EditText) form.findViewById(R.id.cmstopfeddback_title)).setText("图书馆的座位太少了");
        contact.setText("student@");
        // "student@" fails the email check.
        assertEquals(form.getString(R.string.toast_submit_email_error), click(form, R.id.setting));
        contact.setText("");
        // An empty contact is accepted, the feedback is sent and the form closes.
        assertEquals("感谢您的反馈", click(form, R.id.setting));
        assertTrue(form.isFinishing());
        // Only this test sends feedback, so record 0 is this one.
        JSONObject sent = AppDriver.server.getRecords("feedback").getJSONObject(0);
        assertEquals("图书馆的座位太少了", sent.getString("content"));
        assertEquals(1, sent.getInt("userid"));
        assertTrue(sent.getString("system_version").startsWith("Android"));
        assertEquals(AppUtils.getAppVersionName(form), sent.getString("app_version"));
    }

    @Test
    public void aboutPages() throws Exception {
        // Saves the server's splash data for 480 by 800, which the about pages are built from.
        AppUtils.saveSplashData(setting, DrabeTro.getApiClient().getSplashScreen(480, 800));
        int[] rows = { R.id.ui2_setting_aboutus, R.id.ui2_setting_vertion, R.id.ui2_setting_push };
        int[] texts = { R.string.about_us_content, R.string.about_download, R.string.about_push_content };
        // Each row opens an about page whose HTML holds the string paired with it in texts.
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Activity about = AppDriver.next(setting, 10000);
            String shown = shadowOf((WebView) about.findViewById(R.id.about_content)).getLastLoadDataWithBaseURL().data;
            assertTrue(shown, shown.contains(about.getString(texts[i])));
        }
        // the terms link of the login screen; no update is offered when the server has no newer version
        AppConfig config = AppUtils.getSplashData(setting);
        // Setting the stored version to the installed one leaves the server with no newer version.
        config.setAppVersion(AppUtils.getAppVersionName(setting));
        AppUtils.saveSplashData(setting, config);
        // isRegistActivity 1 opens the login screen in the mode that shows the terms link.
        Intent terms = new Intent(setting, DrabeTroLoginActivity.class).putExtra("isRegistActivity", 1);
        Activity login = Robolectric.buildActivity(DrabeTroLoginActivity.class, terms).setup().get();
        login.findViewById(R.id.on_about).performClick();
        String shown = shadowOf((WebView) AppDriver.next(login, 10000).findViewById(R.id.about_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains(setting.getString(R.string.about_terms_content)));
        // The terms page says the app is up to date and offers no download.
        assertTrue(shown.contains(setting.getString(R.string.about_latest)) && !shown.contains(setting.getString(R.string.about_download)));
    }
}
