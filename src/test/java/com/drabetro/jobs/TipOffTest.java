package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.R;
import com.wole56.sdk.Uploader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J30 a tip-off with photos and a video, from the tip-off tab. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class TipOffTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.syncConfig();
    }

    /**
     * The main screen and its tip-off tab. Robolectric's TabHost hosts no tab activity, so the tab's
     * own intent starts it here and the main screen's LocalActivityManager is told about it, as the
     * TabHost would do: the tab's parent is the main screen, which gets the camera/gallery results.
     */
    private static Activity[] openTab() throws Exception {
        Activity main = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_host_widget);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("爆料".equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        Activity tab = AppDriver.currentTab(main);
        shadowOf(tab).setParent(main);
        LocalActivityManager tabsManager = ReflectionHelpers.getField(main, "localActivityManager");
        Object record = ReflectionHelpers.callConstructor(Class.forName("android.app.LocalActivityManager$LocalActivityRecord"),
                ClassParameter.from(String.class, "app:baoliao"), ClassParameter.from(Intent.class, tab.getIntent()));
        ReflectionHelpers.setField(record, "activity", tab);
        ((Map<String, Object>) ReflectionHelpers.getField(tabsManager, "mActivities")).put("app:baoliao", record);
        return new Activity[] { main, tab };
    }

    private static File file(String name, int bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".jpg")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[bytes]);
            }
        }
        return f;
    }

    /** Picks the dialog item, and answers the activity the main screen then starts for a result. */
    private static Intent pick(Activity main, int item, Intent result) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, result);
        return asked;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** J30: a photo from the camera, one from the gallery and a video from the video library go with the tip-off. */
    @Test
    public void tipOffWithPhotosAndVideo() throws Exception {
        // a phone with a camera and an SD card
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", true);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity[] screens = openTab();
        Activity main = screens[0];
        Activity tab = screens[1];
        type(tab, R.id.baoliao_title, "图书馆门口积水");
        type(tab, R.id.baoliao_content, "下雨后图书馆门口积水很深，请尽快处理。");
        type(tab, R.id.baoliao_name, "小王");
        type(tab, R.id.baoliao_email, "wang@campus.edu");
        type(tab, R.id.baoliao_phone, "13812345678");

        // the camera writes the photo to the file the app names (the media store scans it to a content Uri)
        File picked = file("gallery.jpg", 0);
        MatrixCursor media = new MatrixCursor(new String[] { "_data" });
        media.addRow(new Object[] { picked.getPath() });
        MediaStoreProvider mediaStore = new MediaStoreProvider(media);
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "media";
        mediaStore.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", mediaStore);
        tab.findViewById(R.id.baoliao_image_choice_icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        java.nio.file.Files.copy(file("camera.jpg", 0).toPath(), new File(mediaStore.scanned).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        GridView grid = (GridView) tab.findViewById(R.id.baoliao_images_grid_view);
        assertEquals(2, grid.getAdapter().getCount());

        // the gallery answers a media Uri, whose file the media store names
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        pick(main, 1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(3, grid.getAdapter().getCount());

        // the camera photo is removed again
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(200);
        assertEquals(2, grid.getAdapter().getCount());

        // the video library answers a file Uri
        File video = file("clip.mp4", 4096);
        tab.findViewById(R.id.titlebar_video_choice_icon).performClick();
        pick(main, 1, new Intent().setData(Uri.fromFile(video)));

        tab.findViewById(R.id.title_bar_share).performClick();
        JSONArray tips = AppDriver.server.getRecords("tips");
        assertTrue(AppDriver.until(() -> tips.length() > 0, 10000));
        JSONObject tip = tips.getJSONObject(tips.length() - 1);
        assertEquals("图书馆门口积水", tip.getString("title"));
        assertEquals("下雨后图书馆门口积水很深，请尽快处理。", tip.getString("content"));
        assertEquals("小王", tip.getString("name"));
        assertEquals("13812345678", tip.getString("phone"));
        JSONArray uploads = AppDriver.server.getRecords("uploads");
        JSONObject photo = uploads.getJSONObject(uploads.length() - 1);
        assertEquals("gallery.jpg", photo.getString("filename"));
        assertEquals(photo.getString("id"), tip.getString("image"));
        JSONObject upload = Uploader.uploads.get(Uploader.uploads.size() - 1);
        assertEquals(video.getPath(), upload.getString("path"));
        assertEquals(upload.getString("videoId"), tip.getString("video"));
        // the tab is cleared for the next tip-off
        assertTrue(AppDriver.until(() -> "爆料成功，感谢您的参与".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", ((EditText) tab.findViewById(R.id.baoliao_title)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
    }

    /** J30 checks, from the app square: empty content, a wrong phone number; login first when the server asks for it. */
    @Test
    public void tipOffChecks() throws Exception {
        Activity main = Robolectric.buildActivity(DrabeTroActivity.class).setup().get();
        Activity form = AppDriver.openApp(main, "app:baoliao");
        int before = AppDriver.server.getRecords("tips").length();
        form.findViewById(R.id.title_bar_share).performClick();
        assertEquals(form.getString(R.string.content_space_tip), ShadowToast.getTextOfLatestToast());
        type(form, R.id.baoliao_content, "操场灯坏了");
        type(form, R.id.baoliao_title, "操场路灯");
        type(form, R.id.baoliao_phone, "12345678901");
        form.findViewById(R.id.title_bar_share).performClick();
        assertEquals(form.getString(R.string.mobile_error_tip), ShadowToast.getTextOfLatestToast());
        AppDriver.run(500);
        assertEquals(before, AppDriver.server.getRecords("tips").length());

        // the server's start configuration asks for login before a tip-off
        form.getSharedPreferences("SplashData_info", 0).edit().putInt("isBaoliaoLogin", 1).commit();
        form = Robolectric.buildActivity(form.getClass(), form.getIntent()).setup().get();
        type(form, R.id.baoliao_content, "操场灯坏了");
        type(form, R.id.baoliao_title, "操场路灯");
        form.findViewById(R.id.title_bar_share).performClick();
        assertEquals("com.drabetro.android.DrabeTroLoginActivity", shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, AppDriver.server.getRecords("tips").length());
    }

    /** The media store: answers a query for a file's path with the given rows (others with none), and scans a file to a content Uri. */
    static class MediaStoreProvider extends android.content.ContentProvider {
        private final android.database.Cursor rows;
        String scanned;

        MediaStoreProvider(android.database.Cursor rows) {
            this.rows = rows;
        }

        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return "_data".equals(projection[0]) ? rows : new MatrixCursor(projection);
        }

        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            scanned = arg;
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable("uri", Uri.parse("content://media/external/file/1"));
            return out;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
