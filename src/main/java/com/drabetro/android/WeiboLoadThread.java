/*
 * Performs the weibo screen's initial load. It fetches the list with empty arguments, keeps the
 * result in weiboInfo and its items in weiboList, and posts message 1 when there are items, or 6
 * when there are none or the call fails.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class WeiboLoadThread extends Thread
{
  final DrabeTroWeibo weibo;

  public WeiboLoadThread(DrabeTroWeibo weibo)
  {
    this.weibo = weibo;
  }

  @Override
  public void run()
  {
    try
    {
      weibo.weiboInfo = DrabeTro.getApiClient().getWeiboList("", "");
      if (AppUtils.isEmpty(weibo.weiboInfo))
      {
        AppUtils.sendHandlerMessage(weibo.handler, 6);
        return;
      }
      weibo.weiboList = weibo.weiboInfo.getItems();
      if (weibo.weiboList.size() > 0)
      {
        AppUtils.sendHandlerMessage(weibo.handler, 1);
        return;
      }
      AppUtils.sendHandlerMessage(weibo.handler, 6);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      AppUtils.sendHandlerMessage(weibo.handler, 6);
    }
  }
}
