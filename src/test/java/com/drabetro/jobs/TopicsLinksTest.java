/*
 * Drives the link, special-topic and Weibo-link screens under Robolectric against a local server
 * started before each test, and checks what each screen loads, shows or starts next. Each test
 * opens or builds an activity, polls with AppDriver.until until asynchronous loading lands, then
 * inspects toasts, the shadow WebView's last loaded URL, list adapters or the next started intent.
 * Two tests change shared static state, AppConfig.urlSuffix and the ApiClient host, and set it
 * back themselves so the tests after them see the defaults. The suffix is reset in a finally
 * block; the host is reset by a later statement in the same test.
 */
package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroArticaleDetail;
import com.drabetro.android.DrabeTroComment;
import com.drabetro.android.DrabeTroLinktoDetail;
import com.drabetro.android.DrabeTroSpTopic;
import com.drabetro.android.DrabeTroSpTopicDetail;
import com.drabetro.android.DrabeTroWeibo;
import com.drabetro.android.DrabeTroWeiboLinkDetail;
import com.drabetro.android.R;
import com.drabetro.config.AppConfig;
import com.drabetro.database.FavoriteDao;
import com.drabetro.util.ActivityTransition;
import com.drabetro.view.TopicGallery;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J16 a link item, J17 the special topics, J18 a special topic, J34 a link in a Weibo post. */
@RunWith(RobolectricTestRunner.class)
public class TopicsLinksTest {

    @Before
    public void setUp() throws Exception {
        // The server starts before every test, so each test reaches it through AppDriver.server,
        // whose base URL host() reads.
        AppDriver.startServer();
    }

    private static String host() {
        // Expected URLs are built from this base rather than written out, so the assertions hold
        // on whatever port the server gets.
        return AppDriver.server.getBaseUrl();
    }

    @Test
    public void linkItemLoadsInTheBrowserAndKeepsFavouriteShareAndComment() throws Exception {
        // the splash screen keeps the server's settings (comments open) before any content opens
        AppDriver.syncConfig();
        // A bare Activity only serves as the caller for startContentActivity; AppDriver.next then
        // picks up the activity that the call starts.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The suffix is set before the content starts, so the loaded URL is expected as host +
        // "/file/page.html" + "?client=app".
        AppConfig.urlSuffix = "?client=app";
        Activity link;
        try {
            Intent intent = new Intent().putExtra("contentid", 107);
            // Content 107 started with 3 is expected to land on DrabeTroLinktoDetail, which the
            // next assertion checks.
            ActivityTransition.startContentActivity(launcher, intent, 3);
            link = AppDriver.next(launcher, 10000);
            assertTrue(link instanceof DrabeTroLinktoDetail);
            WebView web = (WebView) link.findViewById(R.id.webView);
            // The page loads asynchronously, so the test waits for any loaded URL before it
            // compares the exact value.
            assertTrue(AppDriver.until(() -> shadowOf(web).getLastLoadedUrl() != null, 10000));
            assertEquals(host() + "/file/page.html?client=app", shadowOf(web).getLastLoadedUrl());
        } finally {
            // Resetting in finally clears the static suffix even when an assertion above fails, so
            // later tests build plain URLs.
            AppConfig.urlSuffix = "";
        }

        // The favourite button is checked twice over: by the toast it shows and by the row
        // FavoriteDao finds for 107.
        link.findViewById(R.id.btn_target).performClick();
        assertEquals(link.getString(R.string.Favorite_added), ShadowToast.getTextOfLatestToast());
        FavoriteDao favorites = new FavoriteDao(link);
        assertTrue(favorites.exists(107));
        // The DAO was opened only for this check and is closed here.
        favorites.close();

        link.findViewById(R.id.btn_share).performClick();
        // The share button opens a dialog; choosing item 0 makes OnekeyShare record a share, and
        // the last entry in OnekeyShare.shared is the one this click produced.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Map<String, Object> shared = OnekeyShare.shared.get(OnekeyShare.shared.size() - 1);
        assertEquals("校园服务大厅上线", shared.get("title"));
        assertEquals(host() + "/file/thumb.png", shared.get("imageUrl"));

        link.findViewById(R.id.btn_comment).performClick();
        Intent comments = shadowOf(link).getNextStartedActivity();
        assertEquals(DrabeTroComment.class.getName(), comments.getComponent().getClassName());
        // The comment screen is keyed by "topicid", which carries the same id 107 the link was
        // opened with.
        assertEquals(107, comments.getIntExtra("topicid", 0));
    }

