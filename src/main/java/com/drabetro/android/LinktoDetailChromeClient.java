/*
 * Replaces the WebView's JavaScript alert, confirm and prompt with native AlertDialogs on
 * detail.activity. Each dialog has a single positive button. The JsResult is confirmed as soon as
 * the dialog is shown, so the script goes on before the user taps. Load progress is reported
 * through the activity title and window progress.
 */
package com.drabetro.android;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabetro.util.AppUtils;

class LinktoDetailChromeClient extends WebChromeClient
{
    final DrabeTroLinktoDetail detail;

    LinktoDetailChromeClient(DrabeTroLinktoDetail detail)
    {
        this.detail = detail;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        new android.app.AlertDialog.Builder(detail.activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new LinktoJsAlertClickListener(this))

                .create()
                .show();

        // Confirming at once lets the script resume immediately, and returning true stops the
        // WebView from showing its own dialog.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        new android.app.AlertDialog.Builder(detail.activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new LinktoJsConfirmClickListener(this))

                .create()
                .show();
        // Because confirm() is called right away, the page's confirm always returns true, whatever
        // the user later taps.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result)
    {
        new android.app.AlertDialog.Builder(detail.activity)
                .setTitle("提示" + defaultValue)
                .setMessage(message)
                .setPositiveButton("确定", new JsPromptClickListener(this))

                .create()
                .show();

        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        detail.setTitle("页面加载中，请稍候..." + newProgress + "%");
        AppUtils.noopString("进度" + newProgress + "%");
        // Scales 0–100 to the window progress range 0–10000; for example, 45 becomes 4500.
        detail.setProgress(newProgress * 100);
        // At 100 the web view is shown, the bar hidden, and the percentage title replaced by a
        // string resource.
        if (newProgress == 100)
        {
            detail.webView.setVisibility(View.VISIBLE);
            detail.progressBar.setVisibility(View.GONE);
            detail.setTitle(2131099791);
        }
    }

    @Override
    public void onRequestFocus(WebView view)
    {
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback)
    {
        super.onShowCustomView(view, callback);
    }
}
