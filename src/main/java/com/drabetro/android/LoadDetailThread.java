/*
 * Fetches one weibo by weiboId on a worker thread and stores it on the activity. It then reports
 * to the handler with message 1 when something came back, 6 when the result is empty, or 4 when
 * the request fails.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class LoadDetailThread extends Thread
{
  final DrabeTroWeiboDetail detail;

  public LoadDetailThread(DrabeTroWeiboDetail detail)
  {
    this.detail = detail;
  }

  @Override
  public void run()
  {
    try
    {
      this.detail.weibo = DrabeTro.getApiClient().getWeibo(this.detail.weiboId);
      if (!AppUtils.isEmpty(this.detail.weibo))
        AppUtils.sendHandlerMessage(this.detail.handler, 1);
      else
        AppUtils.sendHandlerMessage(this.detail.handler, 6);
    }
    catch (Exception e)
    {
      // A failed request is reported with message 4, which shows the refresh button again.
      e.printStackTrace();
      AppUtils.sendHandlerMessage(this.detail.handler, 4);
    }
  }
}
