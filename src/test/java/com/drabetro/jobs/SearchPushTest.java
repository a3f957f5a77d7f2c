/*
 * Drives the search screen, push message handling and the message centre under Robolectric. setUp
 * starts the server, syncs config, sets the menu list and builds the main activity that each test
 * opens screens from. Push tests send text through XGPushManager, then check what DbAccess stored
 * and which notifications the NotificationManager shadow holds. The message centre test stores ten
 * pushes first, then pages through them and checks the read colour. push builds the JSON payload,
 * and stored reads back what was saved.
 */
package com.drabetro.jobs;

import static com.drabetro.jobs.WeiboTest.rows;
import static com.drabetro.jobs.WeiboTest.scrollToEnd;
import static com.drabetro.jobs.WeiboTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.DrabeTroArticaleDetail;
import com.drabetro.android.DrabeTroMessage;
import com.drabetro.android.DrabeTroSearchNews;
import com.drabetro.android.R;
import com.drabetro.database.DbAccess;
import com.drabetro.model.PushMessage;
import com.drabetro.util.ActivityTransition;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J35 search, J36 a push message and its notification, J37 the message centre. */
@RunWith(RobolectricTestRunner.class)
public class SearchPushTest {
    /**
     * Pushes, stored messages and notifications are all reached through the application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity main;

    /**
     * Runs before each test, so every test starts from a fresh main activity with the server
     * running.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.syncConfig();
        DrabeTro.setMenuList(ActivityTransition.buildMenuList(new ArrayList()));
        main = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view, so rows not on screen can
     * still be read.
     */
    private static String title(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.tv_articlelist_item_title);
    }

    /** J35: a keyword searched with the button, more pages, a row opens its article; the keyboard's action; no match. */
    @Test
    public void searchNews() throws Exception {
        // The "app:search" link must open the search screen.
        Activity search = AppDriver.openApp(main, "app:search");
        assertTrue(search instanceof DrabeTroSearchNews);
        EditText input = (EditText) search.findViewById(R.id.search_news_input);
        ListView list = WeiboTest.list(search, R.id.search_news_listview);
        input.setText("校园");
        search.findViewById(R.id.search_news_button).performClick();
        // A search for "校园" gives 5 rows on the first page.
        assertTrue(AppDriver.until(() -> rows(list) == 5, 10000));
        assertEquals("校园宣传片", title(list, 0));
        assertEquals("校园网络系统升级通知", title(list, 3));
        // Scrolling to the end loads the next page, which adds two rows for 7 in all.
        scrollToEnd(list);
        assertTrue(AppDriver.until(() -> rows(list) == 7, 10000));
        assertEquals("校园服务大厅上线", title(list, 6));
        // Row 3 is the network upgrade notice, and it opens the article with content id 103.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Activity article = AppDriver.next(search, 10000);
        assertTrue(article instanceof DrabeTroArticaleDetail);
        assertEquals(103, article.getIntent().getIntExtra("contentid", 0));

        // the keyboard's enter key searches too
        input.setText("图书馆");
        // A full key press, down then up, triggers the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A new search replaces the rows rather than appending, leaving the 2 library results.
        assertTrue(AppDriver.until(() -> rows(list) == 2, 10000));
        assertEquals("图书馆延长夜间开放时间", title(list, 0));
        assertEquals("校园服务大厅上线", title(list, 1));

        // nothing found: the list stays and a message says so
        ShadowToast.reset();
        input.setText("火星");
        search.findViewById(R.id.search_news_button).performClick();
        // Waits for the toast; the reset above keeps an older toast from satisfying the wait.
        assertTrue(AppDriver.until(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals("没有搜索到相关内容", ShadowToast.getTextOfLatestToast());
        // The previous 2 results stay when nothing matches.
        assertEquals(2, rows(list));
    }

    /**
     * The title goes into the JSON unescaped, so it must not contain quotes; push(101, 1, "X")
     * gives an aps object with title "X", alert "X，点击查看", contentid 101 and modelid 1.
     */
    private static String push(int contentId, int modelId, String title) {
        return "{\"aps\":{\"title\":\"" + title + "\",\"alert\":\"" + title + "，点击查看\",\"contentid\":" + contentId
                + ",\"modelid\":" + modelId + "}}";
    }

    private List<PushMessage> stored() {
        // Reads the saved messages through DbAccess with arguments 1 and 100; no test here stores
        // more than ten.
        return DbAccess.loadMessages(app, 1, 100);
    }

    /** J36: the push service delivers a message; it is stored once, a notification shows, its tap opens the article. */
    @Test
    public void pushNotification() throws Exception {
        // Registers with the push service before any message is sent.
        XGPushManager.registerPush(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A true return shows the message was accepted for delivery.
        assertTrue(XGPushManager.pushTextMessage(app, push(101, 1, "我校举行新学期开学典礼")));
        assertTrue(AppDriver.until(() -> stored().size() == 1, 10000));
        assertEquals("我校举行新学期开学典礼", stored().get(0).getTitle());
        // The first message's notification uses id 0, with the title as content title and the
        // alert as content text.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("我校举行新学期开学典礼", shadowOf(shown).getContentTitle().toString());
        assertEquals("我校举行新学期开学典礼，点击查看", shadowOf(shown).getContentText().toString());

        // the same message again is neither stored nor shown a second time
        notifications.cancelAll();
        // A push with the same content is sent again after all notifications were cleared.
        XGPushManager.pushTextMessage(app, push(101, 1, "我校举行新学期开学典礼"));
        AppDriver.run(500);
        assertEquals(1, stored().size());
        // No new notification under id 0 confirms the duplicate was ignored.
        assertNull(shadowOf(notifications).getNotification(0));

        // the tap
        shown.contentIntent.send();
        // A one-slot array lets the lambda keep the started intent it found.
        Intent[] opened = new Intent[1];
        // Polls for the activity that the notification's pending intent started.
        assertTrue(AppDriver.until(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        assertEquals(DrabeTroArticaleDetail.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(101, opened[0].getIntExtra("contentid", 0));
        // Builds the article from the captured intent so the test can check its web view appears.
        Activity article = Robolectric.buildActivity(DrabeTroArticaleDetail.class, opened[0]).setup().get();
        assertTrue(AppDriver.until(() -> article.getWindow().getDecorView().findViewById(R.id.articleweb) != null, 10000));

        // a message that is not JSON: its notification's tap opens the main screen
        XGPushManager.pushTextMessage(app, "明天上午停水");
        // The notification for non-JSON text also uses id 0.
        assertTrue(AppDriver.until(() -> shadowOf(notifications).getNotification(0) != null, 10000));
        shadowOf(notifications).getNotification(0).contentIntent.send();
        // Skips any other started activity until the main screen's intent appears.
        assertTrue(AppDriver.until(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null
                && DrabeTroActivity.class.getName().equals(opened[0].getComponent().getClassName()), 10000));
    }

    /** J37: the message centre lists the stored messages newest first, nine a page; a row is marked read and opens its item. */
    @Test
    public void messageCentre() throws Exception {
        // none yet
        ShadowToast.reset();
        // With no messages stored, the centre opens and shows a toast saying so.
        Activity empty = AppDriver.openApp(main, "app:message");
        assertTrue(empty instanceof DrabeTroMessage);
        // The wait's result is ignored here; the assertion after it fails if no toast came.
        AppDriver.until(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());

        XGPushManager.registerPush(app);
        // Each title pairs with the content id and model id at the same index below.
        String[] titles = { "开学典礼", "图书馆延长开放", "网络升级", "运动会落幕", "清真窗口", "量子讲座", "服务大厅",
            "图说开学", "秋日校园", "运动会瞬间" };
        // Ids 101 to 106 use model 1, 107 uses model 3, and 201 to 203 use model 2.
        int[][] items = { { 101, 1 }, { 102, 1 }, { 103, 1 }, { 104, 1 }, { 105, 1 }, { 106, 1 }, { 107, 3 },
            { 201, 2 }, { 202, 2 }, { 203, 2 } };
        for (int i = 0; i < items.length; i++) {
            XGPushManager.pushTextMessage(app, push(items[i][0], items[i][1], titles[i]));
        }
        // Waits until all ten are stored, since delivery may finish after the sends return.
        assertTrue(AppDriver.until(() -> stored().size() == 10, 10000));

        Activity centre = AppDriver.openApp(main, "app:message");
        ListView list = WeiboTest.list(centre, R.id.pull_refresh_list);
        // The first page shows nine rows, newest first, so the last push, 运动会瞬间, is row 0.
        assertEquals(9, rows(list));
        assertEquals("运动会瞬间", title(list, 0));
        scrollToEnd(list);
        // The tenth row, the first push 开学典礼, arrives only after scrolling.
        assertTrue(AppDriver.until(() -> rows(list) == 10, 10000));
        assertEquals("开学典礼", title(list, 9));

        // the second row (秋日校园, a picture group) opens its group and is then shown as read
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The centre starts the picture group screen itself, so its shadow records the intent.
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.drabetro.android.DrabeTroGroupPicsDetail", opened.getComponent().getClassName());
        // Row 1 is 秋日校园, content 202 with model 2.
        assertEquals(202, opened.getIntExtra("contentid", 0));
        // Reopening the centre rebuilds the rows, so they pick up the new read state.
        Activity again = AppDriver.openApp(main, "app:message");
        ListView reopened = WeiboTest.list(again, R.id.pull_refresh_list);
        int read = app.getResources().getColor(R.color.col_channeldown);
        assertEquals(read, ((TextView) reopened.getAdapter().getView(1, null, reopened)
                .findViewById(R.id.tv_articlelist_item_title)).getCurrentTextColor());
        // Row 0, never opened, keeps a colour different from the read colour.
        assertTrue(read != ((TextView) reopened.getAdapter().getView(0, null, reopened)
                .findViewById(R.id.tv_articlelist_item_title)).getCurrentTextColor());
    }
}
