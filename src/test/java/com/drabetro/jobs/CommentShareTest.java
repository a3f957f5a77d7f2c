/*
 * Drives the comment and share screens in Robolectric against a local test server, then checks
 * both what the screens show (rows, toasts, dialogs) and what the server recorded. Before each
 * test, setUp starts the server and syncs the configuration. Private helpers do four jobs: find
 * the comment list inside its pull-to-refresh wrapper, count only its data rows, read a row's
 * text, and tap a row and pick an entry from the popup it opens. The last helper returns the
 * newest server record of a given kind. Tests prepare data by posting comments directly through
 * the API client with a login token. Some tests point the API host at an unreachable port so that
 * later calls fail.
 */
package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroComment;
import com.drabetro.android.DrabeTroLoginActivity;
import com.drabetro.android.DrabeTroShare;
import com.drabetro.android.DrabeTroWeiboDetail;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.UserInfo;
import com.drabetro.share.qq.WebviewActivity;
import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J07-J09 and J13: comments, posting and replying, up-vote and report, sharing to Sina and Tencent Weibo. */
@RunWith(RobolectricTestRunner.class)
public class CommentShareTest {
    /**
     * The application context, used to build intents, read string resources and edit shared
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with the server up and the configuration
        // synced.
        AppDriver.startServer();
        AppDriver.syncConfig();
    }

    /**
     * Logs in with the fixed student account and returns data.userauth from the reply, which
     * postComment takes as its auth argument.
     */
    private static String token() throws Exception {
        return DrabeTro.getApiClient().login("student", "123456").getJSONObject("data").getString("userauth");
    }

    /**
     * Saves the logged-in user's data so the screen acts as that user. commentNeedsLoginAndText
     * shows that before this call, sending a comment opens the login screen instead.
     */
    private static void login(Activity screen) throws Exception {
        AppUtils.saveUserInfo(screen, new UserInfo(DrabeTro.getApiClient().login("student", "123456").getJSONObject("data")));
    }

    /** The comment screen as an article's comment button opens it. */
    private Activity comments(int id) {
        // Both extras carry the same number, so the article id also serves as the topic id.
        Intent intent = new Intent(app, DrabeTroComment.class).putExtra("contentid", id).putExtra("topicid", id);
        return Robolectric.buildActivity(DrabeTroComment.class, intent).setup().get();
    }

