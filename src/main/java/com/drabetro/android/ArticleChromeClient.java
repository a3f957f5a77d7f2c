/*
 * Turns JavaScript alert, confirm and prompt calls from the article WebView into native
 * AlertDialogs on detail.activity, and mirrors page-load progress into the detail screen's title
 * and progress bar. Each dialog handler confirms the JsResult at once and returns true, so the
 * page script resumes without waiting for a tap and the WebView shows none of its own dialogs.
 */
package com.drabetro.android;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabetro.util.AppUtils;

/**
 * 文章详情页面WebChromeClient
 */
class ArticleChromeClient extends WebChromeClient {

    final DrabeTroArticaleDetail detail;

    ArticleChromeClient(DrabeTroArticaleDetail articleDetail) {
        super();
        detail = articleDetail;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsresult) {
        (new AlertDialog.Builder(detail.activity)).setTitle("\u63d0\u793a").setMessage(message).setPositiveButton("\u786e\u5b9a", new JsAlertClickListener(this)).create().show();
        // Confirmed before the user taps, so the dialog button only runs its listener and has no
        // effect on the script.
        jsresult.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webview, String url, String message, JsResult jsresult) {
        (new AlertDialog.Builder(detail.activity)).setTitle("\u63d0\u793a").setMessage(message).setPositiveButton("\u786e\u5b9a", new JsConfirmClickListener(this)).create().show();
        jsresult.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView wbv, String url, String message, String dv, JsPromptResult jsresult) {
        (new AlertDialog.Builder(detail.activity)).setTitle((new StringBuilder("\u63d0\u793a")).append(dv).toString()).setMessage(message).setPositiveButton("\u786e\u5b9a", new TestClickListener(this)).create().show();
        jsresult.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        detail.setTitle((new StringBuilder("\u9875\u9762\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...")).append(progress).append("%").toString());
        AppUtils.noopString((new StringBuilder("\u8fdb\u5ea6")).append(progress).append("%").toString());
        // Scales 0–100 to the 0–10000 range Activity.setProgress takes, e.g. 37 becomes 3700.
        detail.setProgress(progress * 100);
        if (progress == 100) {
            // At 100 the loading title is replaced by a fixed resource title.
            detail.setTitle(0x7f06008f);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
    }
}
