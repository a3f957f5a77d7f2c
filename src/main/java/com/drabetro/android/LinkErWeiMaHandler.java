/*
 * Drives DrabeTroLinkErWeiMa from messages. Message 1 shows the progress bar and loads page.content
 * with AppConfig.urlSuffix appended. Messages 3 and 4 each show a toast from a string resource,
 * and all other messages are ignored.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.config.AppConfig;
import com.drabetro.util.AppUtils;

class LinkErWeiMaHandler extends Handler
{
    final DrabeTroLinkErWeiMa page;

    LinkErWeiMaHandler(DrabeTroLinkErWeiMa page)
    {
        this.page = page;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                page.progressBar.setVisibility(View.VISIBLE);
                page.webView.loadUrl(page.content + AppConfig.urlSuffix);
                break;
            case 3:
                AppUtils.showToastText(page.activity, page.activity.getString(2131099807));
                break;
            case 4:
                AppUtils.showToastText(page.activity, page.activity.getString(2131099802));
                break;
            default:
                break;
        }
    }
}