    @Test
    public void topicListWithSlideshowOpensATopic() throws Exception {
        // The special-topic list is reached through the "app:special" entry of the started app.
        Activity topics = AppDriver.openApp(AppDriver.startApp(), "app:special");
        assertTrue(topics instanceof DrabeTroSpTopic);
        ListView list = ((PullToRefreshListView) topics.findViewById(R.id.channelList)).getRefreshableView();
        // rows() leaves out header and footer views, so the 2 counted here are topic rows only,
        // not the slideshow header.
        assertTrue(AppDriver.until(() -> VideosLivesTest.rows(list) > 0, 10000));
        assertEquals(2, VideosLivesTest.rows(list));
        TopicGallery gallery = (TopicGallery) topics.findViewById(R.id.topicGallery);
        // The gallery adapter is filled asynchronously; the wait ends only once it holds exactly
        // one slide.
        assertTrue(AppDriver.until(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 1, 10000));
        assertEquals("2026 迎新专题", ((TextView) topics.findViewById(R.id.galleryTitle)).getText().toString());

        // the second row (after the slideshow header): 秋季运动会专题
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("秋季运动会专题", ((TextView) row.findViewById(R.id.tv_articlelist_item_title)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.tv_articlelist_item_time)).getText().toString();
        // The time must look like yyyy-MM-dd HH:mm, for example "2026-09-01 08:30"; the text is
        // the assertion message so a failure shows what was displayed.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // Position 2 and id 2 are passed with the row built for position 2, so the click handler
        // sees that same row.
        list.performItemClick(row, 2, 2);
        Intent opened = shadowOf(topics).getNextStartedActivity();
        assertEquals(DrabeTroSpTopicDetail.class.getName(), opened.getComponent().getClassName());
        // The clicked row is expected to open topic 802 by its "contentid".
        assertEquals(802, opened.getIntExtra("contentid", 0));
        // a slide opens its topic too
        gallery.performItemClick(null, 0, 0);
        assertEquals(801, shadowOf(topics).getNextStartedActivity().getIntExtra("contentid", 0));
    }

