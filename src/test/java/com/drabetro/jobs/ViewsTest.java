/*
 * Drives three gestures through Robolectric activities against the server started by AppDriver: a
 * pull-down refresh of the lives list, scrolling search results to load their next page, and a
 * long-press drag that swaps the last two channels in the home's edit panel. The static helpers
 * are shared by all three tests. touch sends one synthetic MotionEvent, rows counts data rows,
 * intent builds a launch Intent, and names joins channel names so the order can be compared as one
 * string. Each waiting step goes through AppDriver.until, and its result is asserted, so a
 * condition not met in time fails the test.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroLives;
import com.drabetro.android.DrabeTroSearchNews;
import com.drabetro.android.R;
import com.drabetro.model.ChannelInfo;
import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Issue 6: the pull-down refresh, the scroll that loads the next page, and the drag that reorders channels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    /**
     * Builds a single-pointer event whose down time and event time are both now, and delivers it
     * through dispatchTouchEvent so the view's own touch handling runs. The event is recycled
     * afterwards because obtain takes it from a shared pool.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Subtracts header and footer views from the adapter count; for example, an adapter count of 4
     * with one header and one footer gives 2. getAdapter must not be null here, which is why
     * scrollToEndLoadsNextPage checks it first.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Every activity these tests build gets isTab set to false.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isTab", false);
    }

    /** Pulling the lives list down past its header fetches the list again and shows it. */
    @Test
    public void pullDownRefreshes() throws Exception {
        AppDriver.startServer();
        // A first launch while online fills the list with the server's two lives and leaves a
        // stored first page under first_page_live_info, which the next lines read back as JSON.
        Activity first = Robolectric.buildActivity(DrabeTroLives.class, intent(DrabeTroLives.class)).setup().get();
        ListView firstList = ((PullToRefreshListView) first.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(AppDriver.until(() -> rows(firstList) == 2, 10000));
        // an older first page kept from an earlier start, shown while offline
        JSONObject kept = new JSONObject(AppUtils.getFirstPageInfo(first, "first_page_live_info"));
        // Removing the second entry and renaming the first makes the kept page easy to tell from
        // the server's: one row titled 昨天的直播 instead of two.
        kept.getJSONArray("data").remove(1);
        kept.getJSONArray("data").getJSONObject(0).put("title", "昨天的直播");
        AppUtils.saveFirstPageInfo(first, kept.toString(), "first_page_live_info");
        ConnectivityManager cm = (ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active NetworkInfo is saved so the same object can be restored before the refresh;
        // with it set to null, the second activity sees no network and must show the kept page.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity lives = Robolectric.buildActivity(DrabeTroLives.class, intent(DrabeTroLives.class)).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) lives.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        // Also waits for a laid-out child, because getChildAt(0) below reads a row view, not just
        // the adapter count.
        assertTrue(AppDriver.until(() -> rows(list) == 1 && list.getChildCount() > 0, 10000));
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.tv_articlelist_item_title);
        assertEquals("昨天的直播", title.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The gesture is a down at y 50, then 20 moves in 20-pixel steps from 70 to 450, then an
        // up at 450: a 400-pixel downward drag on the pull view itself.
        touch(pull, MotionEvent.ACTION_DOWN, 100, 50);
        for (int y = 70; y <= 450; y += 20) {
            touch(pull, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(pull, MotionEvent.ACTION_UP, 100, 450);
        // Two rows again means the server's list has replaced the kept one.
        assertTrue(AppDriver.until(() -> rows(list) == 2, 10000));
        AppDriver.run(300);
        title = (TextView) list.getChildAt(0).findViewById(R.id.tv_articlelist_item_title);
        assertEquals("校长新年致辞直播", title.getText().toString());
        // A scrollY of 0 shows the pull view came back to rest after the refresh.
        assertEquals(0, pull.getScrollY());
    }

    /** Scrolling the search results to their end loads the next page (9 results for 校, 5 a page). */
    @Test
    public void scrollToEndLoadsNextPage() throws Exception {
        AppDriver.startServer();
        Activity search = Robolectric.buildActivity(DrabeTroSearchNews.class, intent(DrabeTroSearchNews.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_news_input)).setText("校");
        search.findViewById(R.id.ui2_top_title_confirm).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_news_listview)).getRefreshableView();
        assertTrue(AppDriver.until(() -> list.getAdapter() != null && rows(list) == 5, 10000));
        AppDriver.run(300);
        // Sends six upward swipes, each from y 400 to 40 in 18 moves of 20 pixels, to push the
        // list past its last row. The next page then adds the remaining four results to the first
        // five, giving 9.
        for (int i = 0; i < 6; i++) {
            touch(list, MotionEvent.ACTION_DOWN, 100, 400);
            for (int y = 380; y >= 40; y -= 20) {
                touch(list, MotionEvent.ACTION_MOVE, 100, y);
            }
            touch(list, MotionEvent.ACTION_UP, 100, 40);
            AppDriver.run(200);
        }
        assertTrue(AppDriver.until(() -> rows(list) == 9, 10000));
    }

    /** In the home's channel edit panel, a long press and a drag move a channel; "完成" keeps the new order. */
    @Test
    public void dragReordersChannels() throws Exception {
        AppDriver.startServer();
        Activity main = AppDriver.startApp();
        Activity home = AppDriver.currentTab(main);
        home.findViewById(R.id.hgv_edit_button).performClick();
        GridView grid = (GridView) home.findViewById(R.id.hdgv_selected);
        AppDriver.run(500);
        // The last two grid cells are the drag source and target; since before ends with 要闻 校园 学术,
        // 学术 is dragged onto 校园.
        int last = grid.getChildCount() - 1;
        String before = names(grid);
        assertTrue(before, before.endsWith("要闻 校园 学术"));
        View from = grid.getChildAt(last);
        View to = grid.getChildAt(last - 1);
        // Touch points are cell centres in the grid's own coordinates, because getLeft and getTop
        // are relative to the grid that receives the events.
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // held past the long-press time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A small 5-pixel move comes first, then a jump to the target cell's centre at the same
        // height; the up there drops the channel.
        touch(grid, MotionEvent.ACTION_MOVE, x - 5, y);
        touch(grid, MotionEvent.ACTION_MOVE, to.getLeft() + to.getWidth() / 2f, y);
        touch(grid, MotionEvent.ACTION_UP, to.getLeft() + to.getWidth() / 2f, y);
        // The adapter order has already changed on drop, before saving: 校园 学术 becomes 学术 校园.
        assertEquals(before.replace("校园 学术", "学术 校园"), names(grid));
        home.findViewById(R.id.hgv_edit_save_button).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.hgv_edit_panel).getVisibility());
        // the home opened again has the saved order
        Activity again = AppDriver.currentTab(main);
        // Reads the grid of the activity that currentTab returns again, so the check covers the
        // saved order and not only the edited adapter.
        assertEquals(before.replace("校园 学术", "学术 校园"), names((GridView) again.findViewById(R.id.hdgv_selected)));
    }

    /**
     * Joins getName of every adapter item with single spaces and no leading space; for example,
     * 要闻, 校园 and 学术 give "要闻 校园 学术". It reads the adapter, not child views, so items off screen
     * are included.
     */
    static String names(GridView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((ChannelInfo) grid.getAdapter().getItem(i)).getName());
        }
        return out.toString();
    }
}
