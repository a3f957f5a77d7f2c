/*
 * Calls the shared ApiClient directly, without a screen, with a bare Activity as the context. It
 * checks login answers, token-guarded comment posting and reading back, paged channel lists with
 * the paging state they save locally, and article parsing. It also checks how a non-JSON answer or
 * an unreachable host becomes an ApiException carrying a resource string. The failure test changes
 * the client's static path and host, which every later call through ApiClient then uses.
 */
package com.drabetro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.crash.ApiException;
import com.drabetro.database.DbAccess;
import com.drabetro.model.Article;
import com.drabetro.model.CommentContext;
import com.drabetro.model.NewsItem;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The API transport and the parsing that every screen rests on, against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * A plain activity, used only as the context for calls that need one and for reading resource
     * strings.
     */
    private Activity activity;
    private ApiClient api;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = DrabeTro.getApiClient();
    }

    @Test
    public void loginChecksPasswordAndWritesCarryTheToken() throws Exception {
        // A wrong password does not throw: it returns JSON with state false and a non-empty
        // message.
        JSONObject refused = api.login("student", "wrong");
        assertFalse(refused.getBoolean("state"));
        assertFalse(refused.getString("message").isEmpty());

        // The token is read from data.userauth in the successful login answer and passed as the
        // auth argument of writes.
        String auth = api.login("student", "123456").getJSONObject("data").getString("userauth");
        // a write without the token is refused and its message kept for the screen
        assertFalse(api.postComment(activity, 101, "", 0, "没有登录", 0));
        // The refusal's text is kept in DrabeTro's static error message for a screen to show.
        assertFalse(DrabeTro.getErrorMessage().isEmpty());
        // with it, the posted text arrives and is read back
        assertTrue(api.postComment(activity, 101, auth, 0, "写得真好", 0));
        List comments = api.getComments(activity, 101, 1, "");
        // The just-posted comment is expected at index 0 of page 1 for topic 101.
        assertEquals("写得真好", ((CommentContext) comments.get(0)).getContent());
    }

    @Test
    public void listPagesAndDetailsParse() {
        // Channel 1, page 1. The local paging record for channel 1 must then report more news, and
        // page 2 must clear it.
        List first = api.getContentListPaged(activity, 1, 1, "", "", "要闻");
        assertEquals(5, first.size());
        assertTrue(DbAccess.getRefreshInfo(activity, 1).hasMoreNews());
        List second = api.getContentListPaged(activity, 1, 2, "", "", "要闻");
        assertFalse(second.isEmpty());
        assertFalse(DbAccess.getRefreshInfo(activity, 1).hasMoreNews());
        // Only the first page's five rows are expected in the locally kept list, even after page 2
        // was loaded.
        assertEquals(first.size(), DbAccess.loadNewsList(activity, 1).size());

        // The detail is fetched by the first row's content id; its body containing "<" shows HTML
        // markup came through.
        Article article = api.getArticle(((NewsItem) first.get(0)).getContentId());
        assertEquals(((NewsItem) first.get(0)).getTitle(), article.getTitle());
        assertTrue(article.getContent().contains("<"));
    }

    @Test
    public void failuresBecomeApiExceptionsWithTheirMessage() {
        // an answer that is not JSON
        ApiClient.setPath("file/page.html");
        try {
            api.getArticle(101);
            fail();
        } catch (ApiException e) {
            assertEquals(activity.getString(R.string.wrong_data_type), e.getMessage());
        }
        // no server at all
        ApiClient.setHost("127.0.0.1:1");
        try {
            api.getArticle(101);
            fail();
        } catch (ApiException e) {
            assertEquals(activity.getString(R.string.net_not_response), e.getMessage());
        }
    }
}
