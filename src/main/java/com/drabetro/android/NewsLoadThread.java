/*
 * Fetches the group-pictures detail for detail.contentId off the main thread, stores it and its
 * picture list on detail, and then sends message 1 to detail.handler.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class NewsLoadThread extends Thread
{
    final DrabeTroGroupPicsNewsDetail detail;

    int newsIndex;

    public NewsLoadThread(DrabeTroGroupPicsNewsDetail detail, int newsIndex)
    {
        this.detail = detail;
        this.newsIndex = newsIndex;
    }

    public void run()
    {
        try
        {
            detail.picDetail = DrabeTro.getApiClient().getPicture(detail.contentId);
            detail.picList = detail.picDetail.getPictures();
            // Both fields are written before the message is sent, so the receiver can read them.
            // If the API call throws, message 2, the no-data toast, is sent instead.
            AppUtils.sendHandlerMessage(detail.handler, 1);
        }
        catch (Exception xx)
        {
            xx.printStackTrace();
            AppUtils.sendHandlerMessage(detail.handler, 2);
        }
    }
}
