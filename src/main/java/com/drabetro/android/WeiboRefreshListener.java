/*
 * Starts a WeiboListLoadTask on either pull when the network is available, with canShare telling
 * the task whether to reload the first page (pull down) or append the next one (pull up); offline
 * it posts message 2.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class WeiboRefreshListener
  implements OnRefreshListener
{
  final DrabeTroWeibo weibo;

  WeiboRefreshListener(DrabeTroWeibo weibo)
  {
    this.weibo = weibo;
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView)
  {
    if (AppUtils.isNetworkAvailable(weibo.activity))
    {
      // canShare is set before execute because the task reads it in the background and again when
      // applying the result.
      weibo.canShare = false;
      new WeiboListLoadTask(weibo).execute(new Void[0]);
      return;
    }
    AppUtils.sendHandlerMessage(weibo.handler, 2);
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView)
  {
    if (AppUtils.isNetworkAvailable(weibo.activity))
    {
      weibo.canShare = true;
      new WeiboListLoadTask(weibo).execute(new Void[0]);
      return;
    }
    AppUtils.sendHandlerMessage(weibo.handler, 2);
  }
}
