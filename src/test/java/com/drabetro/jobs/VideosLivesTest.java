/*
 * Covers the video list and detail and the live list and detail, with each screen opened through
 * the main screen's 视频 tab, the "app:live" entry, or built directly from an intent carrying
 * "contentid". Lists sit inside PullToRefreshListView; loadedList waits for rows to arrive, and
 * rows(), visible within the package and also used by TopicsLinksTest, counts data rows only.
 * Playing is checked by the ACTION_VIEW intent a button starts, or, when nothing can play, by an
 * alert or toast and no started activity.
 */
package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroComment;
import com.drabetro.android.DrabeTroLives;
import com.drabetro.android.DrabeTroLivesDetail;
import com.drabetro.android.DrabeTroVideos;
import com.drabetro.android.DrabeTroVideosDetail;
import com.drabetro.android.R;
import com.drabetro.view.refresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J19-J22: the video list and a video, the live list and a live broadcast. */
@RunWith(RobolectricTestRunner.class)
public class VideosLivesTest {

    @Before
    public void setUp() throws Exception {
        // The server starts before every test.
        AppDriver.startServer();
    }

    /** The list of a screen whose PullToRefreshListView has the given id, once it holds rows. */
    private static ListView loadedList(Activity screen, int id) {
        // getRefreshableView returns the inner ListView; the wait must succeed or the test fails.
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        assertTrue(AppDriver.until(() -> rows(list) > 0, 10000));
        return list;
    }

    /** The rows a list shows, its headers and footers left out. */
    static int rows(ListView list) {
        // A missing adapter counts as 0, so polling before the first load is fine; for example 4
        // adapter items with 1 header and 1 footer give 2 rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void videoListOpensAVideoThatPlays() throws Exception {
        // the bottom tab 视频 of the main screen
        Activity main = AppDriver.startApp();
        ((RadioGroup) main.findViewById(R.id.tab_host_widget)).getChildAt(2).performClick();
        // currentTab yields the activity the tab now shows.
        Activity videos = AppDriver.currentTab(main);
        assertTrue(videos instanceof DrabeTroVideos);
        ListView list = loadedList(videos, R.id.pull_refresh_list);
        // newest first: 校园宣传片 (301), then 毕业晚会回放 (302)
        assertEquals(2, rows(list));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("校园宣传片", ((TextView) first.findViewById(R.id.article_title)).getText().toString());
        assertEquals("三分钟看遍校园四季。", ((TextView) first.findViewById(R.id.article_summary)).getText().toString());
        // Position 0 and id 0 are passed with the first row's view.
        list.performItemClick(first, 0, 0);

        Activity detail = AppDriver.next(videos, 10000);
        assertTrue(detail instanceof DrabeTroVideosDetail);
        TextView title = (TextView) detail.findViewById(R.id.info_title);
        assertTrue(AppDriver.until(() -> "校园宣传片".equals(title.getText().toString()), 10000));
        assertEquals("宣传部", ((TextView) detail.findViewById(R.id.info_detail)).getText().toString());
        detail.findViewById(R.id.video_button).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(AppDriver.server.getBaseUrl() + "/file/campus.mp4", play.getDataString());
        detail.findViewById(R.id.comment_button).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(DrabeTroComment.class.getName(), comments.getComponent().getClassName());
        // The comment screen gets the video's id 301 as "topicid".
        assertEquals(301, comments.getIntExtra("topicid", 0));
    }

    @Test
    public void videoPlayBeforeItLoadedWarns() throws Exception {
        // no contentid: nothing loads, and play has no URL to hand over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroVideosDetail.class);
        // With no contentid nothing loads, so play has no address.
        Activity detail = Robolectric.buildActivity(DrabeTroVideosDetail.class, intent).setup().get();
        detail.findViewById(R.id.video_button).performClick();
        // Instead of starting a player, play shows an alert.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    /** J20/J22: a video or broadcast the server does not have says so instead of crashing. */
    @Test
    public void unknownVideoOrBroadcastSaysSo() throws Exception {
        // Video 9999 is unknown to the server and is expected to toast error_topic.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroVideosDetail.class).putExtra("contentid", 9999);
        Activity video = Robolectric.buildActivity(DrabeTroVideosDetail.class, intent).setup().get();
        assertTrue(AppDriver.until(() -> video.getString(R.string.error_topic).equals(ShadowToast.getTextOfLatestToast()), 10000));
        intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroLivesDetail.class).putExtra("contentid", 9999);
        Activity live = Robolectric.buildActivity(DrabeTroLivesDetail.class, intent).setup().get();
        // An unknown broadcast toasts lostfocus instead.
        assertTrue(AppDriver.until(() -> live.getString(R.string.lostfocus).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void liveListOpensABroadcastThatPlays() throws Exception {
        // The live list is reached through the "app:live" entry.
        Activity lives = AppDriver.openApp(AppDriver.startApp(), "app:live");
        assertTrue(lives instanceof DrabeTroLives);
        ListView list = loadedList(lives, R.id.pull_refresh_list);
        assertEquals(2, rows(list));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("校长新年致辞直播", ((TextView) first.findViewById(R.id.tv_articlelist_item_title)).getText().toString());
        list.performItemClick(first, 0, 0);

        Activity detail = AppDriver.next(lives, 10000);
        assertTrue(detail instanceof DrabeTroLivesDetail);
        TextView title = (TextView) detail.findViewById(R.id.info_title);
        assertTrue(AppDriver.until(() -> "校长新年致辞直播".equals(title.getText().toString()), 10000));
        // The broadcast time is shown as the server gives it.
        assertEquals("12月31日 20:00", ((TextView) detail.findViewById(R.id.info_time)).getText().toString());
        // thumbnail2 is the play control on the live screen; it hands live.mp4 to a viewer.
        detail.findViewById(R.id.thumbnail2).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(AppDriver.server.getBaseUrl() + "/file/live.mp4", play.getDataString());
    }

    @Test
    public void endedBroadcastSaysItExpired() throws Exception {
        // Broadcast 402 has ended.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrabeTroLivesDetail.class).putExtra("contentid", 402);
        Activity detail = Robolectric.buildActivity(DrabeTroLivesDetail.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.info_title);
        assertTrue(AppDriver.until(() -> "篮球联赛决赛直播".equals(title.getText().toString()), 10000));
        // Tapping play on an ended broadcast starts nothing and shows the video_expired alert.
        detail.findViewById(R.id.thumbnail2).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertEquals(detail.getString(R.string.video_expired),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
