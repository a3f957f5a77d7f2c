/*
 * Shows one of three HTML pages in a WebView, chosen by the aboutType intent extra: the about page
 * for 0 or any unknown value, the version page with the terms appended for 1, and push help for 2.
 * On the version page, a download link is added only when the cached config names a download URL
 * and a newer version than the installed one. Downloads started from the page go to
 * AboutUsDownloadListener. The back button and the Back key both finish the screen with the
 * closing transition.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabetro.model.AppConfig;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

/**
 * 关于我们(aboutType 0)、版本信息和用户协议(1)、推送帮助(2)
 */
public class DrabeTroAboutUs extends DrabeTroAbscractActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate, for helpers that take an Activity.
     */
    Activity activity;

    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_about;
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
        TextView titleView = (TextView) findViewById(R.id.top_title_txt);
        webView = (WebView) findViewById(R.id.about_content);
        webView.setDownloadListener(new AboutUsDownloadListener(this));

        String html;
        switch (getIntent().getIntExtra("aboutType", 0)) {
            case 1:
                titleView.setText(getString(R.string.about_version_title));
                AppConfig config = AppUtils.getSplashData(activity);
                // Fills the version template with the app name, installed version name, server
                // version and its description, in that order.
                html = getString(R.string.about_version_content, getString(R.string.app_name),
                        AppUtils.getAppVersionName(activity), config.getAppVersion(), config.getAppVersionDesc());
                // isVersionNewer gets the installed version first and the server version second. A
                // blank URL or a server version that is not newer shows the up-to-date text
                // instead of the link.
                if (!AppUtils.isBlank(config.getAppVersionUrl()) && AppUtils.isVersionNewer(AppUtils.getAppVersionName(activity), config.getAppVersion())) {
                    html += "<p><a href=\"" + config.getAppVersionUrl() + "\">" + getString(R.string.about_download) + "</a></p>";
                } else {
                    html += getString(R.string.about_latest);
                }
                // 登录页的《用户协议》也打开这一页(aboutType 1)
                html += getString(R.string.about_terms_content);
                break;
            case 2:
                titleView.setText(getString(R.string.about_push_title));
                html = getString(R.string.about_push_content);
                break;
            default:
                titleView.setText(getString(R.string.aboutUs));
                html = getString(R.string.about_us_content);
                break;
        }
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_btn_left) {
            finish();
            ActivityTransition.applyTransition(activity, 1);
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
        // Back is consumed (returns true) after finishing the screen; every other key goes to the
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
