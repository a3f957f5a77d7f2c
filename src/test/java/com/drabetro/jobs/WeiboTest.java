package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.DrabeTroShare;
import com.drabetro.android.DrabeTroWeibo;
import com.drabetro.android.DrabeTroWeiboDetail;
import com.drabetro.android.DrabeTroWeiboPics;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.PictureItem;
import com.drabetro.model.WeiboPost;
import com.drabetro.share.ShareManager;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31-J33: the official Weibo account's timeline, a post with its comments, its pictures full screen. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.syncConfig();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The rows a list shows, its headers and footers left out. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of a row (0 = the first one under the header). */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** Scrolls the list to its end, as a finger would; the list then loads its next page. */
    static void scrollToEnd(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100);
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            list.scrollListBy(100);
        }
    }

    /** The timeline as the app square opens it (isTab false), with its first page loaded. */
    private static Activity timeline() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroWeibo.class).putExtra("isTab", false);
        Activity weibo = Robolectric.buildActivity(DrabeTroWeibo.class, intent).setup().get();
        assertTrue(AppDriver.until(() -> rows(list(weibo, R.id.cmstopnewslist)) == 5, 10000));
        return weibo;
    }

    /** J31: the app square's Weibo entry; the account, its posts, more of them, a refresh, and following it. */
    @Test
    public void accountTimeline() throws Exception {
        DrabeTro.setMenuList(ActivityTransition.buildMenuList(new ArrayList()));
        Activity main = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
        Activity weibo = AppDriver.openApp(main, "app:weibo");
        assertTrue(weibo instanceof DrabeTroWeibo);
        ListView list = list(weibo, R.id.cmstopnewslist);
        assertTrue(AppDriver.until(() -> rows(list) == 5, 10000));
        assertEquals("校园新闻网", text(weibo, R.id.txt_weiboaddress));
        assertEquals("12800听众", text(weibo, R.id.txt_weibofancount));
        assertEquals("256收听", text(weibo, R.id.txt_weibocount));
        // newest first; the first post has pictures, the fourth one reposts another account's post
        View first = row(list, 0);
        assertEquals("新学期开学典礼今天上午举行，欢迎 2026 级新同学！", text(first, R.id.content));
        // the counts as the server keeps them (other tests repost and comment)
        WeiboPost post = DrabeTro.getApiClient().getWeibo("5006");
        assertEquals("转发 " + post.getRepostCount(), text(first, R.id.beimiao));
        assertEquals("" + post.getCommentCount(), text(first, R.id.pinglun));
        assertTrue(first.findViewById(R.id.pics_container).getVisibility() == View.VISIBLE);
        assertEquals("@校体育部:男子 100 米校纪录被改写：10 秒 71！", text(row(list, 3), R.id.retweet_content));

        // the end of the list loads the next page; its post shows its topic coloured and its link clickable
        scrollToEnd(list);
        assertTrue(AppDriver.until(() -> rows(list) == 6, 10000));
        Spanned last = (Spanned) ((TextView) row(list, 5).findViewById(R.id.content)).getText();
        ForegroundColorSpan topic = last.getSpans(0, last.length(), ForegroundColorSpan.class)[0];
        assertEquals("#校园生活#", last.subSequence(last.getSpanStart(topic), last.getSpanEnd(topic)).toString());
        ClickableSpan link = last.getSpans(0, last.length(), ClickableSpan.class)[0];
        assertEquals(AppDriver.server.getBaseUrl() + "/file/page.html",
                last.subSequence(last.getSpanStart(link), last.getSpanEnd(link)).toString());
        // a pull-down refresh starts again from the first page
        ((PullToRefreshListView) weibo.findViewById(R.id.cmstopnewslist)).doPullRefreshing(true, 0);
        assertTrue(AppDriver.until(() -> rows(list) == 5, 10000));

        // follow: the Sina sign-in page, then the follow request with the account's uid
        TextView follow = (TextView) weibo.findViewById(R.id.button_home);
        assertEquals("收听", follow.getText().toString());
        ShareManager.getInstance(weibo).saveToken(null, null, 0, null); // not signed in to Sina yet
        follow.performClick();
        Dialog signIn = ShadowDialog.getLatestDialog();
        WebView page = findWebView(signIn.getWindow().getDecorView());
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        String back = authorize.getHeaderField("Location");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));
        assertTrue(AppDriver.until(() -> "已收听".equals(follow.getText().toString()), 10000));
        JSONArray sent = AppDriver.server.getRecords("weibo");
        assertEquals("follow", sent.getJSONObject(sent.length() - 1).getString("kind"));
        assertEquals("2000001", sent.getJSONObject(sent.length() - 1).getString("name"));
        // the next visit remembers it
        assertEquals("已收听", text(timeline(), R.id.button_home));
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The detail of the first post, opened from its row. */
    private static Activity firstPost(Activity weibo) throws Exception {
        row(list(weibo, R.id.cmstopnewslist), 0).performClick();
        Activity detail = AppDriver.next(weibo, 10000);
        assertTrue(detail instanceof DrabeTroWeiboDetail);
        assertTrue(AppDriver.until(() -> rows(list(detail, R.id.content_list)) == 5, 10000));
        return detail;
    }

    /** J32: a post from its row; author, text, counts and comments, more comments; repost and comment open the share screen. */
    @Test
    public void postWithComments() throws Exception {
        Activity detail = firstPost(timeline());
        assertEquals("校园新闻网", text(detail, R.id.txtview_name));
        assertEquals("12800听众", text(detail, R.id.txtview_gender));
        assertEquals("256收听", text(detail, R.id.txtview_location));
        assertTrue(detail.findViewById(R.id.txtview_name).isShown());
        assertEquals("新学期开学典礼今天上午举行，欢迎 2026 级新同学！", text(detail, R.id.time));
        assertEquals("来自微博 weibo.com", text(detail, R.id.weibo_content));
        WeiboPost post = DrabeTro.getApiClient().getWeibo("5006");
        assertEquals("" + post.getRepostCount(), text(detail, R.id.repost));
        assertEquals("" + post.getCommentCount(), text(detail, R.id.source));
        assertEquals(2, ((GridView) detail.findViewById(R.id.picgridview)).getAdapter().getCount());
        // comments newest first, five a page; the end of the list brings the rest
        ListView comments = list(detail, R.id.content_list);
        assertEquals("学长学姐好", text(row(comments, 0), R.id.post_content));
        assertEquals("新生丙", text(row(comments, 0), R.id.post_username));
        scrollToEnd(comments);
        assertTrue(AppDriver.until(() -> rows(comments) == post.getCommentCount(), 10000));
        assertEquals("欢迎欢迎！", text(row(comments, 5), R.id.post_content));

        for (int[] button : new int[][] { { R.id.transmit, 1 }, { R.id.commment, 2 } }) {
            detail.findViewById(button[0]).performClick();
            Intent share = shadowOf(detail).getNextStartedActivity();
            assertEquals(DrabeTroShare.class.getName(), share.getComponent().getClassName());
            assertEquals(button[1], share.getIntExtra("transmitOrComent", 0));
            assertEquals("5006", share.getStringExtra("weiboid"));
            assertEquals("sina", share.getStringExtra("shareType"));
        }
    }

    /** J32: repost and comment before the post has loaded (the server is gone) open nothing. */
    @Test
    public void repostBeforeThePostLoadedOpensNothing() throws Exception {
        com.drabetro.api.ApiClient.setHost("127.0.0.1:1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroWeiboDetail.class).putExtra("id", "5006");
        Activity detail = Robolectric.buildActivity(DrabeTroWeiboDetail.class, intent).setup().get();
        detail.findViewById(R.id.transmit).performClick();
        detail.findViewById(R.id.commment).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    /** J31/J32: with the server gone the timeline stops loading, its follow button can be tapped again, a post offers a reload. */
    @Test
    public void unreachableServerEndsTheTimelinesLoading() throws Exception {
        ApiClient.setHost("127.0.0.1:1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroWeibo.class).putExtra("isTab", false);
        Activity weibo = Robolectric.buildActivity(DrabeTroWeibo.class, intent).setup().get();
        assertTrue(AppDriver.until(() -> !weibo.findViewById(R.id.progressbar_loading).isShown(), 10000));
        assertTrue(weibo.findViewById(R.id.button_home).isClickable());
        Intent post = new Intent(RuntimeEnvironment.getApplication(), DrabeTroWeiboDetail.class).putExtra("id", "5006");
        Activity detail = Robolectric.buildActivity(DrabeTroWeiboDetail.class, post).setup().get();
        assertTrue(AppDriver.until(() -> detail.findViewById(R.id.refresh).isShown(), 10000));
    }

    /** J33: a post's picture opens them full screen; swipe to the second one and save it. */
    @Test
    public void picturesFullScreen() throws Exception {
        Activity detail = firstPost(timeline());
        GridView grid = (GridView) detail.findViewById(R.id.picgridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        Activity pics = AppDriver.next(detail, 10000);
        assertTrue(pics instanceof DrabeTroWeiboPics);
        assertTrue(AppDriver.until(() -> "1/2".equals(text(pics, R.id.position)), 10000));
        ((ViewPager) pics.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", text(pics, R.id.position));
        ShadowToast.reset();
        pics.findViewById(R.id.share).performClick();
        assertTrue(AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        String url = AppDriver.server.getBaseUrl() + "/file/thumb.png";
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length()));
        assertEquals(AppUtils.md5(url) + ".png", saved.getName());
        assertTrue(saved.length() > 0);

        // a picture whose address has no image extension is saved as .jpg
        File photo = new File(pics.getCacheDir(), "photo");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PictureItem> one = new ArrayList<>();
        one.add(new PictureItem(new org.json.JSONObject().put("original_pic", photo.getPath())));
        Activity local = Robolectric.buildActivity(DrabeTroWeiboPics.class,
                new Intent(pics, DrabeTroWeiboPics.class).putExtra("listItem", one)).setup().get();
        assertTrue(AppDriver.until(() -> "1/1".equals(text(local, R.id.position)), 10000));
        ShadowToast.reset();
        local.findViewById(R.id.share).performClick();
        assertTrue(AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(AppUtils.md5(photo.getPath()) + ".jpg",
                new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length())).getName());
    }
}
