/*
 * Video detail screen. onCreate records the video as read in the local news-deal table, then
 * starts VideoDetailThread when online or shows a toast when offline. A missing contentid sends
 * message 2 to VideoDetailHandler and skips both the database and the network. The thumbnail and
 * play button open the video URL in an external player, and the comment button opens
 * DrabeTroComment. While videoDetail is null, both show an alert instead.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.AppConfig;
import com.drabetro.model.ContentItem;
import com.drabetro.model.VideoDetail;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

/**
 * 视频详情：标题、来源、时间、缩略图，点击播放，查看评论
 */
public class DrabeTroVideosDetail extends DrabeTroAbscractActivity implements View.OnClickListener {
    VideoDetail videoDetail;

    int videoId;

    Handler handler = new VideoDetailHandler(this);

    ImageView imageView;

    TextView commentCountView;

    TextView dateView;

    TextView titleView;

    TextView authorView;

    /**
     * One Toast created up front and reused through setText.
     */
    Toast toast;

    private Activity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_videos_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        ((MyRelativeLayout) findViewById(R.id.root)).setActivity(activity);
        TextView backButton = (TextView) findViewById(R.id.top_btn_left);
        ThemeHelper.setIconText(activity, backButton, R.string.icon_back);
        backButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.top_title_txt)).setText(getString(R.string.app_videos));
        imageView = (ImageView) findViewById(R.id.thumbnail2);
        imageView.setOnClickListener(this);
        findViewById(R.id.video_button).setOnClickListener(this);
        findViewById(R.id.comment_button).setOnClickListener(this);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        dateView = (TextView) findViewById(R.id.info_time);
        titleView = (TextView) findViewById(R.id.info_title);
        authorView = (TextView) findViewById(R.id.info_detail);
        toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);

        videoId = getIntent().getIntExtra("contentid", 0);
        // 0 is the getIntExtra default, so a missing id sends message 2 and returns before the
        // database or network is touched.
        if (videoId == 0) {
            AppUtils.sendHandlerMessage(handler, 2);
            return;
        }
        ContentItem item = new ContentItem();
        item.setContentId(videoId);
        // Saved as read with deal status 0, and only when no row exists for this id, so an
        // existing record is left as it is.
        item.setDealSuccess(0);
        item.setIsRead(1);
        NewsDealInfoDao newsDao = new NewsDealInfoDao(this);
        if (!newsDao.exists(videoId)) {
            newsDao.save(item);
        }
        // The DAO is closed right after use and not kept for later.
        newsDao.close();
        if (AppUtils.isNetworkAvailable(activity)) {
            new VideoDetailThread(this, videoId).start();
        } else {
            toast.setText(R.string.net_unavailable);
            toast.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
            case R.id.thumbnail2:
            case R.id.video_button:
                // Thumbnail and play button share this branch; a null detail or blank URL shows an
                // error alert instead of starting an intent.
                if (videoDetail == null || AppUtils.isBlank(videoDetail.getVideoUrl())) {
                    AppUtils.showAlertDialog(activity, getString(R.string.alert_dialog_title), getString(R.string.app_infomation_error));
                } else {
                    Uri video = Uri.parse(videoDetail.getVideoUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(video, "video/*");
                    startActivity(intent);
                    ActivityTransition.applyTransition(activity, 0);
                }
                break;
            case R.id.comment_button:
                AppConfig config = AppUtils.getSplashData(activity);
                // Comments open only when the detail has loaded, its topic id is non-zero, and the
                // cached config's comment status is not 0.
                if (videoDetail == null || videoDetail.getTopicId() == 0 || config.getCommentStatus() == 0) {
                    AppUtils.showAlertDialog(activity, getString(R.string.app_name), getString(2131099887));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, DrabeTroComment.class);
                    intent.putExtra("topicid", videoDetail.getTopicId());
                    startActivity(intent);
                    ActivityTransition.applyTransition(activity, 0);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityTransition.applyTransition(activity, 1);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
