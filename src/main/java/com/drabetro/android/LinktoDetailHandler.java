/*
 * Updates DrabeTroLinktoDetail from handler messages. Message 1 shows the article's comment count
 * and loads its link URL with AppConfig.urlSuffix. Messages 2 and 4 reveal the web view, hide the
 * progress bar and toast different string resources.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.config.AppConfig;

class LinktoDetailHandler extends Handler
{
    final DrabeTroLinktoDetail detail;

    LinktoDetailHandler(DrabeTroLinktoDetail detail)
    {
        this.detail = detail;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // detail.article must be set before message 1 arrives, as LoadLinktoDetailThread
                // does before sending it.
                int countInt = detail.article.getCommentCount();
                // Counts above 99 are capped: 150 shows "99+", 42 shows "42", and 0 or less leaves
                // the title unchanged.
                if (countInt > 0)
                {
                    if (countInt > 99)
                    {
                         detail.titleView.setText("99+");
                    }
                    else
                    {
                        detail.titleView.setText(countInt + "");
                    }
                }
                detail.webView.loadUrl(detail.article.getLinkUrl() + AppConfig.urlSuffix);
                break;
            case 2:
                detail.webView.setVisibility(View.VISIBLE);
                detail.progressBar.setVisibility(View.GONE);
                detail.toast.setText(2131099807);
                detail.toast.show();
                break;
            case 4:
                detail.webView.setVisibility(View.VISIBLE);
                detail.progressBar.setVisibility(View.GONE);
                detail.toast.setText(2131099802);
                detail.toast.show();
                break;
        }

    }
}
