/*
 * Applies the same URL rule as the other link page. Any URL containing "tel:" opens the dialer
 * through detail, and any other URL reloads in this view with AppConfig.urlSuffix appended.
 * Returning true stops the WebView from loading the URL on its own.
 */
package com.drabetro.android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.config.AppConfig;

class LinktoDetailWebViewClient extends WebViewClient
{
    final DrabeTroLinktoDetail detail;

    LinktoDetailWebViewClient(DrabeTroLinktoDetail detail)
    {
        this.detail = detail;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.contains("tel:"))
        {
            Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            detail.startActivity(myIntentDial);
        }
        else
        {
            view.loadUrl(url + AppConfig.urlSuffix);
        }
        return true;
    }

}
