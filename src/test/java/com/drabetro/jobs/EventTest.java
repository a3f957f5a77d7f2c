/*
 * Exercises the event list, the event detail and the sign-up form, using list and text helpers
 * shared with PollSurveyTest and WeiboTest. Checks cover screen text, dialog messages, toasts, and
 * the server's upload and sign-up records. openEvent opens a row of the app:activity list and
 * waits for its title. The detail and sign-up tests start from it. The sign-up test first walks
 * through refusals: missing required fields, no login, a required photo, and an unreachable host.
 * It ends with a submission whose photo comes from a content provider registered inside the test.
 */
package com.drabetro.jobs;

import static com.drabetro.jobs.PollSurveyTest.dialogMessage;
import static com.drabetro.jobs.PollSurveyTest.openList;
import static com.drabetro.jobs.PollSurveyTest.openRow;
import static com.drabetro.jobs.WeiboTest.row;
import static com.drabetro.jobs.WeiboTest.rows;
import static com.drabetro.jobs.WeiboTest.scrollToEnd;
import static com.drabetro.jobs.WeiboTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroActionSignUpDetail;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.cmsview.DrabeTroImageView;
import com.drabetro.cmsview.DrabeTroListView;
import com.drabetro.model.FieldState;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: events and sign-up (J27-J29). */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    static Activity openEvent(int position) throws Exception {
        // The event's details load after the screen opens, so the helper waits until the title is
        // non-empty before returning.
        Activity event = openRow("app:activity", position);
        assertTrue(AppDriver.until(() -> text(event, R.id.action_title).length() > 0, 10000));
        return event;
    }

    /** J27: the app square's 活动 lists the server's events, loads more at the end; a row opens the event. */
    @Test
    public void browseEvents() throws Exception {
        // A one-element array lets openList hand back the list screen it opened, which
        // AppDriver.next needs later.
        Activity[] screen = new Activity[1];
        ListView list = openList("app:activity", screen);
        // The first page holds five events. Scrolling to the end adds a sixth.
        assertEquals(5, rows(list));
        assertEquals("校园马拉松报名", text(row(list, 0), R.id.action_item_title));
        assertEquals("报名已结束。", text(row(list, 1), R.id.action_item_desc));
        scrollToEnd(list);
        assertTrue(AppDriver.until(() -> rows(list) == 6, 10000));
        assertEquals("社团招新开放日", text(row(list, 5), R.id.action_item_title));
        // Row 1 is the ended event, whose content id is 502.
        list.performItemClick(row(list, 1), 1, 1);
        Activity event = AppDriver.next(screen[0], 10000);
        assertEquals(502, event.getIntent().getIntExtra("contentid", 0));
        assertTrue(AppDriver.until(() -> "迎新晚会志愿者招募".equals(text(event, R.id.action_title)), 10000));
    }

    /** J28: an open event shows its details and its button opens the sign-up; an ended one says so. */
    @Test
    public void eventDetails() throws Exception {
        Activity event = openEvent(0);
        assertEquals("校园马拉松报名", text(event, R.id.action_title));
        assertEquals("东门广场", text(event, R.id.action_address));
        assertEquals("2030-01-01 截止", text(event, R.id.action_end_time));
        assertEquals("已 12人报名", text(event, R.id.action_signup_count));
        event.findViewById(R.id.action_signup_button).performClick();
        Intent signUp = shadowOf(event).getNextStartedActivity();
        assertEquals(DrabeTroActionSignUpDetail.class.getName(), signUp.getComponent().getClassName());
        // The sign-up screen receives the event's content id together with its sign-up end as a
        // long extra.
        assertEquals(501, signUp.getIntExtra("contentid", 0));
        assertEquals(1893456000L, signUp.getLongExtra("Signend", 0));

        Activity ended = openEvent(1);
        // An ended event shows its ended marker and hides the whole sign-up area.
        assertTrue(ended.findViewById(R.id.action_ended).isShown());
        assertEquals(View.GONE, ended.findViewById(R.id.action_signup_layout).getVisibility());
    }

    /** J29: the form from the server's fields; required fields and login are checked; the photo uploads first, then the form. */
    @Test
    public void signUp() throws Exception {
        Activity event = openEvent(0);
        event.findViewById(R.id.action_signup_button).performClick();
        Activity form = AppDriver.next(event, 10000);
        ViewGroup items = (ViewGroup) form.findViewById(R.id.sign_up_item_container);
        // The form is built from the server's field list, which here has four fields.
        assertTrue(AppDriver.until(() -> items.getChildCount() == 4, 10000));
        assertEquals("12", text(form, R.id.Action_SignUp_count));
        form.findViewById(R.id.rightBtn).performClick();
        // Submitting with required fields empty shows the dialog at once, without waiting on the
        // server.
        assertEquals("请填写所有必填项", dialogMessage());

        ((EditText) items.getChildAt(0).findViewById(R.id.signup_edit_single)).setText("小明");
        ((EditText) items.getChildAt(1).findViewById(R.id.signup_edit_single)).setText("1380013800099"); // 11 at most
        ((DrabeTroListView) items.getChildAt(2)).getListView().getChildAt(1).performClick();
        // not logged in: the server refuses and the screen says so
        form.findViewById(R.id.rightBtn).performClick();
        // The fields are filled but no user is saved, so the server's refusal is shown as a
        // dialog.
        assertTrue(AppDriver.until(() -> "请先登录".equals(dialogMessage()), 10000));
        PollSurveyTest.login(form, "student", "123456");
        // a photo that the event requires is asked for before anything is sent
        FieldState photoField = (FieldState) items.getChildAt(3).getTag();
        photoField.setRequired(1);
        form.findViewById(R.id.rightBtn).performClick();
        assertEquals("请填写所有必填项", dialogMessage());
        photoField.setRequired(0);
        // the server gone: the screen stops waiting and says so
        ApiClient.setHost("127.0.0.1:1");
        form.findViewById(R.id.rightBtn).performClick();
        assertTrue(AppDriver.until(() -> form.getString(R.string.net_err).equals(dialogMessage()), 10000));
        assertEquals(View.GONE, form.findViewById(R.id.Action_SignUp_Submit_Progress).getVisibility());
        ApiClient.setHost("127.0.0.1:" + AppDriver.server.getPort());

        // the photo: picked from the gallery, whose provider gives the picture's path
        File picture = new File(form.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40×30 PNG, so the path the provider returns points to a readable
            // image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Under the authority gallery, every query returns a single row whose _data column holds
        // the picture's path.
        ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(new String[] {"_data"});
                row.addRow(new Object[] {picture.getPath()});
                return row;
            }
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return "image/png"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        DrabeTroImageView photo = (DrabeTroImageView) items.getChildAt(3);
        photo.getImageView().performClick();
        // Item 1 of the photo dialog starts the gallery pick for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        // The returned content URI uses the registered authority, so the app resolves it through
        // the provider above.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        assertTrue(photo.isHasImage());

        form.findViewById(R.id.rightBtn).performClick();
        assertTrue(AppDriver.until(form::isFinishing, 10000));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JSONArray uploads = AppDriver.server.getRecords("uploads");
        JSONArray signups = AppDriver.server.getRecords("signups");
        // The photo is uploaded before the form is sent, and the sign-up stores that upload's id
        // as its photo value.
        String photoId = uploads.getJSONObject(uploads.length() - 1).getString("id");
        // The 13 digits typed into the phone field are recorded as their first 11, 13800138000.
        // Choice row 1 is recorded as size M.
        assertEquals("{\"name\":\"小明\",\"phone\":\"13800138000\",\"size\":\"M\",\"photo\":\"" + photoId + "\"}",
                signups.getJSONObject(signups.length() - 1).getJSONObject("values").toString());
    }
}
