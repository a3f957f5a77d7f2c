/*
 * Bridges pull gestures on the detail list to WeiboLoadTask. With a network, it records the
 * direction in pullDown and starts a load. Without one, it sends message 7 so WeiboDetailHandler ends
 * the refresh.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class DetailRefreshListener
  implements OnRefreshListener
{
  final DrabeTroWeiboDetail detail;

  DetailRefreshListener(DrabeTroWeiboDetail detail)
  {
    this.detail = detail;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView)
  {
    if (AppUtils.isNetworkAvailable(this.detail.activity))
    {
      // pullDown must be set before execute, because the task reads it in the background to choose
      // loadLatest or loadMore, and again afterwards to choose message 2 or 3.
      this.detail.pullDown = true;
      new WeiboLoadTask(this.detail).execute(new Void[0]);
      return;
    }
    // Message 7 completes both pull indicators, so the gesture does not stay in its refreshing
    // state.
    AppUtils.sendHandlerMessage(this.detail.handler, 7);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView)
  {
    if (AppUtils.isNetworkAvailable(this.detail.activity))
    {
      this.detail.pullDown = false;
      new WeiboLoadTask(this.detail).execute(new Void[0]);
      return;
    }
    AppUtils.sendHandlerMessage(this.detail.handler, 7);
  }
}
