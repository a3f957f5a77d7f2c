package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.DrabeTroGroupPicsDetail;
import com.drabetro.android.DrabeTroGroupPicsNewsDetail;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.database.FavoriteDao;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.util.ActivityTransition;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J14 a picture group by content id, J15 the picture channel. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.syncConfig();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** J14: model 2 opens the group; pictures swipe with captions and count; tap, save, favourite, comment, share. */
    @Test
    public void pictureGroupById() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("contentid", 201);
        ActivityTransition.startContentActivity(list, intent, 2);
        Activity detail = AppDriver.next(list, 10000);
        assertTrue(detail instanceof DrabeTroGroupPicsDetail);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        assertTrue(AppDriver.until(() -> "1/3".equals(text(detail, R.id.page_total_text)), 10000));
        assertEquals("图说开学第一天", text(detail, R.id.page_index_text));
        assertEquals("新生在报到处排队", text(detail, R.id.page_name_text));
        AppDriver.run(300);
        pager.setCurrentItem(2);
        assertEquals("2/3", text(detail, R.id.page_total_text));
        assertEquals("志愿者帮新生搬运行李", text(detail, R.id.page_name_text));
        // past the last picture the pager comes back to it
        pager.setCurrentItem(3);
        pager.setCurrentItem(4);
        assertTrue(AppDriver.until(() -> pager.getCurrentItem() == 3, 5000));
        assertEquals("3/3", text(detail, R.id.page_total_text));

        // a tap on the picture hides the header and the text, a second one shows them again
        View header = detail.findViewById(R.id.pic_detail_header);
        View info = detail.findViewById(R.id.page_info_layout);
        View photo = findPhoto(pager);
        tap(photo);
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, info.getVisibility());
        tap(photo);
        assertTrue(header.isShown() && info.isShown());

        // save the current picture (the second)
        pager.setCurrentItem(2);
        detail.findViewById(R.id.download_button).performClick();
        assertTrue(AppDriver.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"), 10000));
        String saved = ShadowToast.getTextOfLatestToast().substring("图片已保存到".length());
        assertTrue(new File(saved).length() > 0);
        assertEquals(com.drabetro.util.AppUtils.md5(AppDriver.server.getBaseUrl() + "/file/splash.png") + ".png", new File(saved).getName());

        // favourite, and again to remove it
        detail.findViewById(R.id.collect_button).performClick();
        FavoriteDao dao = new FavoriteDao(detail);
        assertTrue(dao.exists(201));
        detail.findViewById(R.id.collect_button).performClick();
        assertTrue(!dao.exists(201));
        dao.close();

        // comment opens the comment list of the group's topic
        detail.findViewById(R.id.comment_button).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.drabetro.android.DrabeTroComment", comments.getComponent().getClassName());
        assertEquals(201, comments.getIntExtra("topicid", 0));

        // share hands title and link to the share stand-in
        detail.findViewById(R.id.share_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        java.util.Map<String, Object> shared = OnekeyShare.shared.get(OnekeyShare.shared.size() - 1);
        assertEquals("图说开学第一天", shared.get("title"));
        assertEquals(AppDriver.server.getBaseUrl() + "/file/page.html", shared.get("url"));
    }

    /** J14: with the server gone the group says it got no data. */
    @Test
    public void unreachableServerSaysNoData() throws Exception {
        ApiClient.setHost("127.0.0.1:1");
        Activity detail = ArticleTest.open(DrabeTroGroupPicsDetail.class, 201);
        assertTrue(AppDriver.until(() -> detail.getString(R.string.wrong_data_null).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** J14: download before the group has loaded (its load failed) says there is no data. */
    @Test
    public void downloadBeforeTheGroupLoadedSaysSo() throws Exception {
        com.drabetro.api.ApiClient.setHost("127.0.0.1:1");
        Activity detail = ArticleTest.open(DrabeTroGroupPicsDetail.class, 201);
        detail.findViewById(R.id.download_button).performClick();
        assertEquals(detail.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
    }

    /** J14 offline: after the offline download, the group opens from its package without a network. */
    @Test
    public void offlinePictureGroup() throws Exception {
        com.drabetro.service.hznydx.DownloadService.finished = false;
        Robolectric.buildService(com.drabetro.service.hznydx.DownloadService.class).create().startCommand(0, 1);
        assertTrue(AppDriver.until(() -> com.drabetro.service.hznydx.DownloadService.finished, 20000));
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("contentid", 201);
        intent.putExtra("offlilne", true);
        ActivityTransition.startContentActivity(list, intent, 2);
        Activity detail = AppDriver.next(list, 10000);
        assertTrue(AppDriver.until(() -> "1/3".equals(text(detail, R.id.page_total_text)), 10000));
        assertEquals("新生在报到处排队", text(detail, R.id.page_name_text));
        // without the package and the network the screen says so
        intent.removeExtra("offlilne");
        ActivityTransition.startContentActivity(list, intent, 2);
        Activity online = AppDriver.next(list, 10000);
        assertTrue(AppDriver.until(() -> online.getString(2131099802).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", text(online, R.id.page_total_text));
    }

    /**
     * The picture wall on a low screen: the server's short page ends it, so its bottom asks for more; a picture
     * scrolled far out of sight is let go and comes back near the top; volume keys go to the system.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h80dp")
    public void pictureWall() throws Exception {
        com.drabetro.group.WaterPullActivity wall = Robolectric.buildActivity(com.drabetro.group.WaterPullActivity.class).setup().get();
        android.view.ViewGroup columns = (android.view.ViewGroup) wall.findViewById(R.id.column_container);
        assertTrue(AppDriver.until(() -> columns.getChildCount() == 2
                && ((android.view.ViewGroup) columns.getChildAt(0)).getChildCount() == 2, 10000));
        android.widget.ImageView first = ((com.drabetro.group.GroupPicItemView) ((android.view.ViewGroup) columns.getChildAt(0)).getChildAt(0)).getLogo();
        assertTrue(AppDriver.until(() -> first.getDrawable() != null, 10000));
        int volume = android.view.KeyEvent.KEYCODE_VOLUME_UP;
        assertTrue(!wall.onKeyDown(volume, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, volume)));

        android.widget.ScrollView scroll = (android.widget.ScrollView) wall.findViewById(R.id.scrollView);
        // at the bottom the server is asked for its next page; the first picture, far above, is let go
        scroll.scrollTo(0, columns.getHeight());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ((android.graphics.drawable.BitmapDrawable) first.getDrawable()).getBitmap());
        assertTrue(AppDriver.until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 10000));
        // back at the top it loads again
        scroll.scrollTo(0, 0);
        assertTrue(AppDriver.until(() -> ((android.graphics.drawable.BitmapDrawable) first.getDrawable()).getBitmap() != null, 10000));
    }

    /** A loaded picture of the pager. */
    private static View findPhoto(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.widget.ImageView photo = (android.widget.ImageView) pager.getChildAt(i).findViewById(2131165471);
            if (photo.getDrawable() != null) {
                return photo;
            }
        }
        return null;
    }

    private static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        AppDriver.run(600);
    }

    /** J15: the picture tab lists the groups; a group opens and swiping past its end moves to the next group. */
    @Test
    public void pictureChannel() throws Exception {
        Activity main = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_host_widget);
        RadioButton pictureTab = null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("图片".equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) {
                pictureTab = (RadioButton) tabs.getChildAt(i);
            }
        }
        assertNotNull(pictureTab);
        pictureTab.performClick();
        Activity channel = AppDriver.currentTab(main);
        assertTrue(channel instanceof PullToRefreshSampleActivity);
        // a volume key is left to the system
        int volume = android.view.KeyEvent.KEYCODE_VOLUME_UP;
        assertTrue(!channel.onKeyDown(volume, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, volume)));
        ListView list = (ListView) channel.findViewById(R.id.xListView);
        assertTrue(AppDriver.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10000));
        // (3 groups in two columns: 2 rows)
        // pull down and let go: the list reloads page 1
        TextView pullHint = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getChildAt(1);
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 1000, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 100, 1000, 0));
        assertEquals("正在加载...", pullHint.getText().toString());
        assertTrue(AppDriver.until(() -> "下拉刷新".equals(pullHint.getText().toString()), 10000));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // "查看更多" asks for page 2, which the server does not have: the list keeps its 3 groups
        android.view.ViewGroup footer = (android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        assertTrue(AppDriver.until(() -> "查看更多".equals(((TextView) ((android.view.ViewGroup) footer.getChildAt(0)).getChildAt(1)).getText().toString()), 10000));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // the 3 groups stand in two columns
        assertEquals(2, ((android.view.ViewGroup) row).getChildCount());
        assertEquals("图说开学第一天", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // the first group opens; past its last picture the next group of the list follows
        row.findViewById(R.id.imageView1).performClick();
        Activity detail = AppDriver.next(channel, 10000);
        assertTrue(detail instanceof DrabeTroGroupPicsNewsDetail);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        assertTrue(AppDriver.until(() -> "1/3".equals(text(detail, R.id.page_total_text)), 10000));
        AppDriver.run(300);
        assertEquals("图说开学第一天", text(detail, R.id.page_index_text));
        pager.setCurrentItem(3);
        AppDriver.run(300);
        assertEquals("宿舍里的第一张合影", text(detail, R.id.page_name_text));
        pager.setCurrentItem(4);
        assertTrue(AppDriver.until(() -> "运动会精彩瞬间".equals(text(detail, R.id.page_index_text)), 10000));
        assertEquals("1/1", text(detail, R.id.page_total_text));
        assertEquals("百米决赛冲线", text(detail, R.id.page_name_text));

        // with the server gone, a group says it got no data
        ApiClient.setHost("127.0.0.1:1");
        row.findViewById(R.id.imageView1).performClick();
        Activity gone = AppDriver.next(channel, 10000);
        assertTrue(AppDriver.until(() -> gone.getString(R.string.wrong_data_null).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
