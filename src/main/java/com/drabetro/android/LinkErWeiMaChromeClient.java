/*
 * Copies each page title the web view reports into page.titleView. Titles that AppUtils.isBlank
 * rejects are skipped, so the previous title stays.
 */
package com.drabetro.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabetro.util.AppUtils;

class LinkErWeiMaChromeClient extends WebChromeClient
{
    final DrabeTroLinkErWeiMa page;

    LinkErWeiMaChromeClient(DrabeTroLinkErWeiMa page)
    {
        this.page = page;
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        if (!AppUtils.isBlank(title))
        {
            page.titleView.setText(title);
        }
        super.onReceivedTitle(view, title);
    }

}
