/*
 * An article detail screen for the "contentid" from the launching intent. A non-zero id is
 * recorded as read in NewsDealInfoDao, the WebView is hidden behind a progress bar, and
 * LoadLinktoDetailThread is started, or handler code 4 is posted when offline. A zero id posts
 * code 2. Toolbar buttons toggle a favorite through FavoriteDao, open DrabeTroComment, or open the
 * share dialog, and a popup holds share targets. Every click first builds a
 * "title###shareUrl###thumb" string from article, which nothing in this class assigns. Horizontal
 * swipes on the WebView close the screen (rightward) or open comments (leftward).
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.database.FavoriteDao;
import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.AppConfig;
import com.drabetro.model.Article;
import com.drabetro.model.CollectEntity;
import com.drabetro.model.ContentItem;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;

public class DrabeTroLinktoDetail extends DrabeTroAbscractActivity implements
        View.OnClickListener, View.OnTouchListener {

    /**
     * 0 means no content; it stays 0 when the intent lacks "contentid".
     */
    int contentId;
    Activity activity;
    WebView webView;
    private WebSettings webSettings;
    private PopupWindow sharePopup;
    private LayoutInflater inflater;
    private View popupView;
    ProgressBar progressBar;
    TextView titleView;
    Toast toast;
    private TextView favoriteView;
    Article article;
    float downX;
    private float startX;
    private float startY;
    Handler handler = new LinktoDetailHandler(this);

    /**
     * Reset on ACTION_DOWN and updated through isMoved on ACTION_MOVE.
     */
    private boolean moved = false;

    /**
     * Stays true once set until the next ACTION_DOWN; otherwise true when x has moved more than 10
     * px from startX.
     */
    private boolean isMoved(MotionEvent ev) {
        return moved || Math.abs(ev.getX() - this.startX) > 10;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drabetro_detail;
    }

    /**
     * 加载内容
     */
    public void loadContent(int contentId) {
        // A non-zero id with the network up starts the loader thread. A zero id, or no network,
        // posts message 4 to the handler instead.
        if (contentId != 0) {

            if (AppUtils.isNetworkAvailable(activity)) {
                new LoadLinktoDetailThread(this, contentId).start();
            } else {
                AppUtils.sendHandlerMessage(handler, 4);
            }
        } else {
            AppUtils.sendHandlerMessage(handler, 4);
        }
    }

    @Override
    public void onClick(android.view.View v) {
        // The launching intent is reused: setClass retargets it, so its original extras, such as
        // "contentid", travel with it to the next screen.
        Intent intent = getIntent();
        String shareContent;
        // When article is null, article.getTitle() throws and the catch produces " " (an empty
        // title plus one space). The catch also covers other failures while building the string.
        try {
            shareContent = new StringBuilder(String.valueOf(article.getTitle()))
                    .append("###").append(article.getShareUrl()).append("###")
                    .append(article.getThumb()).toString();
        } catch (Exception e) {
            shareContent = new StringBuilder(String.valueOf(article == null ? "" : article.getTitle()))
                    .append(" ").toString();
        }

        switch (v.getId()) {
            case R.id.btn_back:
                // The popup is dismissed before leaving so it does not stay attached to a
                // finishing activity.
                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                finish();
                // Transition code 1 follows every close in this class and 0 every forward move to
                // comments.
                ActivityTransition.applyTransition(activity, 1);
                break;
            case R.id.btn_target:
                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                // Favoriting needs both a non-zero id and a loaded article; otherwise the
                // network-wait toast is shown.
                if (contentId != 0 && !AppUtils.isEmpty(article)) {
                    CollectEntity collectEntity = new CollectEntity();
                    collectEntity.setContentId(article.getContentId());
                    collectEntity.setType(3);
                    collectEntity.setModelId(article.getModelId());
                    collectEntity.setThumb(article.getThumb());
                    collectEntity.setDescription(article.getSummary());
                    collectEntity.setUrl(article.getUrl());
                    collectEntity.setTitle(article.getTitle());
                    try {
                        // 时间戳
                        String timestamp = String
                                .valueOf(System.currentTimeMillis() / 1000);
                        collectEntity.setTime(DateUtils.formatTimestamp(timestamp));
                    } catch (Exception e) {
                    }
                    FavoriteDao favoriteDao = new FavoriteDao(activity);
                    // Toggles the favorite: an existing entry is deleted and the icon becomes the
                    // outline heart; otherwise the entity is saved and the icon becomes the filled
                    // heart. The icon changes only when the DAO call returns true.
                    if (favoriteDao.exists(contentId)) {
                        if (favoriteDao.delete(contentId)) {
                            toast.setText(R.string.Favorite_cancelled);
                            ThemeHelper.setIconText(activity, favoriteView, R.string.ion_ios_heart_outline);
                        }
                    } else if (favoriteDao.save(collectEntity)) {
                        toast.setText(R.string.Favorite_added);
                        ThemeHelper.setIconText(activity, favoriteView, R.string.ion_ios_heart);
                    }
                    // The DAO is closed before the toast is shown.
                    favoriteDao.close();
                    toast.show();
                } else {
                    toast.setText(R.string.to_network_wating);
                    toast.show();
                }
                break;
            case R.id.btn_comment:
                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                if (contentId != 0 && !AppUtils.isEmpty(article)) {
                    AppConfig config = AppUtils.getSplashData(activity);
                    // Comments open only when the article allows them, the app config enables them
                    // and the article has a non-zero topic id; if any of these is 0, an alert is
                    // shown instead.
                    if (article.getAllowComment() == 0 || config.getCommentEnabled() == 0
                            || article.getTopicId() == 0) {
                        AppUtils.showAlertDialog(
                                activity,
                                getString(R.string.comment_closed),
                                activity.getString(R.string.comment_tip));
                    } else {
                        intent.setClass(activity, DrabeTroComment.class);
                        intent.putExtra("topicid", article.getTopicId());
                        activity.startActivity(intent);
                        ActivityTransition.applyTransition(activity, 0);
                    }
                } else {
                    toast.setText(R.string.to_network_wating);
                    toast.show();
                }
                break;
            case R.id.btn_share:
                // Sharing needs a loaded article; the break skips the dialog.
                if (AppUtils.isEmpty(article)) {
                    toast.setText(R.string.to_network_wating);
                    toast.show();
                    break;
                }
                AppUtils.showShareDialog(activity, false, null, shareContent,
                        article.getShareUrl(), article.getThumb(), article.getTitle());
                break;
            // The Sina and QQ targets both open DrabeTroShare with transmitOrComent 0, differing
            // only in shareType.
            case R.id.send_sina:
                intent.setClass(activity, DrabeTroShare.class);
                intent.putExtra("transmitOrComent", 0);
                intent.putExtra("shareType", "sina");
                intent.putExtra("defaultContent", shareContent);
                activity.startActivity(intent);
                sharePopup.dismiss();
                break;
            case R.id.send_qq:
                intent.setClass(activity, DrabeTroShare.class);
                intent.putExtra("transmitOrComent", 0);
                intent.putExtra("shareType", "qq");
                intent.putExtra("defaultContent", shareContent);
                activity.startActivity(intent);
                sharePopup.dismiss();
                break;
            case R.id.send_mms:
                sharePopup.dismiss();
                try {
                    // "smsto:" with no recipient opens an SMS composer with the share text. If
                    // starting it throws, the toast is shown instead.
                    Uri uri = Uri.parse("smsto:");
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", shareContent);
                    activity.startActivity(it);
                } catch (Exception e) {
                    toast.setText(R.string.to_network_wating);
                    toast.show();
                }
                break;
            case R.id.send_email:
                // message/rfc822 limits the chooser to mail apps; the share text goes in the body.
                Intent i = new Intent(Intent.ACTION_SEND);
                String[] tos = { "contact@mailbox.example" };
                String[] ccs = { "contact@mailbox.example" };
                i.putExtra(Intent.EXTRA_EMAIL, tos);
                i.putExtra(Intent.EXTRA_CC, ccs);
                i.putExtra(Intent.EXTRA_TEXT, shareContent);
                i.putExtra(Intent.EXTRA_SUBJECT,
                        activity.getString(R.string.emial_share));
                i.setType("message/rfc822");
                startActivity(Intent.createChooser(i,
                        activity.getString(R.string.emial_share_to)));
                sharePopup.dismiss();
                break;
            // A tap on the page only closes the popup.
            case R.id.webView:
                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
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

        ShareSDK.initSDK(this);

        // One Toast is reused for every message, so setText plus show replaces the text instead of
        // stacking toasts.
        toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
        // Screen metrics are read so the share popup can span the full screen width (350 px tall).
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getIntent().getIntExtra("contentid", 0) != 0) {
            contentId = getIntent().getIntExtra("contentid", 0);
        }
        webView = (WebView) findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        webView.setOnClickListener(this);
        // The touch listener drives the swipe gestures in onTouch.
        webView.setOnTouchListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden by default; it is shown only when a content id triggers a load below.
        progressBar.setVisibility(View.GONE);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webView.setWebViewClient(new LinktoDetailWebViewClient(this));
        webView.setWebChromeClient(new LinktoDetailChromeClient(this));

        TextView topRightButton = (TextView) findViewById(R.id.btn_comment);
        topRightButton.setOnClickListener(this);

        TextView leftButton = (TextView) findViewById(R.id.btn_back);
        leftButton.setOnClickListener(this);

        favoriteView = (TextView) findViewById(R.id.btn_target);
        favoriteView.setOnClickListener(this);

        TextView shareButton = (TextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        ThemeHelper.setIconText(activity, leftButton, R.string.ion_close);
        ThemeHelper.setIconText(activity, topRightButton, R.string.ion_android_chat);
        ThemeHelper.setIconText(activity, favoriteView, R.string.ion_ios_heart);
        ThemeHelper.setIconText(activity, shareButton, R.string.ion_android_share_alt);

        // The title view is looked up by a raw numeric id.
        titleView = (TextView) findViewById(2131165359);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.share_popup_window, null);
        sharePopup = new PopupWindow(popupView, dm.widthPixels, 350);
        popupView.findViewById(R.id.send_qq).setOnClickListener(this);
        popupView.findViewById(R.id.send_mms).setOnClickListener(this);
        popupView.findViewById(R.id.send_email).setOnClickListener(this);
        popupView.findViewById(R.id.send_sina).setOnClickListener(this);

        // Sets the initial heart icon from the stored favorites, even when contentId is 0.
        FavoriteDao favoriteDao = new FavoriteDao(activity);
        if (favoriteDao.exists(contentId)) {
            ThemeHelper.setIconText(activity, favoriteView, R.string.ion_ios_heart);
        } else {
            ThemeHelper.setIconText(activity, favoriteView, R.string.ion_ios_heart_outline);
        }
        favoriteDao.close();
        // The read record (dealSuccess 0, isRead 1) is saved only when none exists yet, so a
        // repeat visit leaves the stored row unchanged.
        if (contentId != 0) {
            ContentItem contentItem = new ContentItem();
            contentItem.setContentId(contentId);
            contentItem.setDealSuccess(0);
            contentItem.setIsRead(1);
            NewsDealInfoDao newsDealInfoDao = new NewsDealInfoDao(this);
            if (!newsDealInfoDao.exists(contentId)) {
                newsDealInfoDao.save(contentItem);
            }
            newsDealInfoDao.close();
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadContent(contentId);
        } else {
            // With no id, message 2 is posted and nothing is loaded.
            AppUtils.sendHandlerMessage(handler, 2);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        System.gc();
        // Paired with ShareSDK.initSDK in onCreate.
        ShareSDK.stopSDK(activity);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, Back steps back inside the WebView; without it, Back closes the
        // screen. Any other key returns false and is not passed to the superclass.
        boolean result = true;
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            webView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            activity.finish();
            ActivityTransition.applyTransition(activity, 1);
        } else {
            result = false;
        }
        return result;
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
        // Swipes need over 200 px of horizontal travel and under 100 px vertical. Example: down
        // x=400 and up x=150 (diffX 250, small diffY) is a leftward swipe. It dismisses the popup
        // and opens comments only when the same three permission values are non-zero, but it
        // returns true either way.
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
                if (downX < endX && diffX > 200.0F && diffY < 100.0F) {
                    finish();
                    ActivityTransition.applyTransition(activity, 1);
                    result = true;
                } else if (downX > endX && diffX > 200.0F && diffY < 100.0F) {
                    AppConfig config = AppUtils.getSplashData(activity);
                    if (sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                    if (contentId != 0
                            && !AppUtils.isEmpty(article)
                            && (article.getAllowComment() != 0 && config.getCommentEnabled() != 0 && article
                                    .getTopicId() != 0)) {
                        Intent intent = getIntent();
                        intent.setClass(activity, DrabeTroComment.class);
                        intent.putExtra("topicid", article.getTopicId());
                        activity.startActivity(intent);
                        ActivityTransition.applyTransition(activity, 0);
                    }
                    result = true;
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
