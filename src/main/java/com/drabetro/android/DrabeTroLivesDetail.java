/*
 * Shows one live item's detail page and opens its video in an external player. onCreate reads the
 * "contentid" extra and records the item as read in NewsDealInfoDao if it is not stored yet. It
 * then starts a LivesDetailLoader when the network is up; a missing id sends code 2 to handler
 * instead. The video is launched through an ACTION_VIEW intent built from videoInfo, whose URL
 * must be non-blank. A left-to-right swipe over the root or the main wrapper finishes the page
 * with the same transition as the back button.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.ContentItem;
import com.drabetro.model.VideoContent;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;

public class DrabeTroLivesDetail extends DrabeTroAbscractActivity implements View.OnClickListener, View.OnTouchListener {
    ImageView             playButton;

    TextView              infoView;

    TextView              titleView;

    TextView              timeView;

    int                   contentId   = 0;

    VideoContent          videoInfo   = new VideoContent();

    private Activity      activity;

    /**
     * One toast is built once with empty text. The offline paths update and reshow it with setText
     * rather than creating new toasts.
     */
    Toast                 toast;

    Handler               handler     = new LivesDetailHandler(this);

    private Button        menuButton;

    /**
     * lastX, downY, startX and downTime are set on ACTION_DOWN. They are read by the move and up
     * events of the same gesture.
     */
    private float         lastX;
    private float         downY;
    float                 startX;
    long                  downTime;

    /**
     * This flag is sticky within a gesture: once a move passes 10 px it stays true until the next
     * ACTION_DOWN.
     */
    private boolean       isMoving    = false;

    @Override
    protected int getLayoutId() {
        return R.layout.livesdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        menuButton = (Button) findViewById(R.id.top_btn_right);
        // The right button shows the share title, but its click runs openVideo, the same as the
        // thumbnail.
        menuButton.setBackgroundResource(R.drawable.btn_qrcode);
        menuButton.setOnClickListener(this);
        menuButton.setText(getString(R.string.share_title));

        TextView backButton = (TextView) findViewById(R.id.top_btn_left);
        backButton.setOnClickListener(this);
        // Both the root and the main wrapper get this touch listener, so the swipe works over
        // either area.
        RelativeLayout touchLayout = (RelativeLayout) findViewById(R.id.root);
        touchLayout.setOnTouchListener(this);
        View mainWrapper = findViewById(R.id.main_wrapper);
        mainWrapper.setOnTouchListener(this);
        ThemeHelper.setIconText(activity, backButton, R.string.icon_back);
        TextView titleTextView = (TextView) findViewById(R.id.top_title_txt);
        titleTextView.setText(getString(R.string.lives_detail_title));
        toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);

        // This local playButton is the thumbnail and goes through openVideo. The field
        // this.playButton is the video_button, handled inline in onClick.
        ImageButton playButton = (ImageButton) findViewById(R.id.thumbnail2);
        playButton.setOnClickListener(this);
        this.playButton = (ImageView) findViewById(R.id.video_button);
        this.playButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.info_title);
        timeView = (TextView) findViewById(R.id.info_time);
        infoView = (TextView) findViewById(R.id.info_detail);
        Intent intent = getIntent();
        // 0 is the default and means no id was passed. Only a non-zero extra replaces contentId.
        if (intent.getIntExtra("contentid", 0) != 0) {
            contentId = intent.getIntExtra("contentid", 0);
        }
        if (contentId != 0) {
            ContentItem item = new ContentItem();
            item.setContentId(contentId);
            // The item is saved as read with deal flag 0. It is saved only when absent, so
            // reopening the page does not overwrite an existing record.
            item.setDealSuccess(0);
            item.setIsRead(1);
            NewsDealInfoDao newsDao = new NewsDealInfoDao(this);
            if (!newsDao.exists(contentId)) {
                newsDao.save(item);
            }
            newsDao.close();
            // When offline nothing is loaded and no message is sent, so the page keeps its layout
            // defaults.
            if (AppUtils.isNetworkAvailable(activity)) {
                LivesDetailLoader loader = new LivesDetailLoader(this, contentId);
                loader.start();
            }
        } else {
            AppUtils.sendHandlerMessage(handler, 2);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                this.finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
            case R.id.thumbnail2:
                openVideo();
                break;
            case R.id.top_btn_right:
                openVideo();
                break;
            case R.id.video_button:

            	// Unlike openVideo, this path does not call isAvailable. It needs only the network
            	// and a non-blank URL.
            	AppUtils.noopString(videoInfo.getVideoUrl());
                if (!AppUtils.isNetworkAvailable(activity)) {
                    this.toast.setText(R.string.net_unavailable);
                    this.toast.show();
                    return;
                } else {
                    if (AppUtils.isBlank(videoInfo.getVideoUrl())) {
                        AppUtils.showAlertDialog(activity, getString(R.string.alert_dialog_title), activity.getString(R.string.app_infomation_error));
                    } else {
                        Uri video = Uri.parse(videoInfo.getVideoUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, video);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setType("video/*");
                        intent.setDataAndType(video, "video/*");
                        startActivity(intent);
                        ActivityTransition.applyTransition(activity, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        // Stops the share SDK when this page is destroyed.
        ShareSDK.stopSDK(activity);
        System.gc();
        super.onDestroy();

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            ActivityTransition.applyTransition(activity, 1);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The result starts from the Activity's own touch handling, and a qualifying swipe can set
        // it to true.
        boolean handled = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AppUtils.noopString("lastTouchX" + lastX);
                lastX = event.getX();
                downY = event.getY();
                startX = event.getX();
                downTime = event.getEventTime();
                isMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isMoving = isMoved(event);
                break;
            case MotionEvent.ACTION_UP:
                float eventX = event.getX();
                // This local downTime is the up-event time, while this.downTime holds the down
                // time. Their difference is the gesture length shown in the log string.
                long downTime = event.getEventTime();
                float distanceX = Math.abs(startX - eventX);
                float nowY = event.getY();
                float distanceY = Math.abs(downY - nowY);
                AppUtils.noopString("Touch Event" + "========" + "Distance: " + distanceX + "px" + " " + "Time: " + (downTime - this.downTime) + "ms");
                // Only left-to-right swipes close the page. Example: down at x=50 and up at x=300
                // with 40 px of vertical drift gives 250 > 200 and 40 < 100, so the page finishes.
                // The same swipe with 120 px of vertical drift does not.
                if (startX < eventX) {
                    if (distanceX > 200 && distanceY < 100) {
                        this.finish();
                        ActivityTransition.applyTransition(activity, 1);
                        handled = true;
                    }
                }

                break;
        }
        return handled;
    }

    /**
     * Returns true if the gesture is already moving or x is more than 10 px from lastX. lastX is
     * set only on ACTION_DOWN, so the distance is measured from the touch-down point.
     */
    private boolean isMoved(MotionEvent event) {
        if (isMoving || (Math.abs(event.getX() - lastX) > 10)) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: network (toast), then isAvailable (expired alert), then a blank URL
     * (info-error alert). The player starts, with transition 0, only when all three pass.
     */
    private void openVideo() {
        if (!AppUtils.isNetworkAvailable(activity)) {
            this.toast.setText(R.string.net_unavailable);
            this.toast.show();
        } else if (!this.videoInfo.isAvailable()) {
            AppUtils.showAlertDialog(activity, getString(R.string.alert_dialog_title), activity.getString(R.string.video_expired));
        } else {
            if (AppUtils.isBlank(this.videoInfo.getVideoUrl())) {
                AppUtils.showAlertDialog(activity, getString(R.string.alert_dialog_title), activity.getString(R.string.app_infomation_error));
            } else {
                Uri video = Uri.parse(this.videoInfo.getVideoUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, video);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(video, "video/*");
                startActivity(intent);
                ActivityTransition.applyTransition(activity, 0);
            }
        }
    }

}
