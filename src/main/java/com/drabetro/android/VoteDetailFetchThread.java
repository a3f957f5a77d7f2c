/*
 * Loads the vote for the detail screen's contentId through the API client and posts message 1 when
 * data came back, or message 0 when the result is empty or the call throws.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class VoteDetailFetchThread extends Thread
{
  final DrabeTroVoteDetail voteDetail;

  public VoteDetailFetchThread(DrabeTroVoteDetail drabeTroVoteDetail)
  {
    voteDetail = drabeTroVoteDetail;
  }

  @Override
  public void run()
  {
    try
    {
      // voteInfo is written before any message is sent, so the handler's case 1 can read it.
      voteDetail.voteInfo = DrabeTro.getApiClient().getVote(voteDetail.contentId);
      if (!AppUtils.isEmpty(voteDetail.voteInfo))
      {
        AppUtils.sendHandlerMessage(voteDetail.handler, 1);
        return;
      }
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
    }
  }
}