    @Test
    public void contentThatIsMissingSaysSo() throws Exception {
        // Content 999 is not on the server, so the topic detail is expected to answer with the
        // error_topic toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroSpTopicDetail.class).putExtra("contentid", 999);
        Activity topic = Robolectric.buildActivity(DrabeTroSpTopicDetail.class, intent).setup().get();
        assertTrue(AppDriver.until(() -> topic.getString(R.string.error_topic).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // with the server gone a topic says the request failed
        com.drabetro.api.ApiClient.setHost("127.0.0.1:1");
        // The copied intent keeps its component and switches to 801, a topic that exists, so only
        // the unreachable host can cause error_http.
        Activity gone = Robolectric.buildActivity(DrabeTroSpTopicDetail.class, new Intent(intent).putExtra("contentid", 801)).setup().get();
        assertTrue(AppDriver.until(() -> gone.getString(R.string.error_http).equals(ShadowToast.getTextOfLatestToast()), 10000));
        com.drabetro.api.ApiClient.setHost("127.0.0.1:" + AppDriver.server.getPort());

        Activity link = Robolectric.buildActivity(DrabeTroLinktoDetail.class, new Intent().putExtra("contentid", 999)).setup().get();
        // A missing link item toasts wrong_data_null; sharing before any data arrived then toasts
        // to_network_wating instead of opening a dialog.
        assertTrue(AppDriver.until(() -> link.getString(R.string.wrong_data_null).equals(ShadowToast.getTextOfLatestToast()), 10000));
        link.findViewById(R.id.btn_share).performClick();
        assertEquals(link.getString(R.string.to_network_wating), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, link.findViewById(R.id.webView).getVisibility());
        // The WebView stays visible but has loaded nothing for content that does not exist.
        assertEquals(null, shadowOf((WebView) link.findViewById(R.id.webView)).getLastLoadedUrl());

        // a post link without an address: the browser offers its reload picture instead
        Activity browser = Robolectric.buildActivity(DrabeTroWeiboLinkDetail.class,
                new Intent().putExtra("title", "链接")).setup().get();
        // Only a title is given, no address; run(200) lets pending work finish before the reload
        // picture and the hidden video view are checked.
        AppDriver.run(200);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.weibo_link_refresh).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.video_content).getVisibility());
    }

    @Test
    public void topicShowsItsGroupsAndOpensAnItemByItsModel() throws Exception {
        // Topic 801 is the one the server holds with grouped items.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroSpTopicDetail.class).putExtra("contentid", 801);
        Activity topic = Robolectric.buildActivity(DrabeTroSpTopicDetail.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) topic.findViewById(R.id.topicList);
        // The adapter is set only once the topic has loaded, so the test waits for it before
        // reading groups.
        assertTrue(AppDriver.until(() -> list.getExpandableListAdapter() != null, 10000));
        assertEquals("2026 迎新专题", ((TextView) topic.findViewById(R.id.title)).getText().toString());
        android.widget.ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Topic 801 has two groups: "新闻" with two items and "图片".
        assertEquals(2, groups.getGroupCount());
        assertEquals("新闻", groups.getGroup(0));
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals("图片", groups.getGroup(1));

        // A child view is built fresh (no recycled view) for group 0, item 0; clicking it should
        // open the item by its model, here an article screen for content 101.
        View child = groups.getChildView(0, 0, false, null, list);
        assertEquals("我校举行新学期开学典礼", ((TextView) child.findViewById(R.id.item_title)).getText().toString());
        child.performClick();
        Activity article = AppDriver.next(topic, 10000);
        assertTrue(article instanceof DrabeTroArticaleDetail);
        assertEquals(101, article.getIntent().getIntExtra("contentid", 0));
    }

    @Test
    public void videoInAWeiboPostOpensInTheBrowser() throws Exception {
        // The Weibo screen is reached through the "app:weibo" entry.
        Activity weibo = AppDriver.openApp(AppDriver.startApp(), "app:weibo");
        assertTrue(weibo instanceof DrabeTroWeibo);
        ListView list = ((PullToRefreshListView) weibo.findViewById(R.id.cmstopnewslist)).getRefreshableView();
        // More than one row must have loaded, since the test reads the adapter at position 2.
        assertTrue(AppDriver.until(() -> VideosLivesTest.rows(list) > 1, 10000));
        // newest first: 5006, 5005 (the one with a video)
        View post = list.getAdapter().getView(2, null, list);
        ConnectivityManager cm = (ConnectivityManager) weibo.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back once the offline case has been
        // shown.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself offline before the video thumbnail is
        // tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        post.findViewById(R.id.video_thumb).performClick();
        Activity browser = AppDriver.next(weibo, 10000);
        assertTrue(browser instanceof DrabeTroWeiboLinkDetail);
        // offline the page fails and shows the reload picture; back online, a tap on it loads the video
        View reload = browser.findViewById(R.id.weibo_link_refresh);
        // The offline load is expected to end with the reload picture shown; the wait covers the
        // asynchronous failure.
        assertTrue(AppDriver.until(() -> reload.getVisibility() == View.VISIBLE, 10000));
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, a tap on the reload picture is expected to load the video URL
        // into video_content.
        reload.performClick();
        WebView web = (WebView) browser.findViewById(R.id.video_content);
        assertTrue(AppDriver.until(() -> shadowOf(web).getLastLoadedUrl() != null, 10000));
        assertEquals(host() + "/file/campus.mp4", shadowOf(web).getLastLoadedUrl());
    }
}
