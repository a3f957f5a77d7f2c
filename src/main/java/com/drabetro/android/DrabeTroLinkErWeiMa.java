/*
 * Shows a web page for scanned-code content. It reads "content" and "isTab" from the launching
 * intent, sets up a WebView with JavaScript enabled, and picks a cache mode from network
 * availability. It then posts message code 1, 3 or 4 to LinkErWeiMaHandler, depending on whether
 * content is blank and the network is up. isTab decides whether the right button is shown and
 * whether closing actions open the sliding menu or finish the activity. onTouch finishes the
 * screen on a long, mostly horizontal rightward swipe.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.util.ActivityTracker;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;

public class DrabeTroLinkErWeiMa extends DrabeTroAbscractActivity implements
        View.OnClickListener, View.OnTouchListener {
    WebView webView;
    /**
     * x of the last ACTION_DOWN; the swipe test in onTouch measures from this value.
     */
    float downX;
    Activity activity;
    ProgressBar progressBar;
    TextView titleView;
    private float startX;
    private float startY;

    private Button backButton;
    String content = "";
    /**
     * Defaults to false when the intent has no "isTab" extra.
     */
    boolean isTab = false;
    private WebSettings webSettings;
    private Handler handler = new LinkErWeiMaHandler(this);

    /**
     * Reset on ACTION_DOWN and updated on ACTION_MOVE.
     */
    private boolean moved = false;

    /**
     * Once moved is true it stays true until the next ACTION_DOWN. Otherwise it checks horizontal
     * travel above 10 px: with startX 100, x 105 gives false and x 115 gives true.
     */
    private boolean isMoved(MotionEvent ev) {
        return moved || Math.abs(ev.getX() - this.startX) > 10;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drabetro_link;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            // This button acts as a back button: it steps back in page history first, and only
            // when there is none does it do the same as the left button.
            case R.id.btn_refresh:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (isTab) {
                        DrabeTro.getSlidingMenu().showMenu();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.btn_right:
                DrabeTro.getSlidingMenu().showSecondaryMenu();
                break;
            case R.id.btn_left:
                if (isTab) {
                    DrabeTro.getSlidingMenu().showMenu();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        TextView topRightButton = (TextView) findViewById(R.id.btn_right);
        TextView leftButton = (TextView) findViewById(R.id.btn_left);
        topRightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(this);
        topRightButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_refresh);
        backButton.setOnClickListener(this);
        // Read before the buttons are styled, because it chooses their icons and whether the right
        // button is visible.
        isTab = getIntent().getBooleanExtra("isTab", false);
        if (isTab) {
            topRightButton.setVisibility(View.VISIBLE);
            ThemeHelper.setIconText(activity, leftButton, R.string.ion_navicon);
            ThemeHelper.setIconText(activity, topRightButton, R.string.ion_ios_plus_empty);
        } else {
            topRightButton.setVisibility(View.GONE);
            ThemeHelper.setIconText(activity, leftButton, R.string.ion_close);
        }
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        titleView = (TextView) findViewById(R.id.tv_left);
        titleView.setText(getString(R.string.Scanning_code));
        content = getIntent().getStringExtra("content");
        // The WebView is looked up by a raw numeric id.
        webView = (WebView) findViewById(2131165353);
        webView.setVisibility(View.VISIBLE);
        webView.setOnClickListener(this);
        // Both the WebView cache and the helper-managed cache are cleared on every creation,
        // before any load.
        webView.clearCache(true);
        com.drabetro.util.WebViewCacheCleaner.clearWebViewCache(activity);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Online, pages bypass the cache; offline, cached copies are used first.
        if (AppUtils.isNetworkAvailable(activity)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.setWebViewClient(new LinkErWeiMaWebViewClient(this));
        webView.setWebChromeClient(new LinkErWeiMaChromeClient(this));
        // Blank content posts 3. Non-blank content posts 1 when the network is available and 4
        // when it is not.
        if (!AppUtils.isBlank(content)) {
            if (AppUtils.isNetworkAvailable(activity)) {
                AppUtils.sendHandlerMessage(handler, 1);
            } else {
                AppUtils.sendHandlerMessage(handler, 4);
            }
        } else {
            AppUtils.sendHandlerMessage(handler, 3);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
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
    public boolean onTouch(android.view.View v, MotionEvent event) {
        // Starts from the activity's own touch handling; the result becomes true only when the
        // swipe closes the screen.
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                downX = event.getX();
                moved = false;
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float diffX = Math.abs(downX - endX);
                float endY = event.getY();
                float diffY = Math.abs(startY - endY);
                // Only rightward swipes qualify. Example: down at (50, 300) and up at (300, 340)
                // gives diffX 250 > 200 and diffY 40 < 100, so the screen closes with the
                // slide-out animation. Up at (300, 450) instead gives diffY 150, so nothing
                // happens.
                if (downX < endX && diffX > 200.0F && diffY < 100.0F) {
                    result = true;
                    finish();
                    overridePendingTransition(R.anim.base_slide_remain,
                            R.anim.base_slide_right_out);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved = isMoved(event);
                break;
            default:
                break;
        }

        return result;
    }
}
