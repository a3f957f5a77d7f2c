/*
 * Covers logging in, registering, retrieving a password, the avatar and logout on the user centre,
 * and the app square grid of DrabeTroActivity, the main screen, against the local server. Before
 * each test the server starts, a menu list built from an empty list is installed and the main
 * activity is set up; its controller is kept so tests can pause and resume it, making the screen
 * show the saved user again. Form tests type into fields and use click() to pair each button press
 * with the toast that answers it. Server failure is provoked by pointing ApiClient at port 1 and
 * then back at the server's port, and results are checked through the UserInfo that AppUtils
 * stores and the records the server keeps.
 */
package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.AppEntry;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J38-J42: log in, register, forgotten password, user centre, app square (the main screen's right menu). */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * The controller drives the main screen's lifecycle (pause and resume); screen is the activity
     * it manages.
     */
    private ActivityController<DrabeTroActivity> main;
    private Activity screen;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        // The menu list is installed before the main activity is built, here from an empty list.
        DrabeTro.setMenuList(ActivityTransition.buildMenuList(new ArrayList()));
        main = Robolectric.buildActivity(DrabeTroActivity.class).setup();
        // Every test starts from this freshly set up main screen.
        screen = main.get();
    }

    private TextView view(Activity a, int id) {
        // Casts to TextView, which also covers the clickable labels and buttons the tests read.
        return (TextView) a.findViewById(id);
    }

    /**
     * Text is set directly, so no key events or input filters take part.
     */
    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a button and waits for the toast that answers it. */
    private String click(Activity a, int id) {
        // The reset keeps a toast left from an earlier step from being read as this click's
        // answer; the wait's result is not checked, so a missing toast shows up in the caller's
        // comparison.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        AppDriver.until(() -> ShadowToast.getLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logIn() throws Exception {
        // "点击登录" is what the name label shows while nobody is logged in.
        assertEquals("点击登录", view(screen, R.id.my_name).getText().toString());
        view(screen, R.id.my_name).performClick();
        Activity login = AppDriver.next(screen, 10000);
        // Checks run in this order: empty name, empty password, a password the server rejects, an
        // unreachable server, then success.
        assertEquals(screen.getString(R.string.app_name_blank), click(login, R.id.login_button));
        type(login, R.id.phone_input, "student");
        assertEquals(screen.getString(R.string.app_password_blank), click(login, R.id.login_button));
        type(login, R.id.password_sms, "wrong1");
        assertEquals("用户名或密码错误", click(login, R.id.login_button));
        type(login, R.id.password_sms, "123456");
        // the server gone: the screen says so
        ApiClient.setHost("127.0.0.1:1");
        // Port 1 is expected to refuse the connection, which the login screen reports as
        // network_valid.
        assertEquals(screen.getString(R.string.network_valid), click(login, R.id.login_button));
        ApiClient.setHost("127.0.0.1:" + AppDriver.server.getPort());
        assertEquals(screen.getString(R.string.login_success), click(login, R.id.login_button));
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
        // Pausing and resuming the main screen makes it show the saved user again; the label is
        // polled because the update may come later.
        main.pause().resume();
        AppDriver.until(() -> "student".equals(view(screen, R.id.my_name).getText().toString()), 10000);
        assertEquals("student", view(screen, R.id.my_name).getText().toString());
        assertEquals("注销", view(screen, R.id.register_login).getText().toString());
        // The e-mail comes from the login data the server returned, as AppUtils has stored it.
        assertEquals("student@campus.edu", AppUtils.getUserInfo(screen).getEmail());
    }

    @Test
    public void registerByEmail() throws Exception {
        // While logged out, register_login opens the e-mail registration screen.
        view(screen, R.id.register_login).performClick();
        Activity reg = AppDriver.next(screen, 10000);
        assertEquals(screen.getString(R.string.email_register), view(reg, R.id.top_title_txt).getText().toString());
        type(reg, R.id.reg_name_input, "newcomer");
        type(reg, R.id.reg_email_input, "newcomer@campus");
        // Each bad input gets its own message: "newcomer@campus" fails the address check, "12345"
        // is under the minimum length, and "pass word" is rejected as a password.
        assertEquals(screen.getString(R.string.app_email_error), click(reg, R.id.register_button));
        type(reg, R.id.reg_email_input, "newcomer@campus.edu");
        type(reg, R.id.password_input, "12345");
        assertEquals(screen.getString(R.string.app_password_min), click(reg, R.id.register_button));
        type(reg, R.id.password_input, "pass word");
        assertEquals(screen.getString(R.string.app_password_error), click(reg, R.id.register_button));
        type(reg, R.id.password_input, "secret7");
        ApiClient.setHost("127.0.0.1:1");
        assertEquals(screen.getString(R.string.network_valid), click(reg, R.id.register_button));
        ApiClient.setHost("127.0.0.1:" + AppDriver.server.getPort());
        assertEquals(screen.getString(R.string.loginmodel_regist_success), click(reg, R.id.register_button));
        // The first record in the server's "users" store holds the new address, showing the
        // request reached the server.
        assertEquals("newcomer@campus.edu", AppDriver.server.getRecords("users").getJSONObject(0).getString("email"));
        assertEquals("newcomer", AppUtils.getUserInfo(screen).getUserName());
        // Registering also logs the new user in: the name and a non-empty auth value are stored.
        assertTrue(AppUtils.getUserInfo(screen).getUserAuth().length() > 0);
        // a name the server already has
        type(reg, R.id.reg_name_input, "newcomer");
        type(reg, R.id.reg_email_input, "second@campus.edu");
        type(reg, R.id.password_input, "secret7");
        assertEquals("用户名已存在", click(reg, R.id.register_button));
    }

    @Test
    public void retrievePassword() throws Exception {
        view(screen, R.id.my_name).performClick();
        Activity login = AppDriver.next(screen, 10000);
        // switch_to_regist puts the login screen into the mode titled account_regist; here the
        // name goes in login_email_input and the address in login_password_sms.
        view(login, R.id.switch_to_regist).performClick();
        assertEquals(screen.getString(R.string.account_regist), view(login, R.id.top_title_txt).getText().toString());
        type(login, R.id.login_email_input, "student");
        type(login, R.id.login_password_sms, "student");
        // "student" is not an address, so the check fails before any request is sent.
        assertEquals(screen.getString(R.string.app_email_error), click(login, R.id.email_login_button));
        type(login, R.id.login_password_sms, "teacher@campus.edu");
        // A valid address that does not belong to the user gets the server's mismatch message.
        assertEquals("用户名与邮箱不匹配", click(login, R.id.email_login_button));
        type(login, R.id.login_password_sms, "student@campus.edu");
        ApiClient.setHost("127.0.0.1:1");
        assertEquals(screen.getString(R.string.network_valid), click(login, R.id.email_login_button));
        ApiClient.setHost("127.0.0.1:" + AppDriver.server.getPort());
        assertEquals("密码已发送到 student@campus.edu", click(login, R.id.email_login_button));
        // The server's "mails" store records the user the password was sent for.
        assertEquals("student", AppDriver.server.getRecords("mails").getJSONObject(0).getString("username"));
        // After sending, account_layout is still shown.
        assertEquals(View.VISIBLE, login.findViewById(R.id.account_layout).getVisibility());
    }

    @Test
    public void avatarAndLogOut() throws Exception {
        // Mounted external storage is set so the fetched avatar can be written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The user logs in through the API directly and is saved, skipping the login screen.
        AppUtils.saveUserInfo(screen, new UserInfo(DrabeTro.getApiClient().login("student", "123456").getJSONObject("data")));
        main.pause().resume();
        AppDriver.until(() -> "student".equals(view(screen, R.id.my_name).getText().toString()), 10000);
        ImageView avatar = (ImageView) screen.findViewById(R.id.user_logo);
        // the avatar the server has for the user is fetched, kept and shown
        AppDriver.until(() -> !AppUtils.isBlank(AppUtils.getUserInfo(screen).getLocalHeaderPath()), 10000);
        assertTrue(new File(AppUtils.getUserInfo(screen).getLocalHeaderPath()).exists());
        // the cache cleared, the screen comes back and fetches the avatar again (a missing file decodes to null, as on a device)
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        new File(AppUtils.getUserInfo(screen).getLocalHeaderPath()).delete();
        main.pause().resume();
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(true);
        assertTrue(AppDriver.until(() -> new File(AppUtils.getUserInfo(screen).getLocalHeaderPath()).exists(), 10000));
        // a photo picked from the gallery is uploaded and shown
        avatar.performClick();
        // Item 1 of the avatar dialog starts a gallery pick; its intent is kept to send the result
        // back.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        File picked = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 120 by 120 PNG is written to the cache directory to stand as the chosen photo.
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://com.android.gallery3d.provider/picasa/item/7");
        // The cursor for the gallery URI answers every column lookup with index 0, moveToFirst
        // with true and getString with the picked file path, so the screen resolves the URI to
        // that file.
        shadowOf(screen.getContentResolver()).setCursor(uri, new BaseCursor() {
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            public boolean moveToFirst() {
                return true;
            }

            public String getString(int column) {
                return picked.getPath();
            }
        });
        // The image is cleared so that a non-null drawable afterwards proves the new picture was
        // set.
        avatar.setImageBitmap(null);
        // The result is delivered as if the gallery returned RESULT_OK with the chosen URI.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        // The wait compares with "" until an upload record exists, so the lambda never calls
        // optString on a null record.
        AppDriver.until(() -> AppUtils.getUserInfo(screen).getAvatar().equals(
                AppDriver.server.getRecords("uploads").optJSONObject(0) == null ? ""
                        : AppDriver.server.getRecords("uploads").optJSONObject(0).optString("url")), 10000);
        assertEquals(AppDriver.server.getRecords("uploads").getJSONObject(0).getString("url"), AppUtils.getUserInfo(screen).getAvatar());
        // The picked file, not a downloaded copy, becomes the local avatar path.
        assertEquals(picked.getPath(), AppUtils.getUserInfo(screen).getLocalHeaderPath());
        assertTrue(avatar.getDrawable() != null);
        // log out after its confirmation
        view(screen, R.id.register_login).performClick();
        ShadowToast.reset();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.until(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(screen.getString(R.string.drop_off_success), ShadowToast.getTextOfLatestToast());
        assertEquals("点击登录", view(screen, R.id.my_name).getText().toString());
        // After logout the stored user id is 0.
        assertEquals(0, AppUtils.getUserInfo(screen).getUserId());
    }

    @Test
    public void appSquare() throws Exception {
        // the splash screen keeps the server's configuration (the Weibo entry reads it)
        AppUtils.saveSplashData(screen, DrabeTro.getApiClient().getSplashScreen(480, 800));
        // The camera feature is reported present, so the scan entry can start CaptureActivity.
        shadowOf(screen.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        GridView grid = (GridView) screen.findViewById(R.id.appicon_gridatlas);
        // The grid is filled asynchronously; more than four entries means the server's list has
        // arrived.
        AppDriver.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 4, 10000);
        StringBuilder opened = new StringBuilder();
        // Each entry is clicked in turn and recorded as title=class, where the class is the
        // started activity's short class name with everything up to the last dot removed, or "-"
        // when nothing started.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AppEntry entry = (AppEntry) grid.getAdapter().getItem(i);
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.appicon_layout).performClick();
            Intent started = shadowOf(screen).getNextStartedActivity();
            opened.append(entry.getTitle()).append('=').append(started == null ? "-"
                    : started.getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ');
            // An entry that passes a "content" extra must pass its own link.
            if (started != null && started.getStringExtra("content") != null) {
                assertEquals(entry.getLink(), started.getStringExtra("content"));
            }
        }
        // The expected string names all thirteen entries in grid order and contains no "-", so
        // each of them starts an activity.
        assertEquals("爆料=DrabeTroBaoLiao 投票=DrabeTroVoteAndSurveys 调查=DrabeTroVoteAndSurveys 活动=DrabeTroActions "
                + "直播=DrabeTroLives 专题=DrabeTroSpTopic 微博=DrabeTroWeibo 扫一扫=CaptureActivity 校园服务=DrabeTroLinkErWeiMa "
                + "8-12°C=DrabeTroWeatherActivity 收藏=DrabeTroFavNews 搜索=DrabeTroSearchNews 消息=DrabeTroMessage ", opened.toString());
        // the 收藏 cell (a label) reused for 爆料 shows that entry's picture, not the label
        View reused = grid.getAdapter().getView(0, grid.getAdapter().getView(grid.getAdapter().getCount() - 3, null, grid), grid);
        // The recycled cell must switch back to the picture and hide the label.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.appicon_img).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.appicon_lable).getVisibility());
    }
}
