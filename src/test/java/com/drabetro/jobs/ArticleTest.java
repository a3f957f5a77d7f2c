/*
 * Drives the article-related screens against the local server: opening an article from a channel
 * row, the load failure toasts, the full-screen image view, the favourite toggles on three kinds
 * of detail screen, the favourites list, and the share paths. Helpers build a detail screen with a
 * contentid extra, wait until the article's HTML reaches its WebView, and read that HTML back from
 * the WebView shadow. Private fields such as the loaded detail or the share popup are read by
 * reflection through field. Each test starts the server and syncs the configuration before it
 * opens any screen.
 */
package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.DrabeTroArticaleDetail;
import com.drabetro.android.DrabeTroFavNews;
import com.drabetro.android.DrabeTroGroupPicsDetail;
import com.drabetro.android.DrabeTroLinktoDetail;
import com.drabetro.android.DrabeTroSingleImageShow;
import com.drabetro.android.R;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.api.ApiClient;
import com.drabetro.database.FavoriteDao;
import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.PicDetail;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J05, J06, J10, J11, J12: read an article, its image full screen, favourites, share. The article's font size
 * and its offline package are in SettingsTest (fontSize, offlineDownload), which reach them from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * The application context, used for resource strings and for building the DAOs that check
     * stored state.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.syncConfig();
    }

    /** A detail screen as a list row opens it (ActivityTransition: contentid in the Intent). */
    static <T extends Activity> T open(Class<T> screen, int contentId) {
        // The Intent names the screen class and carries contentid, as a tapped list row would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("contentid", contentId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The article screen once the server's article is in its page. */
    static Activity openArticle(int contentId) {
        Activity article = open(DrabeTroArticaleDetail.class, contentId);
        WebView web = (WebView) article.findViewById(R.id.articleweb);
        // The shadow's last loadDataWithBaseURL stays null until the screen hands its HTML to the
        // WebView. The wait is bounded at 10000.
        assertTrue(AppDriver.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000));
        return article;
    }

    static String page(Activity article) {
        // Returns the HTML last passed to the article WebView. It is meant for use after
        // openArticle, because before any load the shadow's record is null.
        return shadowOf((WebView) article.findViewById(R.id.articleweb)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void newsRowOpensTheArticleAndMarksItRead() throws Exception {
        // currentTab returns the activity shown in the main screen's current tab, expected to be
        // the home screen.
        Activity home = AppDriver.currentTab(Robolectric.buildActivity(DrabeTroActivity.class).setup().get());
        assertTrue(home instanceof DrabeTroHome);
        // the first channel page: its list holds the slideshow header, then the rows
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.news_pull_list)).getRefreshableView();
        // Child 0 is the slideshow header, so the wait is for a second child that already holds a
        // title view.
        assertTrue(AppDriver.until(() -> list.getChildCount() > 1
                && list.getChildAt(1).findViewById(R.id.tv_articlelist_item_title) != null, 10000));
        View row = list.getChildAt(1);
        assertEquals("我校举行新学期开学典礼", ((TextView) row.findViewById(R.id.tv_articlelist_item_title)).getText().toString());
        // The time slot of the row is read here and later compared with the article's comment
        // count plus " 评论".
        String count = ((TextView) row.findViewById(R.id.tv_articlelist_item_time)).getText().toString();
        list.performItemClick(row, 1, 0);

        // next returns the activity that home started, waiting up to 10000.
        Activity article = AppDriver.next(home, 10000);
        assertTrue(article instanceof DrabeTroArticaleDetail);
        WebView web = (WebView) article.findViewById(R.id.articleweb);
        assertTrue(AppDriver.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000));
        // the server's page may not reach other origins through file URLs
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        String html = page(article);
        // The page must contain the title, the source name, the body text, and the publish time.
        // That time is given in seconds, multiplied by 1000 for Date, and formatted as yyyy-MM-dd
        // HH:mm in the default time zone.
        assertTrue(html, html.contains("我校举行新学期开学典礼") && html.contains("校园新闻网")
                && html.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1797500000L * 1000)))
                && html.contains("新学期开学典礼在体育馆隆重举行"));
        assertEquals(count, ((TextView) article.findViewById(R.id.more)).getText() + " 评论");
        // Opening the article leaves a row for content 101 in the NewsDealInfo table, which is how
        // read state is checked.
        assertTrue(new NewsDealInfoDao(app).exists(101));
    }

    /** J05: with the server gone an article or a link stops loading and says the network failed. */
    @Test
    public void unreachableServerEndsTheArticlesLoading() throws Exception {
        // The host is static, so both screens opened below fail to connect.
        ApiClient.setHost("127.0.0.1:1");
        Activity article = open(DrabeTroArticaleDetail.class, 101);
        // Each screen ends loading by setting its own progress view to GONE, and each shows its
        // own toast: tip_detail_no_net for the article, net_isnot_response for the link.
        assertTrue(AppDriver.until(() -> article.findViewById(R.id.progress).getVisibility() == View.GONE, 10000));
        assertEquals(app.getString(R.string.tip_detail_no_net), ShadowToast.getTextOfLatestToast());
        Activity link = open(DrabeTroLinktoDetail.class, 107);
        assertTrue(AppDriver.until(() -> link.findViewById(R.id.progressBar).getVisibility() == View.GONE, 10000));
        assertEquals(app.getString(R.string.net_isnot_response), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picLinkShowsTheImageFullScreenZoomsAndSaves() throws Exception {
        Activity article = openArticle(101);
        // Captures the first href whose value starts with pic:, up to the closing quote.
        Matcher link = Pattern.compile("href=\"(pic:[^\"]+)\"").matcher(page(article));
        assertTrue(link.find());
        WebView web = (WebView) article.findViewById(R.id.articleweb);
        // Calls the WebView client directly, as a tap on that link would, and the client starts
        // the image screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));

        Activity show = AppDriver.next(article, 10000);
        assertTrue(show instanceof DrabeTroSingleImageShow);
        android.widget.ImageView photo = (android.widget.ImageView) show.findViewById(R.id.iv_photo);
        // The wait ends only once a bitmap is shown, and its width of 16 matches the image the
        // server serves.
        assertTrue(AppDriver.until(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 16, 10000));
        // a double tap zooms in
        float[] before = new float[9];
        photo.getImageMatrix().getValues(before);
        // Both taps share down time t. The downs come 100 apart and each up follows its down by
        // 20, at the same point, which is read as a double tap.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        float[] after = new float[9];
        photo.getImageMatrix().getValues(after);
        // Matrix index 0 is the x scale, which a double tap must double, within 0.01.
        assertEquals(2 * before[0], after[0], 0.01);

        show.findViewById(R.id.save).performClick();
        // The toast text is the prefix followed by the saved file's path, so stripping the prefix
        // gives the path.
        assertTrue(AppDriver.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"), 10000));
        String path = ShadowToast.getTextOfLatestToast().substring("图片已保存到".length());
        // A file length above 0 shows the image was actually written.
        assertTrue(path, new File(path).length() > 0);
    }

    @Test
    public void favouriteButtonsSaveAndRemoveArticlePictureGroupAndLink() throws Exception {
        Activity article = openArticle(101);
        TextView star = (TextView) article.findViewById(R.id.span_favorite);
        star.performClick();
        // The star text shows the state: icon_star when saved, icon_star_empty after the second
        // click removes it.
        assertEquals(app.getString(R.string.icon_star), star.getText().toString());
        assertEquals(app.getString(R.string.tips_collected), ShadowToast.getTextOfLatestToast());
        assertTrue(new FavoriteDao(app).exists(101));
        star.performClick();
        assertEquals(app.getString(R.string.icon_star_empty), star.getText().toString());
        assertFalse(new FavoriteDao(app).exists(101));

        Activity group = open(DrabeTroGroupPicsDetail.class, 201);
        // The group screen counts as loaded once its private picDetail, read by reflection, has a
        // title; the link screen once its article field is set.
        toggle(group, () -> ((PicDetail) field(group, "picDetail")).getTitle() != null, R.id.collect_button, 201,
                R.string.collect_success, R.string.uncollect_toast);
        Activity link = open(DrabeTroLinktoDetail.class, 107);
        toggle(link, () -> field(link, "article") != null, R.id.btn_target, 107, R.string.Favorite_added, R.string.Favorite_cancelled);
    }

    /**
     * Waits for the screen to load, then clicks once to add and again to remove, checking the
     * toast and the stored favourite for the id after each click.
     */
    private void toggle(Activity screen, BooleanSupplier loaded, int button, int id, int added, int removed) {
        assertTrue(AppDriver.until(loaded, 10000));
        screen.findViewById(button).performClick();
        assertEquals(app.getString(added), ShadowToast.getTextOfLatestToast());
        assertTrue(new FavoriteDao(app).exists(id));
        screen.findViewById(button).performClick();
        assertEquals(app.getString(removed), ShadowToast.getTextOfLatestToast());
        assertFalse(new FavoriteDao(app).exists(id));
    }

    @Test
    public void myFavouritesListsSavedItemsAndOpensThemByModel() throws Exception {
        Robolectric.buildActivity(DrabeTroFavNews.class).setup();
        // With no favourites yet, the list screen reports 暂无收藏 in a toast.
        assertTrue(AppDriver.until(() -> "暂无收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
        openArticle(101).findViewById(R.id.span_favorite).performClick();
        openArticle(102).findViewById(R.id.span_favorite).performClick();
        Activity main = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
        // openApp follows the app:favorite route from the main screen and returns the screen it
        // opens.
        Activity favs = AppDriver.openApp(main, "app:favorite");
        assertTrue(favs instanceof DrabeTroFavNews);
        ListView list = ((PullToRefreshListView) favs.findViewById(R.id.cmstopcommentlist_listview)).getRefreshableView();
        // Data rows are the count minus header and footer views. The wait's result is not checked
        // here, so the next line asserts it.
        AppDriver.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10000);
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Adapter position 1 is expected to be article 102.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("图书馆延长夜间开放时间", ((TextView) row.findViewById(R.id.tv_articlelist_item_title)).getText().toString());
        list.performItemClick(row, 1, 1);
        // The started Intent shows the favourite opens by its model: the article class with
        // contentid 102.
        Intent opened = shadowOf(favs).getNextStartedActivity();
        assertEquals(DrabeTroArticaleDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(102, opened.getIntExtra("contentid", 0));
    }

    @Test
    public void shareButtonHandsTheArticleToOneKeyShareAndSmsMailBuildIntents() throws Exception {
        Activity article = openArticle(101);
        // The share text joins title, page URL and summary with ###; the SMS and mail checks
        // expect it unchanged.
        String text = "我校举行新学期开学典礼###" + AppDriver.server.getBaseUrl() + "/file/page.html###全体新生与教职工参加了在体育馆举行的开学典礼。";
        article.findViewById(R.id.span_share).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 0 of the share chooser hands the article to OnekeyShare.
        chooser.clickOnItem(0);
        // OnekeyShare.shared records each share as a map, and the last entry is the one just made.
        Map<String, Object> shared = OnekeyShare.shared.get(OnekeyShare.shared.size() - 1);
        assertEquals("SinaWeibo", shared.get("platform"));
        assertEquals("我校举行新学期开学典礼", shared.get("title"));
        // The text sent to the platform is the share text followed by a space and the page URL
        // again.
        assertEquals(text + " " + AppDriver.server.getBaseUrl() + "/file/page.html", shared.get("text"));
        assertEquals(AppDriver.server.getBaseUrl() + "/file/thumb.png", shared.get("imageUrl"));

        // the SMS and e-mail entries of the share popup (no button of the screen shows that popup)
        View popup = ((android.widget.PopupWindow) field(article, "morePopup")).getContentView();
        popup.findViewById(R.id.popup_share_to_sms).performClick();
        Intent sms = shadowOf(article).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));
        popup.findViewById(R.id.popup_share_to_email).performClick();
        // The mail Intent is wrapped in a chooser, so the real Intent is read from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses. A missing or
     * unreadable field becomes an AssertionError so the test fails.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
