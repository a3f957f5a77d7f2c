/*
 * Loads a page of votes or surveys for the list screen on an AsyncTask. doInBackground either
 * fetches the next page or reloads the first page, keeping the result in more or fresh.
 * onPostExecute merges the result into surveys, finishes both pull indicators and notifies the
 * adapter. firstLoad, set by the refresh listener before execute, picks the path, and firstRefresh
 * carries whether more pages exist.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.crash.ApiException;
import com.drabetro.model.PageState;
import com.drabetro.model.NewsItem;
import com.drabetro.util.AppUtils;

import java.util.List;

class VoteListLoadTask extends AsyncTask<Void, Integer, String[]>
{
  final DrabeTroVoteAndSurveys voteAndSurveys;
  // 后台取到的一页，在主线程里放进列表，以免列表在后台被改
  private List more, fresh;

  VoteListLoadTask(DrabeTroVoteAndSurveys drabeTroVoteAndSurveys)
  {
    voteAndSurveys = drabeTroVoteAndSurveys;
  }

  protected void applyResult(String[] result)
  {
    // fresh replaces the whole list and more is appended; a first-page reload that found the same
    // first item sets neither, so the list stays as it was.
    if (fresh != null)
    {
      voteAndSurveys.surveys.clear();
      voteAndSurveys.surveys.addAll(fresh);
    }
    if (more != null)
      voteAndSurveys.surveys.addAll(more);
    voteAndSurveys.pullListView.onPullDownRefreshComplete();
    voteAndSurveys.pullListView.onPullUpRefreshComplete();
    // firstRefresh was set in the background from the saved PageState, or to false when no further
    // page came back.
    voteAndSurveys.pullListView.setHasMoreData(voteAndSurveys.firstRefresh);
    voteAndSurveys.updateRefreshLabel();
    voteAndSurveys.surveyAdapter.notifyDataSetChanged();
    // Message 3 is posted here after every run; the background step also posts 3 when a first-page
    // reload returns nothing or fails.
    AppUtils.sendHandlerMessage(voteAndSurveys.handler, 3);
    super.onPostExecute(result);
  }

  protected String[] fetchVoteList(Void[] params)
  {
    // Without a refresh the next page is appended; a refresh replaces the list when its first item changed
    if (!voteAndSurveys.firstLoad)
      try
      {
        List loadMore = voteAndSurveys.surveyAdapter.loadNextPage(null);
        // Only a non-empty page is appended; any other result sets firstRefresh false, so the list
        // reports no more data.
        if ((!AppUtils.isEmpty(loadMore)) && (loadMore.size() > 0))
        {
          more = loadMore;
          PageState state = AppUtils.loadListStateByMode(voteAndSurveys.activity, voteAndSurveys.voteType);
          voteAndSurveys.firstRefresh = state.hasMoreNews();
          return null;
        }
        voteAndSurveys.firstRefresh = false;
        return null;
      }
      catch (ApiException e)
      {
        e.printStackTrace();
        return null;
      }
    try
    {
      // cached holds the locally stored list and is used only for the first-item comparison below.
      List cached = voteAndSurveys.loadLocalSurveys();
      List load = voteAndSurveys.surveyAdapter.loadFirstPage(null);
      PageState state = AppUtils.loadListStateByMode(voteAndSurveys.activity, voteAndSurveys.voteType);
      int i = load.size();
      if ((!AppUtils.isEmpty(load)) && (i > 0))
      {
        if (cached.size() > 0)
        {
          NewsItem first = (NewsItem)load.get(0);
          NewsItem cachedFirst = (NewsItem)cached.get(0);
          // Pages are compared by their first item's sort time. Example: equal times mean nothing
          // changed, so fresh stays null and the page index is not reset.
          if (!first.getSortTime().equals(cachedFirst.getSortTime()))
          {
            fresh = load;
            voteAndSurveys.firstRefresh = state.hasMoreNews();
            // setPageIndex(2) is called only when the list is replaced, so later next-page loads
            // continue from there.
            voteAndSurveys.surveyAdapter.setPageIndex(2);
          }
          return null;
        }
        fresh = load;
        voteAndSurveys.firstRefresh = state.hasMoreNews();
        voteAndSurveys.surveyAdapter.setPageIndex(2);
        return null;
      }
      // An empty first page posts 3 without touching the list or firstRefresh.
      AppUtils.sendHandlerMessage(voteAndSurveys.handler, 3);
      return null;
    }
    catch (ApiException e)
    {
      AppUtils.sendHandlerMessage(voteAndSurveys.handler, 3);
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
    return fetchVoteList(params);
  }
}
