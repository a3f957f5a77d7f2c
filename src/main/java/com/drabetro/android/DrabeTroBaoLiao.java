/*
 * Drives a submission screen where the user writes a title and content, can attach photos or one
 * video, and enters name, email and phone before sending. onCreate sets the pickers, the photo
 * list with its trailing empty placeholder and the limits from AppConfig, then initViews binds the
 * widgets. Taps in onClick switch between the text, photo grid and video panels and open picker
 * dialogs. The picks come back through onActivityResult (or handleResult), which inserts
 * PhotoItems and draws thumbnails. Submitting checks the fields in a fixed order, then starts a
 * ReloadRunnable thread when a video is chosen, or else sends message 1 to uploadHandler.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.model.AppConfig;
import com.drabetro.model.CacheHolder;
import com.drabetro.model.PhotoItem;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;
import com.wole56.sdk.Uploader;
import com.wole56.sdk.Video;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DrabeTroBaoLiao extends DrabeTroAbscractActivity implements
        View.OnClickListener {

    /**
     * Set to this in onCreate before initViews; most calls pass it as the Context, so it must be
     * assigned first.
     */
    Activity activity;

    ImageView thumbnailView;

    /**
     * Built in initViews; notifyDataSetChanged is called after each insert into photoList so the
     * grid redraws.
     */
    PhotoAdapter gridAdapter;

    /**
     * Photo cap, 10 unless AppConfig overrides it. An insert is accepted while photoList.size() is
     * at most this, and the list holds one placeholder, so with 10 the size can grow from 10 to 11
     * (10 real photos), and the next pick only shows a toast.
     */
    private int maxPhotos = 10;

    int maxImageSize = 0;

    /**
     * Video cap in megabytes, compared on submit with MediaUtils.getFileSizeMb; a file of exactly
     * this size is already refused.
     */
    private int maxVideoMb = 100;

    private int loginType = 1;// 1为需要登录

    /**
     * Index in photoList whose grid cell supplies thumbnailView when the photo panel opens; starts
     * at 0.
     */
    int selectedIndex = 0;

    /**
     * Raw list of PhotoItem whose last entry is the empty PhotoItem added in onCreate; new photos
     * go just before it, so the placeholder stays at the end.
     */
    ArrayList photoList;

    PhotoPickDialogListener photoPicker;

    private VideoPickDialogListener videoPicker;

    /**
     * Path of the chosen video; empty means none, and this choice decides both the video dialog
     * items and which submit path runs.
     */
    String videoPath = "";

    String uploadResult = "";

    /**
     * Read from the "isTab" extra; when true the back icon opens the sliding menu and the back key
     * needs a double press, otherwise both finish the activity.
     */
    boolean fromTab = false;

    EditText titleEdit;

    EditText nameEdit;

    EditText emailEdit;

    EditText phoneEdit;

    EditText contentEdit;

    private LinearLayout choiceLayout;

    private GridView imageGrid;

    ImageView videoThumbnail;

    RelativeLayout progressLayout;

    ProgressBar uploadProgress;

    ProgressBar loadingProgress;

    TextView infoText;

    Button submitButton;

    CacheHolder dataCache = null;

    /**
     * Receives message 1 on submit when no video is attached.
     */
    Handler uploadHandler = new BaoLiaoHandler(this);

    /**
     * Time of the last back press that showed the quit toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;



    @Override
    protected int getLayoutId() {

        return R.layout.maintab_baoliao;
    }



    /**
     * Called once from onCreate after activity, the pickers and photoList are ready. Binds views
     * and listeners, sets the first panel state and fills name and email from the stored user.
     */
    private void initViews() {

        contentEdit = (EditText) this.findViewById(R.id.baoliao_content);
        contentEdit.requestFocus();
        submitButton = (Button) this.findViewById(R.id.title_bar_share);
        submitButton.setBackgroundResource(R.drawable.btn_green);
        submitButton.setText(this.getString(R.string.look));
        submitButton.setOnClickListener(this);

        TextView backIcon = (TextView) this.findViewById(R.id.titlebar_back_icon);
        backIcon.setOnClickListener(this);

        try {
            // Any exception while reading the extra or setting up the keyboard and root layout is
            // swallowed, and the rest of the setup below still runs.
            fromTab = getIntent().getBooleanExtra("isTab", false);
            if (fromTab) {
                // from tab
                ThemeHelper.setIconText(activity, backIcon,
                        R.string.icon_settings);

            } else {
                // Outside tab mode the soft keyboard is forced open so the content field, focused
                // above, can be typed into at once.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);

                // The custom root layout is handed the activity and the content field.
                MyRelativeLayout layout = (MyRelativeLayout) this
                        .findViewById(R.id.baoliao_root_layout);
                layout.setActivity(activity);
                layout.setEditText(contentEdit);

                ThemeHelper.setIconText(activity, backIcon, R.string.icon_back);
            }
        } catch (Exception ex) {
        }

        TextView titleText = (TextView) this.findViewById(R.id.title_bar_title);
        titleText.setText(this.getString(R.string.contribution));
        uploadProgress = (ProgressBar) this
                .findViewById(R.id.topic_upload_progress);
        titleEdit = (EditText) this.findViewById(R.id.baoliao_title);

        ImageView textBoxIcon = (ImageView) this
                .findViewById(R.id.baoliao_text_box_icon);
        ImageView photoChoiceIcon = (ImageView) this
                .findViewById(R.id.baoliao_image_choice_icon);
        ImageView videochoiceIcon = (ImageView) this
                .findViewById(R.id.titlebar_video_choice_icon);
        textBoxIcon.setOnClickListener(this);
        photoChoiceIcon.setOnClickListener(this);
        videochoiceIcon.setOnClickListener(this);

        progressLayout = (RelativeLayout) this
                .findViewById(R.id.baoliao_upload_info_layout);
        loadingProgress = (ProgressBar) this
                .findViewById(R.id.baoliao_loading_progress);
        infoText = (TextView) this.findViewById(R.id.baoliao_info_text);

        videoThumbnail = (ImageView) this.findViewById(R.id.video_thumbnail);
        videoThumbnail.setOnClickListener(this);
        imageGrid = (GridView) findViewById(R.id.baoliao_images_grid_view);

        gridAdapter = new PhotoAdapter(this, activity);
        imageGrid.setAdapter(gridAdapter);
        choiceLayout = (LinearLayout) this
                .findViewById(R.id.baoliao_image_video_chioice_layout);

        // Start on the plain choice panel with the photo grid and video thumbnail hidden; onClick
        // toggles these three views.
        videoThumbnail.setVisibility(View.GONE);
        videoThumbnail.setOnClickListener(this);
        imageGrid.setVisibility(View.GONE);
        choiceLayout.setVisibility(View.VISIBLE);

        emailEdit = (EditText) this.findViewById(R.id.baoliao_email);
        nameEdit = (EditText) this.findViewById(R.id.baoliao_name);
        phoneEdit = (EditText) this.findViewById(R.id.baoliao_phone);

        // A field is filled only from a non-blank stored value, so an empty profile leaves it
        // untouched; onResume repeats this.
        UserInfo user = AppUtils.getUserInfo(activity);

        if (!AppUtils.isBlank(user.getEmail())) {
            emailEdit.setText(user.getEmail());
        }

        if (!AppUtils.isBlank(user.getUserName())) {
            nameEdit.setText(user.getUserName());
        }

        imageGrid.setOnItemClickListener(new PhotoItemClickListener(this));
    }


    // 上传视频文件
    public String uploadVideo(String path) {
        // Builds fixed JSON metadata with a current-millis timestamp and hands it, with the file
        // path and a VideoUploadCallback bound to this activity, to Uploader.uploadVideo. A
        // JSONException only prints a trace, and the upload still starts with whatever keys were
        // put.
        JSONObject json = new JSONObject();

        try {
            json.put("drabetro", "drabetro");
            json.put("title", "测试");
            json.put("desc", "测试SDK");
            json.put("time", System.currentTimeMillis() + "");
            json.put("sid", "qq123456");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uploader.uploadVideo(activity, path, json, new VideoUploadCallback(this));
        // Returns the uploadResult field as it stands when this line runs.
        return uploadResult;

    }

    // 处理选中的图片或视频文件的路径和提取文件的缩略图
    public void handleResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        // Handles picker results by request code only when resultCode is RESULT_OK. Code 0 reads
        // the path held by photoPicker, 1 reads the image from the returned intent, and 2 and 3
        // read a video. It runs the same cases as onActivityResult but does not call super.
        if (resultCode == RESULT_OK) {
            Bitmap btp = null;
            switch (requestCode) {
            case 0:

                try {
                    // Thumbnail lookup, PhotoItem insert and fallback decode share one try; an
                    // exception stops the remaining steps, and the 80x60 draw below runs only if
                    // btp is not null.
                    btp = MediaUtils.getImageThumbnail(activity,
                            photoPicker.getImagePath());
                    PhotoItem item = new PhotoItem();
                    item.setLocalPath(photoPicker.getImagePath());

                    // Index size-1 keeps the placeholder last: [placeholder] becomes [item,
                    // placeholder]. Sizes up to maxPhotos take the item; larger sizes only show
                    // the tip.
                    if (photoList.size() < maxPhotos) {
                        photoList.add(photoList.size() - 1, item);
                    } else if (photoList.size() == maxPhotos) {
                        photoList.add(photoList.size() - 1, item);
                    } else {
                        AppUtils.showToastText(activity,
                                activity.getString(R.string.max_photos_tip));
                    }
                    gridAdapter.notifyDataSetChanged();
                    // When the media-store thumbnail is empty, the file itself is decoded with
                    // sampling.
                    if (AppUtils.isEmpty(btp)) {
                        btp = MediaUtils.decodeSampledBitmap(new File(
                                photoPicker.getImagePath()));
                    }

                } catch (Exception ex) {
                }
                if (btp != null) {
                    int w = 80;
                    int h = 60;
                    // Drawn into the grid cell ImageView picked in onClick; thumbnailView is set
                    // only when the photo panel is opened, so that must come before this result.
                    Bitmap bp = Bitmap.createScaledBitmap(btp, w, h, true);
                    thumbnailView.setImageBitmap(bp);
                }

                break;

            case 1:

                // loadImageFromIntent also inserts the PhotoItem; here only the returned bitmap is
                // drawn.
                btp = loadImageFromIntent(imageReturnedIntent);

                if (btp != null) {
                    int w = 80;
                    int h = 60;
                    Bitmap bp = Bitmap.createScaledBitmap(btp, w, h, true);
                    thumbnailView.setImageBitmap(bp);
                }

                break;

            // 选择视频文件
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = imageReturnedIntent.getData();
                    // The Uri is turned into a file path by the SDK's Video helper; videoPath is
                    // overwritten even when the result is blank.
                    videoPath = Video.getFilePath(activity, uri);
                    if (!AppUtils.isBlank(videoPath)) {

                        // The micro thumbnail is scaled to the current width and height of
                        // videoThumbnail, so the view must already be laid out with a non-zero
                        // size.
                        Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath,
                                MediaStore.Video.Thumbnails.MICRO_KIND);
                        if (bm != null) {
                            Bitmap bp = Bitmap.createScaledBitmap(bm,
                                    videoThumbnail.getWidth(),
                                    videoThumbnail.getHeight(), true);
                            videoThumbnail.setImageBitmap(bp);
                        }

                    }
                }
                break;

            // 选择视频文件
            case 3:
                if (resultCode == RESULT_OK) {
                    Uri uri = imageReturnedIntent.getData();
                    videoPath = Video.getFilePath(activity, uri);
                    // Unlike case 2, this also requires AppUtils.isVideoFile before making a
                    // thumbnail, and it uses MediaUtils instead of ThumbnailUtils.
                    if (!AppUtils.isBlank(videoPath) && AppUtils.isVideoFile(videoPath)) {
                        Bitmap bm = MediaUtils.getVideoThumbnail(activity, videoPath);
                        if (bm != null) {
                            Bitmap bp = Bitmap.createScaledBitmap(bm, videoThumbnail.getWidth(),
                                    videoThumbnail.getHeight(), true);
                            videoThumbnail.setImageBitmap(bp);
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * Double-press exit. A press more than 2000 ms after the recorded time shows the quit toast
     * and records the current time; a press within 2000 ms finishes. For example, a first press at
     * t toasts, a press at t+1500 finishes, and a press at t+2500 toasts again.
     */
    public void handleBackPress() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            AppUtils.showToastText(activity,
                    activity.getString(R.string.quit_tip));
            lastBackPressTime = System.currentTimeMillis();

        } else {
            finish();
        }
    }



    /**
     * Runs the same result cases as handleResult, then always forwards to super whatever the code
     * or result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        if (resultCode == RESULT_OK) {
            Bitmap btp = null;
            switch (requestCode) {
            case 0:

                try {
                    btp = MediaUtils.getImageThumbnail(activity,
                            photoPicker.getImagePath());
                    PhotoItem item = new PhotoItem();
                    item.setLocalPath(photoPicker.getImagePath());

                    if (photoList.size() < maxPhotos) {
                        photoList.add(photoList.size() - 1, item);
                    } else if (photoList.size() == maxPhotos) {
                        photoList.add(photoList.size() - 1, item);
                    } else {
                        AppUtils.showToastText(activity,
                                activity.getString(R.string.max_photos_tip));
                    }
                    gridAdapter.notifyDataSetChanged();
                    if (AppUtils.isEmpty(btp)) {
                        btp = MediaUtils.decodeSampledBitmap(new File(
                                photoPicker.getImagePath()));
                    }

                } catch (Exception ex) {
                }
                if (btp != null) {
                    int w = 80;
                    int h = 60;
                    Bitmap bp = Bitmap.createScaledBitmap(btp, w, h, true);
                    thumbnailView.setImageBitmap(bp);
                }

                break;

            case 1:

                btp = loadImageFromIntent(imageReturnedIntent);

                if (btp != null) {
                    int w = 80;
                    int h = 60;
                    Bitmap bp = Bitmap.createScaledBitmap(btp, w, h, true);
                    thumbnailView.setImageBitmap(bp);
                }

                break;

            // 选择视频文件
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = imageReturnedIntent.getData();
                    videoPath = Video.getFilePath(activity, uri);
                    if (!AppUtils.isBlank(videoPath)) {

                        Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath,
                                MediaStore.Video.Thumbnails.MICRO_KIND);
                        if (bm != null) {
                            Bitmap bp = Bitmap.createScaledBitmap(bm,
                                    videoThumbnail.getWidth(),
                                    videoThumbnail.getHeight(), true);
                            videoThumbnail.setImageBitmap(bp);
                        }

                    }
                }
                break;

            // 选择视频文件
            case 3:
                if (resultCode == RESULT_OK) {
                    Uri uri = imageReturnedIntent.getData();
                    videoPath = Video.getFilePath(activity, uri);
                    if (!AppUtils.isBlank(videoPath) && AppUtils.isVideoFile(videoPath)) {
                        Bitmap bm = MediaUtils.getVideoThumbnail(activity, videoPath);
                        if (bm != null) {
                            Bitmap bp = Bitmap.createScaledBitmap(bm, videoThumbnail.getWidth(),
                                    videoThumbnail.getHeight(), true);
                            videoThumbnail.setImageBitmap(bp);
                        }
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Turns the returned Uri into a file path and inserts a PhotoItem before the placeholder under
     * the same limit as case 0. It then decodes a thumbnail with the same fallback. photoPicker
     * gets the path only when a bitmap was decoded, and any failure yields null.
     */
    private Bitmap loadImageFromIntent(Intent data) {

        Bitmap bitmap = null;
        try {

            String imgPath = "";
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                imgPath = AppUtils.getPathFromUri(selectedImage, activity);
            }

            PhotoItem item = new PhotoItem();
            item.setLocalPath(imgPath);
            if (photoList.size() < maxPhotos) {
                photoList.add(photoList.size() - 1, item);
            } else if (photoList.size() == maxPhotos) {
                photoList.add(photoList.size() - 1, item);
            } else {
                AppUtils.showToastText(activity, activity.getString(R.string.max_photos_tip));
            }
            gridAdapter.notifyDataSetChanged();

            try {
                bitmap = MediaUtils.getImageThumbnail(activity, imgPath);
                if (AppUtils.isEmpty(bitmap)) {
                    bitmap = MediaUtils.decodeSampledBitmap(new File(imgPath));
                }
            } catch (Exception ex) {
            }
            if (bitmap != null) {
                photoPicker.setImagePath(imgPath);
            }

        } catch (Exception ex) {
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
        case R.id.baoliao_text_box_icon:
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            videoThumbnail.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.VISIBLE);
            break;

        case R.id.baoliao_image_choice_icon:
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            videoThumbnail.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            choiceLayout.setVisibility(View.GONE);
            // The adapter builds a new view for selectedIndex with no parent; its ImageView
            // becomes thumbnailView, the target for the next photo thumbnail.
            View view = this.gridAdapter.getView(selectedIndex, null, null);
            thumbnailView = (ImageView) view
                    .findViewById(R.id.photo_grid_item_image);
            // The dialog item set depends on whether the selected item already has a local path;
            // photoPicker handles the chosen item.
            if (!AppUtils.isBlank(((PhotoItem) photoList.get(selectedIndex)).getLocalPath())) {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.photo_choice))
                        .setItems(R.array.choice_one, photoPicker).show();

            } else {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.photo_choice))
                        .setItems(R.array.choice_two, photoPicker).show();

            }

            break;

        case R.id.titlebar_video_choice_icon:
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            videoThumbnail.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.GONE);
            // The video item set depends the same way on whether a video path is stored;
            // videoPicker handles the choice.
            if (!AppUtils.isBlank(videoPath)) {

                new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.photo_choice))
                .setItems(R.array.video_choice_one, videoPicker).show();

            }else {
                new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.photo_choice))
                .setItems(R.array.video_choice_two, videoPicker).show();
            }

            break;

        // Tapping the thumbnail reopens the same video dialog without changing panels.
        case R.id.video_thumbnail:

            if (!AppUtils.isBlank(videoPath)) {

                new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.photo_choice))
                .setItems(R.array.video_choice_one, videoPicker).show();

            }else {
                new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.photo_choice))
                .setItems(R.array.video_choice_two, videoPicker).show();
            }
            break;

        case R.id.titlebar_back_icon:
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

            // Tab mode opens the sliding menu instead of leaving.
            if (fromTab) {
                DrabeTro.getSlidingMenu().showMenu();
            } else {
                activity.finish();
                ActivityTransition.applyTransition(activity, 1);
            }

            break;

        case R.id.title_bar_share:
            // Submitting first returns to the choice panel.
            videoThumbnail.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.VISIBLE);
            String content = contentEdit.getText().toString();
            String title = titleEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();

            // Checks run in order, and the first failure focuses its field, shows a tip and stops
            // through break. The order is content, title, then for loginType 1 the stored account,
            // name, email and phone, then format checks for any login type.
            if (AppUtils.isBlank(content)) {
                contentEdit.requestFocus();
                AppUtils.showToastText(activity,
                        activity.getString(R.string.content_space_tip));
                break;
            }

            if (AppUtils.isBlank(title)) {
                titleEdit.requestFocus();
                AppUtils.showToastText(activity,activity.getString(R.string.title_space_tip));
                break;
            }

            if (loginType == 1) {

                UserInfo user = AppUtils.getUserInfo(activity);

                // Without both a stored user name and email, the login screen opens and submission
                // stops before the form fields are checked.
                if (AppUtils.isBlank(user.getUserName()) || AppUtils.isBlank(user.getEmail())) {
                    nameEdit.requestFocus();
                    AppUtils.showToastText(activity,
                            activity.getString(R.string.name_space_tip)); // 跳转到登录界面
                    Intent intent = new Intent();
                    intent.setClass(activity, DrabeTroLoginActivity.class);
                    intent.putExtra("isRegistActivity", 0);
                    activity.startActivity(intent);
                    ActivityTransition.applyTransition(activity, 0);
                    break;
                }

                if (AppUtils.isBlank(name)) {
                    nameEdit.requestFocus();
                    AppUtils.showToastText(activity,
                            activity.getString(R.string.name_space_tip));
                    break;
                }

                if (AppUtils.isBlank(email) || !AppUtils.isEmail(email)) {
                    emailEdit.requestFocus();
                    AppUtils.showToastText(activity,
                            activity.getString(R.string.email_error_tip));
                    break;
                }

                if (AppUtils.isBlank(phone) || !AppUtils.isMobileNumber(phone)) {
                    phoneEdit.requestFocus();
                    AppUtils.showToastText(activity,
                            activity.getString(R.string.mobile_error_tip));
                    break;
                }
            }

            // Optional fields are only format-checked when filled; under loginType 1 they have
            // already passed the stricter checks above.
            if (!AppUtils.isBlank(email) && !AppUtils.isEmail(email)) {
                emailEdit.requestFocus();
                AppUtils.showToastText(activity, activity.getString(R.string.email_error_tip_two));
                break;
            }

            if (!AppUtils.isBlank(phone) && !AppUtils.isMobileNumber(phone)) {
                phoneEdit.requestFocus();
                AppUtils.showToastText(activity,
                        activity.getString(R.string.mobile_error_tip));
                break;
            }

            // Giving both phone and email makes the name required.
            if (!AppUtils.isBlank(phone) && !AppUtils.isBlank(email)) {

                if (AppUtils.isBlank(name)) {
                    nameEdit.requestFocus();
                    AppUtils.showToastText(activity,
                            activity.getString(R.string.name_space_tip));
                    break;
                }
            }



            if (!AppUtils.isBlank(videoPath)) {

                // With the default cap of 100, a 100.0 MB file is refused with the tip and a 99.9
                // MB file goes on.
                float length = MediaUtils.getFileSizeMb(videoPath);

                if (length >= maxVideoMb) {
                    videoThumbnail.requestFocus();
                    AppUtils.showToastText(
                            activity,
                            activity.getString(R.string.video_over_size_tip)
                                    + maxVideoMb + "M");
                    break;
                }

                // The button stops taking clicks and the progress views appear before the thread
                // starts, so a second tap cannot start another thread.
                submitButton.setClickable(false);
                progressLayout.setVisibility(View.VISIBLE);
                uploadProgress.setVisibility(View.VISIBLE);
                new Thread(new ReloadRunnable(this)).start();
                break;
            }else {
                // With no video, the handler gets message 1.
                AppUtils.sendHandlerMessage(uploadHandler, 1);
            }
            break;
        }
    }


    /**
     * Order matters here. activity is set before anything uses it, the pickers and photoList with
     * its placeholder are created, and the limits are read; only then does initViews run.
     * ApiInitTask runs alongside on its own thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityTracker.addActivity(this);

        activity = this;

        ThemeHelper.applyTitleBarColor(activity);

        new Thread(new ApiInitTask(this)).start();

        // Each picker is created only if not already present.
        if (photoPicker == null) {
            photoPicker = new PhotoPickDialogListener(this);
        }

        if (videoPicker == null) {
            videoPicker = new VideoPickDialogListener(this);
        }

        photoList = new ArrayList();

        photoList.add(new PhotoItem());


        AppConfig config = AppUtils.getSplashData(activity);

        // When AppConfig exists, all four limits are taken from it as given; only maxImageSize
        // gets a fallback, 100, when it ends up 0.
        if (!AppUtils.isEmpty(config)) {
            maxPhotos = config.getMaxPhotoCount();
            maxVideoMb = config.getMaxVideoSize();
            maxImageSize = config.getMaxImageSize();
            loginType = config.getLoginType();
        }

        if (maxImageSize == 0) {
            maxImageSize = 100;
        }


        initViews();

    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        System.gc();
        super.onDestroy();
    }

    /**
     * The back key is consumed. In tab mode it goes through handleBackPress; otherwise the
     * activity finishes with the closing transition. Returning true stops default back handling
     * from also running, and other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:

            if (fromTab) {
                handleBackPress();
            } else {
                activity.finish();
                ActivityTransition.applyTransition(activity, 1);
            }

            break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard from the content field whenever the screen pauses.
     */
    @Override
    public void onPause() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        super.onPause();
    }

    /**
     * Refreshes name and email from stored user info, so values saved while away, such as after
     * login, show up on return; only non-blank values are written, replacing what was typed.
     */
    @Override
    protected void onResume() {

        UserInfo user = AppUtils.getUserInfo(activity);

        if (!AppUtils.isBlank(user.getEmail())) {
            emailEdit.setText(user.getEmail());
        }

        if (!AppUtils.isBlank(user.getUserName())) {
            nameEdit.setText(user.getUserName());
        }

        super.onResume();
    }
}
