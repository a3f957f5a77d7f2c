/*
 * Loads comments for the detail screen off the UI thread. doInBackground fetches either the latest
 * page (pull down) or the next page (pull up) through the adapter and updates lastQuery and
 * hasMoreData on the shared activity. onPostExecute then puts the page into weiboList, ends the pull
 * indicators and messages WeiboDetailHandler with 2 or 3. The returned array is always null.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.crash.ApiException;
import com.drabetro.model.TopicQuery;
import com.drabetro.util.AppUtils;

import java.util.List;

class WeiboLoadTask extends AsyncTask
{
  final DrabeTroWeiboDetail detail;
  // 后台取到的评论，在主线程里放进列表，以免列表在后台被改
  private List fresh;

  WeiboLoadTask(DrabeTroWeiboDetail detail)
  {
    this.detail = detail;
  }

  /**
   * Runs on the UI thread after loading. It completes both pull directions because either one may
   * be in progress, and it passes hasMoreData so the list knows whether more pages exist.
   */
  protected void applyResult(String[] result)
  {
    if (fresh != null)
    {
      if (this.detail.pullDown)
        this.detail.weiboList.clear();
      this.detail.weiboList.addAll(fresh);
    }
    this.detail.pullRefreshList.onPullDownRefreshComplete();
    this.detail.pullRefreshList.onPullUpRefreshComplete();
    this.detail.pullRefreshList.setHasMoreData(this.detail.hasMoreData);
    this.detail.updateRefreshTime();
    if (this.detail.pullDown)
      AppUtils.sendHandlerMessage(this.detail.handler, 2);
    else
      AppUtils.sendHandlerMessage(this.detail.handler, 3);
    super.onPostExecute(result);
  }

  protected String[] loadWeiboList(Void... params)
  {
    if (!this.detail.pullDown)
    {
      try
      {
        // lastQuery serves as the paging cursor, and only the first TopicQuery of the returned
        // list is used.
        List page = this.detail.adapter.loadNextPage(this.detail.lastQuery);
        if ((!AppUtils.isEmpty(page)) && (page.size() > 0))
        {
          TopicQuery query = (TopicQuery)page.get(0);
          if ((!AppUtils.isEmpty(query)) && (!AppUtils.isEmpty(query.getItems())) && (query.getItems().size() > 0))
          {
            // The cursor advances only on a non-empty page; an empty result leaves it unchanged
            // and just sets hasMoreData to false.
            this.detail.lastQuery = query;
            if (query.getItems().size() > 0)
            {
              fresh = query.getItems();
              this.detail.hasMoreData = true;
            }
            else
            {
              this.detail.hasMoreData = false;
            }
          }
          else
          {
            this.detail.hasMoreData = false;
          }
        }
        else
        {
          this.detail.hasMoreData = false;
        }
      }
      catch (ApiException e)
      {
        // An API error here is only printed: the list and hasMoreData keep their old values, and
        // onPostExecute still sends message 3.
        e.printStackTrace();
      }
    }
    else
    {
      try
      {
        List page = this.detail.adapter.loadFirstPage(this.detail.lastQuery);
        if ((!AppUtils.isEmpty(page)) && (page.size() > 0))
        {
          TopicQuery query = (TopicQuery)page.get(0);
          if ((!AppUtils.isEmpty(query)) && (!AppUtils.isEmpty(query.getItems())) && (query.getItems().size() > 0))
          {
            // Old items are cleared only once a non-empty page is in hand, so an empty or failed
            // refresh keeps the current list.
            this.detail.lastQuery = query;
            fresh = query.getItems();
            this.detail.hasMoreData = true;
          }
          else
          {
            this.detail.hasMoreData = false;
          }
        }
        else
        {
          this.detail.hasMoreData = false;
        }
      }
      catch (ApiException e)
      {
        // On error, message 3 is sent from the background thread, and onPostExecute still sends 2
        // as well because pullDown is still true.
        AppUtils.sendHandlerMessage(this.detail.handler, 3);
      }
    }
    // null is returned in every case; applyResult uses its argument only to hand it to super.
    return null;
  }

  @Override
  protected Object doInBackground(Object... params)
  {
    return loadWeiboList((Void[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    applyResult((String[])result);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
