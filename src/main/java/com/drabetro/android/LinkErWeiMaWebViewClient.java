/*
 * Keeps navigation of the DrabeTroLinkErWeiMa web view inside the app. Any URL containing "tel:"
 * opens the dialer, and every other URL is reloaded in the same view with AppConfig.urlSuffix
 * appended. When a page finishes, the view is shown and the progress bar hidden.
 */
package com.drabetro.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.config.AppConfig;

class LinkErWeiMaWebViewClient extends WebViewClient
{
    final DrabeTroLinkErWeiMa page;

    LinkErWeiMaWebViewClient(DrabeTroLinkErWeiMa page)
    {
        this.page = page;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend)
    {
        // Sending resend resubmits the form data without asking the user.
        resend.sendToTarget();
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        page.progressBar.setVisibility(View.INVISIBLE);
        page.webView.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.contains("tel:"))
        {
            Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            page.startActivity(myIntentDial);
        }
        else
        {
            view.loadUrl(url + AppConfig.urlSuffix);
        }
        // Returning true marks the URL as handled here, so the WebView does not load it itself.
        return true;
    }
}
