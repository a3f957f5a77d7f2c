/*
 * Fetches weibo posts for the pull-to-refresh list on an AsyncTask. In the background, canShare
 * picks a first-page reload or a next-page load, storing the page's WeiboInfo in weiboInfo and its
 * items in fresh. onPostExecute merges fresh into weiboList on the main thread. canRefresh feeds
 * setHasMoreData, and the final message is 1 after a reload and 8 after a next-page load.
 */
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

  WeiboListLoadTask(DrabeTroWeibo weibo)
  {
    this.weibo = weibo;
  }

  protected void applyResult(String[] result)
  {
    if (fresh != null)
    {
      // A reload clears the list before adding the new items and a next page is appended; when
      // fresh is null the old list stays.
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
      // After a reload, message 1 makes WeiboHandler rebuild the header and a new adapter; after a
      // next page, message 8 only notifies the existing adapter.
      AppUtils.sendHandlerMessage(weibo.handler, 1);
      super.onPostExecute(result);
      return;
    }
    AppUtils.sendHandlerMessage(weibo.handler, 8);
    super.onPostExecute(result);
  }

  protected String[] fetchWeiboList(Void[] params)
  {
    // A refresh replaces the list with the first page; otherwise the next page is appended
    if (weibo.canShare)
    {
      try
      {
        // The page list's first element is cast to WeiboInfo, and its items become the new posts.
        List page = weibo.weiboAdapter.loadFirstPage(weibo.weiboInfo);
        if ((!AppUtils.isEmpty(page)) && (page.size() > 0))
        {
          WeiboInfo info = (WeiboInfo)page.get(0);
          if ((!AppUtils.isEmpty(info)) && (!AppUtils.isEmpty(info.getItems())) && (info.getItems().size() > 0))
          {
            if (weibo.weiboList.size() > 0)
            {
              weibo.weiboInfo = info;
              fresh = weibo.weiboInfo.getItems();
            }
            else
            {
              weibo.weiboInfo = info;
              fresh = weibo.weiboInfo.getItems();
            }
            // canRefresh changes only when the page had items; otherwise it keeps its previous
            // value.
            if (fresh.size() > 0)
              weibo.canRefresh = true;
            else
              weibo.canRefresh = false;
          }
        }
        else
        {
          // An empty first page posts message 6, which makes the share button clickable again in
          // WeiboHandler; applyResult still runs with fresh null.
          AppUtils.sendHandlerMessage(weibo.handler, 6);
        }
      }
      catch (ApiException e)
      {
        // An API error leaves fresh null, so the list is kept as is, but message 1 is still posted
        // afterwards.
        e.printStackTrace();
      }
    }
    else
    {
      try
      {
        // The next page is requested relative to the current weiboInfo, which is then replaced by
        // the page's WeiboInfo even when that has no items.
        List page = weibo.weiboAdapter.loadNextPage(weibo.weiboInfo);
        if ((!AppUtils.isEmpty(page)) && (page.size() > 0))
        {
          weibo.weiboInfo = ((WeiboInfo)page.get(0));
          if ((!AppUtils.isEmpty(weibo.weiboInfo)) && (!AppUtils.isEmpty(weibo.weiboInfo.getItems())) && (weibo.weiboInfo.getItems().size() > 0))
          {
            fresh = weibo.weiboInfo.getItems();
            weibo.canRefresh = true;
          }
          else
          {
            // An empty next page sets canRefresh false, so the list reports no more data.
            weibo.canRefresh = false;
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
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
  protected void onPostExecute(String[] result)
  {
    applyResult(result);
  }

  @Override
  protected String[] doInBackground(Void... params)
  {
    return fetchWeiboList(params);
  }
}
