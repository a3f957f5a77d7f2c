package com.drabetro.jobs;

import static com.drabetro.jobs.StartNavigationTest.newsList;
import static com.drabetro.jobs.StartNavigationTest.newsTitles;
import static com.drabetro.jobs.StartNavigationTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroArticaleDetail;
import com.drabetro.android.DrabeTroLivesDetail;
import com.drabetro.android.R;
import com.drabetro.database.DbAccess;
import com.drabetro.model.ChannelInfo;
import com.drabetro.model.NewsItem;
import com.drabetro.view.GuideGallery;
import com.drabetro.view.drag.DragAdapter;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J03 a channel's news list, J04 editing the channels. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNewsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((ChannelInfo) grid.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** J03: cached rows first, then the server's page with its slideshow; the end of the list loads the next page; a row opens. */
    @Test
    public void channelNewsCacheRefreshMoreAndOpen() throws Exception {
        Activity main = AppDriver.startApp();
        // a first page of 要闻 kept from an earlier visit
        List<NewsItem> cached = new ArrayList<>();
        cached.add(new NewsItem(new JSONObject("{\"contentid\":999,\"modelid\":1,\"title\":\"旧闻\",\"url\":\"\"}"), 1, "0"));
        DbAccess.replaceNewsList(main, cached, 1, "要闻");

        Activity home = AppDriver.currentTab(main);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        ListView list = newsList(pager, 1);
        assertEquals(List.of("旧闻"), newsTitles(list));
        List<String> first = List.of("我校举行新学期开学典礼", "图说开学第一天", "2026 迎新专题", "图书馆延长夜间开放时间", "你最喜欢的食堂");
        assertTrue(AppDriver.until(() -> newsTitles(list).equals(first), 10000));
        // the slideshow holds the channel's headline news
        GuideGallery gallery = (GuideGallery) list.findViewById(R.id.gallery_guide);
        assertEquals(3, gallery.getAdapter().getCount());
        assertTrue(gallery.isShown());
        // 武汉 keeps its own slides, and its live broadcast row opens the live screen
        ListView local = newsList(pager, 0);
        GuideGallery localGallery = (GuideGallery) local.findViewById(R.id.gallery_guide);
        assertTrue(AppDriver.until(() -> localGallery.getAdapter() != null && localGallery.getAdapter().getCount() == 5, 10000));
        assertEquals(3, gallery.getAdapter().getCount());
        int live = local.getHeaderViewsCount() + newsTitles(local).indexOf("校长新年致辞直播");
        local.performItemClick(local.getAdapter().getView(live, null, local), live, live);
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertEquals(DrabeTroLivesDetail.class.getName(), watch.getComponent().getClassName());
        assertEquals(401, watch.getIntExtra("contentid", 0));

        // swiping on to 校园 shows that channel's news
        pager.setCurrentItem(2);
        ListView campus = newsList(pager, 2);
        assertTrue(AppDriver.until(() -> newsTitles(campus).size() == 5, 10000));
        assertEquals("校园宣传片", newsTitles(campus).get(0));

        // scrolled to its end, 要闻 loads page 2, the server's last
        pager.setCurrentItem(1);
        AppDriver.run(200);
        list.scrollListBy(5000);
        assertTrue(AppDriver.until(() -> newsTitles(list).size() == 7, 10000));
        assertEquals(List.of("校园网络系统升级通知", "校园服务大厅上线"), newsTitles(list).subList(5, 7));
        // the server has no more: the footer says so
        TextView footer = ((PullToRefreshListView) list.getParent()).getFooterLoadingLayout().getmHintView();
        assertEquals(home.getString(R.string.pull_to_refresh_no_more_data), footer.getText().toString());
        // a newer first page pulled down replaces the list, and its end loads page 2 again
        DbAccess.replaceNewsList(main, cached, 1, "要闻");
        ((PullToRefreshListView) list.getParent()).doPullRefreshing(true, 50);
        assertTrue(AppDriver.until(() -> newsTitles(list).equals(first), 10000));
        AppDriver.run(200);
        list.scrollListBy(5000);
        assertTrue(AppDriver.until(() -> newsTitles(list).size() == 7, 10000));

        // a tapped row turns grey and opens the article
        int at = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(at, null, list);
        list.performItemClick(row, at, at);
        assertEquals(home.getResources().getColor(R.color.text_secondtext_color),
                ((TextView) row.findViewById(R.id.tv_articlelist_item_title)).getCurrentTextColor());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DrabeTroArticaleDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("contentid", 0));

        // the screen made again (e.g. turned) restores its pages before setting any up: the first (the
        // fragment manager's first) still shows 武汉
        org.robolectric.android.controller.ActivityController<? extends Activity> again =
                org.robolectric.Robolectric.buildActivity(home.getClass(), home.getIntent()).setup().recreate();
        android.os.Bundle saved = new android.os.Bundle();
        saved.putInt("page", 0);
        android.support.v4.app.Fragment restored = ((android.support.v4.app.FragmentActivity) again.get())
                .getSupportFragmentManager().getFragment(saved, "page");
        assertEquals(0, restored.getArguments().getInt("resId"));
        ListView restoredList = (ListView) ((PullToRefreshListView) restored.getView().findViewById(R.id.news_pull_list)).getRefreshableView();
        assertTrue(AppDriver.until(() -> newsTitles(restoredList).contains("校长新年致辞直播"), 10000));
    }

    /** J04: in the edit panel a tap moves a channel out, a drag reorders; saving keeps the order and the pager follows. */
    @Test
    public void editChannels() throws Exception {
        Activity main = AppDriver.startApp();
        Activity home = AppDriver.currentTab(main);
        home.findViewById(R.id.hgv_edit_button).performClick();
        AppDriver.run(200);
        assertTrue(home.findViewById(R.id.hgv_edit_panel).isShown());
        GridView mine = (GridView) home.findViewById(R.id.hdgv_selected);
        GridView others = (GridView) home.findViewById(R.id.hdgv_other);
        assertEquals(List.of("武汉", "要闻", "校园", "学术"), names(mine));
        assertEquals(List.of(), names(others));

        // the first channel stays
        mine.performItemClick(null, 0, 0);
        assertEquals("头条不可以移动", ShadowToast.getTextOfLatestToast());
        assertEquals(4, mine.getAdapter().getCount());
        // 学术 goes to the other channels, back, and out again
        mine.performItemClick(null, 3, 3);
        others.performItemClick(null, 0, 0);
        assertEquals(List.of("武汉", "要闻", "校园", "学术"), names(mine));
        mine.performItemClick(null, 3, 3);
        AppDriver.run(200);
        assertEquals(List.of("武汉", "要闻", "校园"), names(mine));
        assertEquals(List.of("学术"), names(others));

        // a long press on 校园 and a drag onto 要闻 puts it before
        View from = mine.getChildAt(2);
        View to = mine.getChildAt(1);
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppDriver.run(1000);
        float tx = to.getLeft() + to.getWidth() / 2f;
        mine.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, tx, y, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, y, 0));
        AppDriver.run(200);
        assertEquals(List.of("武汉", "校园", "要闻"), names(mine));
        assertTrue(((DragAdapter) mine.getAdapter()).changed);

        home.findViewById(R.id.hgv_edit_save_button).performClick();
        AppDriver.run(200);
        assertTrue(home.findViewById(R.id.hgv_normal_panel).isShown());
        List<String> kept = new ArrayList<>();
        for (Object c : DbAccess.loadColumnsSorted(home, 1)) {
            kept.add(((ChannelInfo) c).getName());
        }
        assertEquals(List.of("校园", "要闻"), kept);
        assertEquals("学术", ((ChannelInfo) DbAccess.loadColumnsSorted(home, 0).get(0)).getName());
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(List.of("武汉", "校园", "要闻"), texts(home.findViewById(R.id.indicator), R.id.tab_title));
        pager.setCurrentItem(1);
        ListView campus = newsList(pager, 1);
        assertTrue(AppDriver.until(() -> newsTitles(campus).size() == 5, 10000));
        assertEquals("校园宣传片", newsTitles(campus).get(0));
    }
}
