/*
 * Keeps navigation of the DrabeTroWeiboLinkDetail web view inside the app: a "tel:" URL opens the
 * dialer, every other URL is loaded in the same view with AppConfig.urlSuffix appended.
 */
package com.drabetro.android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.config.AppConfig;

class LinkWebViewClient extends WebViewClient
{
    final DrabeTroWeiboLinkDetail linkDetail;

    LinkWebViewClient(DrabeTroWeiboLinkDetail linkDetail)
    {
        this.linkDetail = linkDetail;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.contains("tel:"))
        {
            linkDetail.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        }
        else
        {
            view.loadUrl(url + AppConfig.urlSuffix);
        }
        return true;
    }
}
