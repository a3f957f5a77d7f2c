/*
 * Starts a VoteListLoadTask on either pull direction when the network is available, using
 * firstLoad to tell the task whether to reload the first page or append the next; without a
 * network it posts message 2 instead.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class VoteAndSurveysRefreshListener
  implements OnRefreshListener
{
  final DrabeTroVoteAndSurveys voteAndSurveys;

  VoteAndSurveysRefreshListener(DrabeTroVoteAndSurveys drabeTroVoteAndSurveys)
  {
    voteAndSurveys = drabeTroVoteAndSurveys;
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView)
  {
    if (AppUtils.isNetworkAvailable(voteAndSurveys.activity))
    {
      // firstLoad must be set before execute, since the task reads it in the background to choose
      // between the next page and a first-page reload.
      voteAndSurveys.firstLoad = false;
      new VoteListLoadTask(voteAndSurveys).execute(new Void[0]);
      return;
    }
    AppUtils.sendHandlerMessage(voteAndSurveys.handler, 2);
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView)
  {
    if (AppUtils.isNetworkAvailable(voteAndSurveys.activity))
    {
      voteAndSurveys.firstLoad = true;
      new VoteListLoadTask(voteAndSurveys).execute(new Void[0]);
      return;
    }
    AppUtils.sendHandlerMessage(voteAndSurveys.handler, 2);
  }
}