    private static ListView list(Activity screen) {
        // The layout holds a pull-to-refresh wrapper. Its refreshable view is the plain ListView
        // whose adapter the helpers read.
        return ((PullToRefreshListView) screen.findViewById(R.id.cmstopcommentlist_listview)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // Only data rows are counted. For example, a count of 4 with one header and one footer
        // gives 2 comments.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A row's text; "" while a worker thread is refilling the list. */
    private static String text(ListView list, int row, int id) {
        try {
            // Builds a fresh row from the adapter instead of reading on-screen children, so rows
            // scrolled out of view can still be read.
            return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String content(ListView list, int row) {
        return text(list, row, R.id.tv_group_news_cerri_first_news_top_content);
    }

    /** Taps a comment and picks an entry of its popup (0 顶, 1 回复, 2 举报). */
    private void choose(ListView list, int row, int entry) {
        // Position and id are both the row index. The popup that opens is then taken as the
        // application's most recent PopupWindow, and its content view is the entry list.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AdapterView<?> menu = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
    }

    private static JSONObject last(String records) throws Exception {
        // The newest record is the array's last element. On an empty array, getJSONObject(-1)
        // throws a JSONException, so the test fails.
        JSONArray all = AppDriver.server.getRecords(records);
        return all.getJSONObject(all.length() - 1);
    }

    @Test
    public void commentButtonOpensCommentsWithFloorsRefreshAndMore() throws Exception {
        Activity article = ArticleTest.openArticle(101);
        article.findViewById(R.id.span_comment).performClick();
        Activity screen = AppDriver.next(article, 10000);
        assertTrue(screen instanceof DrabeTroComment);
        ListView list = list(screen);
        // Article 101 starts with two comments on the server.
        assertTrue(AppDriver.until(() -> rows(list) == 2, 10000));
        assertEquals("同乐同乐", content(list, 0));
        ViewGroup floors = (ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.top_comment_container);
        // The first comment shows one quoted floor, and that floor contains the other comment's
        // text.
        assertEquals(1, floors.getChildCount());
        assertTrue(AppDriver.describe(floors).contains("开学快乐！"));

        // five more comments arrive: pulling down shows the first page, scrolling to its end loads the rest
        String auth = token();
        // Five posts bring the total to seven. The refresh below shows a first page of five, and
        // reaching its end loads the other two.
        for (int i = 1; i <= 5; i++) {
            DrabeTro.getApiClient().postComment(screen, 101, auth, 0, "第" + i + "条", 0);
        }
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.cmstopcommentlist_listview);
        pull.doPullRefreshing(true, 0);
        assertTrue(AppDriver.until(() -> rows(list) == 5, 10000));
        // Reports a visible window from item 1 covering count-1 items out of count, so the last
        // item is on screen. This is what asks for the next page.
        pull.onScroll(list, 1, list.getCount() - 1, list.getCount());
        assertTrue(AppDriver.until(() -> rows(list) == 7, 10000));
        // Comments are listed newest first, so the oldest one lands on the last row, index 6.
        assertEquals("开学快乐！", content(list, 6));

        // comments switched off in the configuration: the button only says so
        app.getSharedPreferences("SplashData_info", 0).edit().putInt("isOpen", 0).commit();
        article.findViewById(R.id.span_comment).performClick();
        assertNull(shadowOf(article).getNextStartedActivity());
        assertEquals(app.getString(R.string.comment_close), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void commentAndReplyAreSentWithTheUsersTokenAndShown() throws Exception {
        Activity screen = comments(102);
        ListView list = list(screen);
        // Article 102 starts with one comment.
        assertTrue(AppDriver.until(() -> rows(list) == 1, 10000));
        login(screen);
        EditText input = (EditText) screen.findViewById(R.id.cmstopcomment_input);
        input.setText("图书馆真贴心");
        screen.findViewById(R.id.cmstopcomment_feedback).performClick();
        // The new comment shows at the top, so the older one moves to row 1.
        assertTrue(AppDriver.until(() -> rows(list) == 2 && "图书馆真贴心".equals(content(list, 0)), 10000));
        assertEquals(1, last("comments").getInt("userid"));

        // Entry 1 of row 1 starts a reply to the older comment. The same input box and send button
        // are then used for the reply text.
        choose(list, 1, 1);
        input.setText("同意");
        screen.findViewById(R.id.cmstopcomment_feedback).performClick();
        assertTrue(AppDriver.until(() -> rows(list) == 3, 10000));
        // The reply's record carries the replied-to comment in followid.
        assertEquals(3, last("comments").getInt("followid"));
        // The reply may land on row 0 or row 1, so the test looks up whichever row holds its text.
        int reply = "同意".equals(content(list, 0)) ? 0 : 1;
        // The reply's row also shows the text of the comment it answers.
        assertTrue(AppDriver.describe(list.getAdapter().getView(reply, null, list)).contains("考试周加油。"));
    }

    @Test
    public void commentNeedsLoginAndText() throws Exception {
        Activity screen = comments(102);
        EditText input = (EditText) screen.findViewById(R.id.cmstopcomment_input);
        input.setText("匿名评论");
        screen.findViewById(R.id.cmstopcomment_feedback).performClick();
        // With no saved user, sending opens the login screen instead of posting.
        assertEquals(DrabeTroLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        login(screen);
        // Counts the records before the empty send, so the test can check afterwards that nothing
        // was posted.
        int sent = AppDriver.server.getRecords("comments").length();
        input.setText("");
        screen.findViewById(R.id.cmstopcomment_feedback).performClick();
        assertTrue(AppDriver.until(() -> "请填写内容之后发表".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(sent, AppDriver.server.getRecords("comments").length());
    }

    @Test
    public void upVoteAndReportAreCountedAndASecondReportIsRefused() throws Exception {
        // A null screen is passed because this post is made before any activity exists.
        DrabeTro.getApiClient().postComment(null, 106, token(), 0, "讲座很精彩", 0);
        Activity screen = comments(106);
        ListView list = list(screen);
        assertTrue(AppDriver.until(() -> rows(list) == 1, 10000));
        login(screen);
        // After an up-vote the row label reads the count, a space, then the comments string, e.g.
        // "1 " + label.
        String votes = "1 " + app.getString(R.string.comments);
        choose(list, 0, 0);
        // rows == 1 also guards against reading the row while the list is being refilled.
        assertTrue(AppDriver.until(() -> rows(list) == 1 && votes.equals(text(list, 0, R.id.comments)), 10000));

        choose(list, 0, 2);
        assertTrue(AppDriver.until(() -> app.getString(R.string.ReportJUSuccess).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The second report of the same comment is refused, so exactly one report record exists.
        choose(list, 0, 2);
        assertTrue(AppDriver.until(() -> "您已经举报过了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, AppDriver.server.getRecords("reports").length());
    }

    /** J07/J09: when the server is gone, the reload after an up-vote, an up-vote and a comment each say so. */
    @Test
    public void failedCallsAreReported() throws Exception {
        DrabeTro.getApiClient().postComment(null, 104, token(), 0, "图书馆开放时间延长", 0);
        Activity screen = comments(104);
        ListView list = list(screen);
        assertTrue(AppDriver.until(() -> rows(list) == 1, 10000));
        login(screen);
        // the up-vote reaches the server (held while the host changes), then the comments reload fails
        synchronized (AppDriver.server) {
            choose(list, 0, 0);
            AppDriver.run(300);
            ApiClient.setHost("127.0.0.1:1");
        }
        assertTrue(AppDriver.until(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()), 10000));

        // This second up-vote itself now fails to connect and gets its own failure toast.
        choose(list, 0, 0);
        assertTrue(AppDriver.until(() -> app.getString(R.string.SurportFailure).equals(ShadowToast.getTextOfLatestToast()), 10000));

        ((EditText) screen.findViewById(R.id.cmstopcomment_input)).setText("没有发出去");
        screen.findViewById(R.id.cmstopcomment_feedback).performClick();
        assertTrue(AppDriver.until(() -> app.getString(R.string.failed_to_submit).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After a failed send, the progress indicator must be hidden again.
        assertEquals(View.GONE, screen.findViewById(R.id.load_progress).getVisibility());
    }

    @Test
    public void weiboRepostSignsInToSinaAndTheCommentReusesIt() throws Exception {
        Intent intent = new Intent(app, DrabeTroWeiboDetail.class).putExtra("id", "5006");
        Activity detail = Robolectric.buildActivity(DrabeTroWeiboDetail.class, intent).setup().get();
        // Waits until the screen's private weibo field, read by reflection, has been loaded.
        assertTrue(AppDriver.until(() -> ArticleTest.field(detail, "weibo") != null, 10000));
        detail.findViewById(R.id.transmit).performClick();
        Activity share = AppDriver.next(detail, 10000);
        ((EditText) share.findViewById(R.id.share_form_content_input)).setText("欢迎新同学");
        share.findViewById(R.id.ui2_top_title_confirm).performClick();
        // Sina's sign-in page: once the user agrees it goes back to the redirect address with the token
        Dialog signIn = ShadowDialog.getLatestDialog();
        WebView page = webView(signIn.getWindow().getDecorView());
        // With redirects off, the sign-in URL's Location header, which is the redirect back
        // carrying the token, can be read.
        HttpURLConnection http = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        http.setInstanceFollowRedirects(false);
        // That redirect address is handed to the page's WebViewClient as if the page itself had
        // navigated there.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, http.getHeaderField("Location"));
        assertTrue(AppDriver.until(share::isFinishing, 10000));
        JSONObject sent = last("weibo");
        // The recorded text is the user's words followed by two spaces, as the expected string
        // shows.
        assertEquals("sina repost 5006 欢迎新同学  ", sent.getString("platform") + " " + sent.getString("kind") + " "
                + sent.getString("id") + " " + sent.getString("text"));

        // The comment action is expected to finish without a second sign-in dialog, reusing the
        // token obtained above.
        detail.findViewById(R.id.commment).performClick();
        Activity comment = AppDriver.next(detail, 10000);
        ((EditText) comment.findViewById(R.id.share_form_content_input)).setText("说得好");
        comment.findViewById(R.id.ui2_top_title_confirm).performClick();
        assertTrue(AppDriver.until(comment::isFinishing, 10000));
        assertEquals("comment 说得好  ", last("weibo").getString("kind") + " " + last("weibo").getString("text"));
    }

    private static WebView webView(View view) {
        // The view must be a WebView or a ViewGroup, since it is cast before its children are
        // read. If the view is already a WebView, the loop does not run.
        for (int i = 0; !(view instanceof WebView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = ((ViewGroup) view).getChildAt(i);
            // WebView is itself a ViewGroup, so a child WebView passes this check and the
            // recursive call returns it at once.
            if (found instanceof ViewGroup && (found = webView(found)) != null) {
                return (WebView) found;
            }
        }
        // Returns null when no WebView is found anywhere below.
        return view instanceof WebView ? (WebView) view : null;
    }

    @Test
    public void articleSharedToTencentWithOwnTextWithinTheCounter() throws Exception {
        Activity article = ArticleTest.openArticle(101);
        // the "to Tencent Weibo" entry of the share popup (no button of the screen shows that popup)
        View popup = ((PopupWindow) ArticleTest.field(article, "morePopup")).getContentView();
        popup.findViewById(R.id.popup_share_to_qq).performClick();
        // The controller is kept so the share screen can be paused and resumed later.
        ActivityController<DrabeTroShare> controller = Robolectric.buildActivity(DrabeTroShare.class,
                shadowOf(article).getNextStartedActivity()).setup();
        DrabeTroShare share = controller.get();
        EditText input = (EditText) share.findViewById(R.id.share_form_content_input);
        TextView counter = (TextView) share.findViewById(R.id.share_form_char_counter);
        // The counter shows the characters left out of 140. A 150-character input is cut to 140,
        // leaving 0. The seven characters of "推荐：开学典礼" leave 133.
        assertEquals("140", counter.getText().toString());
        input.setText(new String(new char[150]).replace('\0', '好'));
        assertEquals(140, input.length());
        assertEquals("0", counter.getText().toString());
        input.setText("推荐：开学典礼");
        assertEquals("133", counter.getText().toString());
        share.findViewById(R.id.ui2_top_title_confirm).performClick();

        // Tencent's sign-in page shows the verifier; the page's script hands its HTML to the app
        Activity signIn = AppDriver.next(share, 10000);
        assertTrue(signIn instanceof WebviewActivity);
        WebView page = webView(signIn.getWindow().getDecorView());
        String html;
        // The \A delimiter makes the scanner return the whole page as one token.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Calls getHTML on the interface registered as "Methods", just as the page's script would.
        // setAccessible lets the reflective call through even if its class is not public.
        Object js = shadowOf(page).getJavascriptInterface("Methods");
        java.lang.reflect.Method getHtml = js.getClass().getMethod("getHTML", String.class);
        getHtml.setAccessible(true);
        getHtml.invoke(js, html);
        assertTrue(AppDriver.until(signIn::isFinishing, 10000));
        // Pausing and resuming acts as the share screen returning to the front after sign-in
        // closes. Only after this is it expected to finish.
        controller.pause().resume();
        assertTrue(AppDriver.until(share::isFinishing, 10000));
        assertEquals(app.getString(R.string.share_succeed), ShadowToast.getTextOfLatestToast());
        // As with Sina, the recorded text ends in two spaces.
        assertEquals("qq update 推荐：开学典礼  ", last("weibo").getString("platform") + " " + last("weibo").getString("kind")
                + " " + last("weibo").getString("text"));
    }
}
