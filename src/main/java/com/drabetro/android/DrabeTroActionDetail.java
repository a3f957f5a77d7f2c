/*
 * Shows one activity's details and opens its sign-up screen. onCreate binds the views and reads
 * the contentid extra. When the network is up, it fetches the detail on a plain background thread,
 * which stores the result in actionItem and sends message 1 on success or 2 on failure to
 * ActionDetailHandler. Without a network it sends 4 and does not fetch. The sign-up button
 * forwards the content id and the loaded item's count, topic id, title and time window to
 * DrabeTroActionSignUpDetail.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.crash.ApiException;
import com.drabetro.model.ActionItem;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

/**
 * 活动详情：封面、标题、报名人数、截止时间，进入报名
 */
public class DrabeTroActionDetail extends DrabeTroAbscractActivity implements View.OnClickListener {
    Activity activity;

    ActionItem actionItem;

    ImageView coverImage;

    View extraView;

    View signUpLayout;

    TextView topicView;

    TextView startTimeView;

    TextView endTimeView;

    TextView totalView;

    TextView addressView;

    /**
     * While true, tapping the sign-up button does nothing.
     */
    boolean signedUp = false;

    /**
     * Read from the contentid extra; 0 when the extra is absent.
     */
    int contentId;

    /**
     * Receives the status codes sent by the offline check and by the loading thread.
     */
    Handler handler = new ActionDetailHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_action_detail;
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
        ((TextView) findViewById(R.id.top_title_txt)).setText(getString(R.string.drabetro_menu_action));
        coverImage = (ImageView) findViewById(R.id.action_cover);
        extraView = findViewById(R.id.action_ended);
        signUpLayout = findViewById(R.id.action_signup_layout);
        topicView = (TextView) findViewById(R.id.action_title);
        startTimeView = (TextView) findViewById(R.id.action_signup_count);
        endTimeView = (TextView) findViewById(R.id.action_end_time);
        totalView = (TextView) findViewById(R.id.action_total);
        addressView = (TextView) findViewById(R.id.action_address);
        findViewById(R.id.action_signup_button).setOnClickListener(this);

        contentId = getIntent().getIntExtra("contentid", 0);
        // When offline, message 4 is sent and no request is made, so actionItem stays null and the
        // sign-up button stays inert.
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.sendHandlerMessage(handler, 4);
            return;
        }
        new Thread() {
            public void run() {
                try {
                    // Runs off the UI thread; actionItem is written before the handler message is
                    // sent, and onClick reads it later.
                    actionItem = DrabeTro.getApiClient().getActivityDetail(contentId);
                } catch (ApiException e) {
                    // An API failure is folded into the same null result, so the handler receives
                    // 2.
                    actionItem = null;
                }
                AppUtils.sendHandlerMessage(handler, actionItem != null ? 1 : 2);
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
            case R.id.action_signup_button:
                // Ignores taps before the detail has loaded, after a failed load, or once signedUp
                // is set.
                if (actionItem == null || signedUp) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(activity, DrabeTroActionSignUpDetail.class);
                intent.putExtra("contentid", contentId);
                intent.putExtra("Total", actionItem.getSignUpCount());
                intent.putExtra("Topicid", actionItem.getTopicId());
                intent.putExtra("Title", actionItem.getTitle());
                intent.putExtra("Signstart", actionItem.getStartTime());
                intent.putExtra("Signend", actionItem.getEndTime());
                startActivity(intent);
                ActivityTransition.applyTransition(activity, 0);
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
