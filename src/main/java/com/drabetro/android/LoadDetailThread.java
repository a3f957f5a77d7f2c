/*
 * Fetches one weibo by weiboId on a worker thread and stores it on the activity. It then reports
 * to the handler with message 1 when something came back, or 6 when the result is empty.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class LoadDetailThread extends Thread
{
  final DrabeTroWeiboDetail detail;

  public LoadDetailThread(DrabeTroWeiboDetail paramDrabeTroWeiboDetail)
  {
    this.detail = paramDrabeTroWeiboDetail;
  }

  @Override
  public void run()
  {
    try
    {
      this.detail.weibo = DrabeTro.getApi().getWeibo(this.detail.weiboId);
      if (!AppUtils.isEmpty(this.detail.weibo))
        AppUtils.sendHandlerMessage(this.detail.handler, 1);
      else
        AppUtils.sendHandlerMessage(this.detail.handler, 6);
    }
    catch (Exception localException)
    {
      // On an exception no message is sent, so the handler receives neither 1 nor 6 for this load.
      localException.printStackTrace();
    }
  }
}
