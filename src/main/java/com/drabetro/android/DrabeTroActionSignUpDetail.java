/*
 * Shows the sign-up form for one item and submits it. onCreate reads the item's id, count, topic
 * id, title and sign-up window (start and end in seconds) from the launching Intent. It shows
 * whether sign-up has not started, is open until a date, or has ended, then starts
 * SignUpDetailLoadRunnable on a worker thread with this activity. On submit, the FieldState tag of
 * each child of itemContainer is collected and checked: file fields must exist and fit their size
 * limit, and required fields must not be blank. Only when every field passes does it hand the list
 * and the current user to SignUpUploadTask on a new thread. Picked images return through
 * onActivityResult into imageEditor's image view.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.model.FieldState;
import com.drabetro.model.CacheHolder;
import com.drabetro.model.SignUpInfo;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.MediaUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class DrabeTroActionSignUpDetail extends DrabeTroAbscractActivity implements View.OnClickListener {
    /**
     * Count from the "Total" extra, shown in countView; stays 0 when the extra is missing or zero.
     */
    private int totalCount;
    int contentId;
    private int topicId;
    TextView backButton;
    TextView submitButton;
    Activity activity;
    ProgressBar progressBar;
    ImageSourceDialogListener imageEditor;
    SignUpInfo signUpInfo;
    ArrayList selectedItems;
    /**
     * Checked first on submit; while true, a duplicate-submission alert is shown and nothing else
     * is checked.
     */
    boolean isBusy = false;
    /**
     * Set only when an end time was given and has already passed at onCreate.
     */
    private boolean isEnded = false;
    /**
     * Becomes false only when a start time was given and lies in the future.
     */
    private boolean isOpen = true;
    private String title = "";
    LinearLayout itemContainer;
    private TextView titleView;
    private TextView countView;
    private TextView timeView;
    private TextView hintView;
    private TextView secondaryView;
    /**
     * Sign-up window in seconds since the epoch: compared with currentTimeMillis()/1000 and
     * multiplied by 1000 to build a Date; 0 means the extra was absent.
     */
    long signStart = 0L;
    long signEnd = 0L;
    long now = 0L;

    @Override
    protected int getLayoutId() {
        return (R.layout.drabetro_action_signup_detail);
    }

    CacheHolder uploadTask = null;
    /**
     * Built during field initialisation with this activity, so it exists before onCreate starts
     * the loader thread.
     */
    Handler handler = new SignUpHandler(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        MyRelativeLayout layout = (MyRelativeLayout) findViewById(R.id.LinearLayout_BackGround);
        layout.setActivity(this);
        signUpInfo = new SignUpInfo();

        progressBar = (ProgressBar) findViewById(R.id.Action_SignUp_Submit_Progress);
        secondaryView = (TextView) findViewById(R.id.secondary_action_menu);
        backButton = (TextView) findViewById(R.id.backButton);
        ThemeHelper.setIconText(activity, backButton, 2131100081);
        ThemeHelper.setIconText(activity, secondaryView, 2131100057);
        secondaryView.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.rightBtn);
        submitButton.setOnClickListener(this);
        submitButton.setVisibility(View.GONE);
        // This local variable hides the field of the same name; the field is assigned through
        // this. two lines below and holds the item title, not the header.
        TextView titleView = (TextView) findViewById(R.id.center_view);
        titleView.setText(getString(R.string.drabetro_localhead_action_signup));
        this.titleView = (TextView) findViewById(R.id.Action_SignUp_Title);
        countView = (TextView) findViewById(R.id.Action_SignUp_count);
        timeView = (TextView) findViewById(R.id.Action_SignUp_Time);
        hintView = (TextView) findViewById(R.id.Action_SignUp_hint);
        hintView.setText(getString(R.string.drabetro_signup_hint3));
        itemContainer = (LinearLayout) findViewById(R.id.sign_up_item_container);

        Intent intent = getIntent();

        // 通过Intent读取listItem中的标题和摘要
        if (intent.getIntExtra("contentid", 0) != 0) {
            contentId = intent.getIntExtra("contentid", 0);
        }
        if (intent.getIntExtra("Total", 0) != 0) {
            totalCount = intent.getIntExtra("Total", 0);
        }
        if (intent.getIntExtra("Topicid", 0) != 0) {
            topicId = intent.getIntExtra("Topicid", 0);
        }
        if (!AppUtils.isBlank(intent.getStringExtra("Title"))) {
            title = intent.getStringExtra("Title");
        }
        if (intent.getLongExtra("Signstart", 0) != 0) {
            signStart = intent.getLongExtra("Signstart", 0);
        }
        if (intent.getLongExtra("Signend", 0) != 0) {
            signEnd = intent.getLongExtra("Signend", 0);
        }
        // Whole seconds, to match the units of signStart and signEnd.
        now = System.currentTimeMillis() / 1000;
        this.titleView.setText(title);
        countView.setText(String.valueOf(totalCount));
        // Example with start 1000 and end 2000: now 500 gives the "not started" hint; now 1500
        // shows the end date plus the closing text; now 2500 gives the "ended" hint and sets
        // isEnded. With no end time, the third branch writes a blank. isOpen is still true in
        // every branch after the first.
        if ((signStart != 0) && now < signStart) {
            isOpen = false;
            timeView.setText(getString(R.string.drabetro_signup_hint2));
        } else if (isOpen && now <= signEnd) {
            timeView.setText(DateUtils.formatDate(new Date(signEnd * 1000)) + getString(R.string.drabetro_action_close));
        } else if (isOpen && (signEnd == 0)) {
            timeView.setText(" ");
        } else if (isOpen && (now > signEnd) && (signEnd != 0)) {
            timeView.setText(getString(R.string.drabetro_signup_hint1));
            isEnded = true;
        }
        // Started only after the header views are filled, so the worker receives an activity whose
        // views are already bound.
        new Thread(new SignUpDetailLoadRunnable(DrabeTroActionSignUpDetail.this)).start();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addActivity call in onCreate.
        ActivityTracker.removeActivity(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                activity.finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, msg);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                activity.finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
            case R.id.rightBtn:
                // Read before validation and passed unchanged to the upload task.
                UserInfo user = AppUtils.getUserInfo(activity);
                if (isBusy) {
                    AppUtils.showAlertDialog(activity, getString(R.string.drabetro_tip_title), getString(R.string.drabetro_signup_duplicate));
                    break;
                }
                // An empty form stops here with the "no data" alert.
                if (itemContainer.getChildCount() == 0) {
                    AppUtils.showAlertDialog(activity, getString(R.string.drabetro_tip_title), getString(R.string.drabetro_signup_nodata));
                    break;
                }

                ArrayList listItem = new ArrayList();
                int count = itemContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View container = itemContainer.getChildAt(i);
                    // Every child's tag must be a FieldState, or this cast throws.
                    FieldState item = (FieldState) container.getTag();
                    listItem.add(item);
                }
                count = listItem.size();
                if (count == 0) {
                    AppUtils.showAlertDialog(activity, getString(R.string.drabetro_tip_title), getString(R.string.drabetro_signup_nodata));
                    break;
                }
                // 判断是否有网络
                if (!AppUtils.isNetworkAvailable(activity)) {
                    AppUtils.showAlertDialog(activity, getString(R.string.drabetro_tip_title), getString(R.string.drabetro_tip_no_network));
                    break;
                }

                boolean isBreak = false;
                // Validation stops at the first failing field and shows one alert. Type 2 fields
                // hold a file path. The file must exist, and when the limit is nonzero its size in
                // MB must not exceed it. With limit 5, a 4.2 MB file passes because 4.2 - 5 <= 0,
                // and a 6 MB file fails. A blank path fails only if required == 1. Any other field
                // fails when required == 1 and its value is blank.
                for (int i = 0; i < count; i++) {

                    FieldState item = (FieldState) listItem.get(i);
                    if (item.getType() == 2) {
                        if (!AppUtils.isBlank(item.getValue())) {
                            File fileObj = new File(item.getValue());
                            if (fileObj.exists()) {
                                Float size = MediaUtils.getFileSizeMb(fileObj.getAbsolutePath());
                                if (item.getLimit() != 0) {
                                    if (item.getLimit() != 0 && size - item.getLimit() <= 0) {

                                    } else {
                                        isBreak = true;

                                        AppUtils.showAlertDialog(activity, getString(R.string.drabetro_tip_title), ((FieldState) listItem.get(i)).getTitle() + getString(R.string.drabetro_signup_max_attach_size));
                                    }
                                }
                            } else {
                                isBreak = true;
                                AppUtils.showAlertDialog(activity, getString(R.string.drabetro_tip_title), ((FieldState) listItem.get(i)).getTitle() + getString(R.string.drabetro_signup_file_invalid));
                            }
                        } else if (item.getRequired() == 1) {
                            isBreak = true;
                            AppUtils.showAlertDialog(activity, getString(R.string.drabetro_tip_title), getString(R.string.drabetro_signup_required));
                        }
                    } else if (item.getRequired() == 1) {
                        if (AppUtils.isBlank(item.getValue())) {
                            isBreak = true;

                            AppUtils.showAlertDialog(activity, getString(R.string.drabetro_tip_title), getString(R.string.drabetro_signup_required));
                        }
                    }
                    if (isBreak) {
                        break;
                    }
                }

                if (!isBreak) {
                    // The progress bar shows and both buttons stop taking clicks before the worker
                    // starts, so the form cannot be left or submitted again mid-upload.
                    this.progressBar.setVisibility(View.VISIBLE);
                    backButton.setClickable(false);
                    submitButton.setClickable(false);
                    new Thread(new SignUpUploadTask(this, listItem, user)).start();
                }

                break;
        }
    }

    /**
     * Resolves a file path from the result Intent's Uri and tries a thumbnail first, then a
     * sampled decode of the file. Exceptions are swallowed, so the caller gets null on failure. On
     * success the path is stored on imageEditor's image view for later submission.
     */
    private Bitmap loadBitmapFromIntent(Intent intent) {
        Bitmap bitmap = null;
        Uri imageUri = intent.getData();
        String imagePath = "";
        if (imageUri != null) {
            imagePath = AppUtils.getPathFromUri(imageUri, activity);
        }
        try {

            bitmap = MediaUtils.getImageThumbnail(activity, imagePath);
            if (AppUtils.isEmpty(bitmap)) {
                bitmap = MediaUtils.decodeSampledBitmap(new File(imagePath));
            }
        } catch (Exception e) {

        }

        if (bitmap != null) {
            imageEditor.imageView.setImagePath(imagePath);
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled. Request 0 decodes the file whose path the image view
        // already holds; request 1 loads from the returned Intent. Any other request leaves bm
        // null and the view unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Bitmap bm = null;
                switch (requestCode) {
                    case 0:

                        try {
                            File file = new File(imageEditor.imageView.getImagePath());
                            bm = MediaUtils.decodeSampledBitmap(file);
                        } catch (Exception e) {

                        }
                        break;
                    case 1:
                        bm = loadBitmapFromIntent(data);
                        break;
                }
                if (bm != null) {
                    // The bitmap is scaled to the image view's current size, so the view must
                    // already be laid out with a nonzero width and height, which
                    // createScaledBitmap requires.
                    Bitmap defaultBitmap = Bitmap.createScaledBitmap(bm, imageEditor.imageView.getImageView().getWidth(), imageEditor.imageView.getImageView().getHeight(), true);
                    imageEditor.imageView.getImageView().setImageBitmap(defaultBitmap);
                    imageEditor.imageView.setHasImage(true);
                    imageEditor.imageView.getImageViewDel().setVisibility(View.VISIBLE);
                }
                break;
        }
        // The superclass receives every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
