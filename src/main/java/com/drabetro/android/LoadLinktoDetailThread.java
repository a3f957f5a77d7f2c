/*
 * Fetches the link article for detail.contentId off the main thread and stores it in
 * detail.article. It then sends message 2 when AppUtils.isEmpty judges the article empty, and
 * message 1 otherwise; a failed request sends message 4, the network toast.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class LoadLinktoDetailThread extends Thread
{
    final DrabeTroLinktoDetail detail;

    int index;

    public LoadLinktoDetailThread(DrabeTroLinktoDetail detail, int index)
    {
        this.detail = detail;
        this.index = index;
    }

    public void run()
    {
        try
        {
            detail.article = DrabeTro.getApiClient().getLink(detail.contentId);
            if (AppUtils.isEmpty(detail.article))
            {
                AppUtils.sendHandlerMessage(detail.handler, 2);
            }
            else
            {
                AppUtils.sendHandlerMessage(detail.handler, 1);
            }

        }
        catch (Exception xx)
        {
            xx.printStackTrace();
            AppUtils.sendHandlerMessage(detail.handler, 4);
        }
    }
}
