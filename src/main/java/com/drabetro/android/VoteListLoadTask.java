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

  protected void applyResult(String[] paramArrayOfString)
  {
    if (fresh != null)
    {
      voteAndSurveys.surveys.clear();
      voteAndSurveys.surveys.addAll(fresh);
    }
    if (more != null)
      voteAndSurveys.surveys.addAll(more);
    voteAndSurveys.pullListView.onPullDownRefreshComplete();
    voteAndSurveys.pullListView.onPullUpRefreshComplete();
    voteAndSurveys.pullListView.setHasMoreData(voteAndSurveys.firstRefresh);
    voteAndSurveys.updateRefreshLabel();
    voteAndSurveys.surveyAdapter.notifyDataSetChanged();
    AppUtils.sendHandlerMessage(voteAndSurveys.handler, 3);
    super.onPostExecute(paramArrayOfString);
  }

  protected String[] fetchVoteList(Void[] paramArrayOfVoid)
  {
    // Without a refresh the next page is appended; a refresh replaces the list when its first item changed
    if (!voteAndSurveys.firstLoad)
      try
      {
        List localList3 = voteAndSurveys.surveyAdapter.loadNextPage(null);
        if ((!AppUtils.isEmpty(localList3)) && (localList3.size() > 0))
        {
          more = localList3;
          PageState localListState2 = AppUtils.loadListStateByMode(voteAndSurveys.activity, voteAndSurveys.voteType);
          voteAndSurveys.firstRefresh = localListState2.hasNextPage();
          return null;
        }
        voteAndSurveys.firstRefresh = false;
        return null;
      }
      catch (ApiException localApiException3)
      {
        localApiException3.printStackTrace();
        return null;
      }
    try
    {
      List localList1 = voteAndSurveys.loadLocalSurveys();
      List localList2 = voteAndSurveys.surveyAdapter.loadFirstPage(null);
      PageState localListState1 = AppUtils.loadListStateByMode(voteAndSurveys.activity, voteAndSurveys.voteType);
      int i = localList2.size();
      if ((!AppUtils.isEmpty(localList2)) && (i > 0))
      {
        if (localList1.size() > 0)
        {
          NewsItem localNewsItem2 = (NewsItem)localList2.get(0);
          NewsItem localNewsItem3 = (NewsItem)localList1.get(0);
          if (!localNewsItem2.getPublishTime().equals(localNewsItem3.getPublishTime()))
          {
            fresh = localList2;
            voteAndSurveys.firstRefresh = localListState1.hasMoreData();
            voteAndSurveys.surveyAdapter.setPageIndex(2);
          }
          return null;
        }
        fresh = localList2;
        voteAndSurveys.firstRefresh = localListState1.hasMoreData();
        voteAndSurveys.surveyAdapter.setPageIndex(2);
        return null;
      }
      AppUtils.sendHandlerMessage(voteAndSurveys.handler, 3);
      return null;
    }
    catch (ApiException localApiException2)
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
  protected void onPostExecute(String[] paramArrayOfString)
  {
    applyResult(paramArrayOfString);
  }

  @Override
  protected String[] doInBackground(Void... paramArrayOfVoid)
  {
    return fetchVoteList(paramArrayOfVoid);
  }
}
