/*
 * Fetches one page of pictures on a background thread and adds them to the activity's items, then
 * posts 2 to the handler; an empty result or an ApiException posts 3 instead.
 */
package com.drabetro.group;

import android.os.Handler;

import com.drabetro.android.DrabeTro;
import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

import java.util.List;

/**
 * 加载一页图集，成功发消息2，失败发消息3
 */
class GroupPicLoader extends Thread
{
  final WaterPullActivity activity;
  final Handler handler;
  final int page;

  GroupPicLoader(WaterPullActivity activity, Handler handler, int page)
  {
    this.activity = activity;
    this.handler = handler;
    this.page = page;
  }

  @Override
  public void run()
  {
    try
    {
      List list = DrabeTro.getApiClient().getPictureList(activity, page, "");
      if (!AppUtils.isEmpty(list) && list.size() > 0)
      {
        // Page 1 replaces the earlier items rather than adding to them.
        if (page == 1)
          activity.items.clear();
        activity.items.addAll(list);
        AppUtils.sendHandlerMessage(handler, 2);
        return;
      }
    }
    catch (ApiException e)
    {
      e.printStackTrace();
    }
    AppUtils.sendHandlerMessage(handler, 3);
  }
}
