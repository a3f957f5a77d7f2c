package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.crash.ApiException;
import com.drabetro.model.WeiboInfo;
import com.drabetro.util.AppUtils;

import java.util.List;

class WeiboListLoadTask extends AsyncTask<Void, Integer, String[]>
{
  final DrabeTroWeibo weibo;
  // 后台取到的微博，在主线程里放进列表，以免列表在后台被改
  private List fresh;

  WeiboListLoadTask(DrabeTroWeibo paramDrabeTroWeibo)
  {
    weibo = paramDrabeTroWeibo;
  }

  protected void applyResult(String[] paramArrayOfString)
  {
    if (fresh != null)
    {
      if (weibo.canShare)
        weibo.weiboList.clear();
      weibo.weiboList.addAll(fresh);
    }
    weibo.pullListView.onPullDownRefreshComplete();
    weibo.pullListView.onPullUpRefreshComplete();
    weibo.pullListView.setHasMoreData(weibo.canRefresh);
    weibo.updateRefreshLabel();
    if (weibo.canShare)
    {
      AppUtils.sendHandlerMessage(weibo.handler, 1);
      super.onPostExecute(paramArrayOfString);
      return;
    }
    AppUtils.sendHandlerMessage(weibo.handler, 8);
    super.onPostExecute(paramArrayOfString);
  }

  protected String[] fetchWeiboList(Void[] paramArrayOfVoid)
  {
    // A refresh replaces the list with the first page; otherwise the next page is appended
    if (weibo.canShare)
    {
      try
      {
        List localList = weibo.weiboAdapter.loadFirstPage(weibo.weiboInfo);
        if ((!AppUtils.isEmpty(localList)) && (localList.size() > 0))
        {
          WeiboInfo localWeiboInfo = (WeiboInfo)localList.get(0);
          if ((!AppUtils.isEmpty(localWeiboInfo)) && (!AppUtils.isEmpty(localWeiboInfo.getItems())) && (localWeiboInfo.getItems().size() > 0))
          {
            if (weibo.weiboList.size() > 0)
            {
              weibo.weiboInfo = localWeiboInfo;
              fresh = weibo.weiboInfo.getItems();
            }
            else
            {
              weibo.weiboInfo = localWeiboInfo;
              fresh = weibo.weiboInfo.getItems();
            }
            if (fresh.size() > 0)
              weibo.canRefresh = true;
            else
              weibo.canRefresh = false;
          }
        }
        else
        {
          AppUtils.sendHandlerMessage(weibo.handler, 6);
        }
      }
      catch (ApiException localApiException)
      {
        localApiException.printStackTrace();
      }
    }
    else
    {
      try
      {
        List localList2 = weibo.weiboAdapter.loadNextPage(weibo.weiboInfo);
        if ((!AppUtils.isEmpty(localList2)) && (localList2.size() > 0))
        {
          weibo.weiboInfo = ((WeiboInfo)localList2.get(0));
          if ((!AppUtils.isEmpty(weibo.weiboInfo)) && (!AppUtils.isEmpty(weibo.weiboInfo.getItems())) && (weibo.weiboInfo.getItems().size() > 0))
          {
            fresh = weibo.weiboInfo.getItems();
            weibo.canRefresh = true;
          }
          else
          {
            weibo.canRefresh = false;
          }
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return null;
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  protected void onPostExecute(String[] paramArrayOfString)
  {
    applyResult(paramArrayOfString);
  }

  @Override
  protected String[] doInBackground(Void... paramArrayOfVoid)
  {
    return fetchWeiboList(paramArrayOfVoid);
  }
}
