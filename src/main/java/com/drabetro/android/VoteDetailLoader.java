/*
 * Submits the vote detail screen's selected options with the user's auth and turns the JSON reply
 * into a handler message: 2 with the updated vote, 6 with a server message, 0 otherwise.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.crash.DataException;
import com.drabetro.model.UserInfo;
import com.drabetro.model.VoteDetail;
import com.drabetro.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VoteDetailLoader
  implements Runnable
{
  final DrabeTroVoteDetail voteDetail;
  private final UserInfo userInfo;

  VoteDetailLoader(DrabeTroVoteDetail drabeTroVoteDetail, UserInfo userInfo)
  {
    voteDetail = drabeTroVoteDetail;
    this.userInfo = userInfo;
  }

  @Override
  public void run()
  {
    try
    {
      JSONObject json = DrabeTro.getApiClient().vote(voteDetail.contentId, voteDetail.selectedIds, userInfo.getUserAuth());
      // When state is true, data is parsed as the updated vote; submitting is set before posting
      // 2, so it is already set when the handler runs.
      if (json.getBoolean("state"))
      {
        voteDetail.voteInfo = new VoteDetail(json.getJSONObject("data"));
        if (!AppUtils.isEmpty(voteDetail.voteInfo))
        {
          voteDetail.submitting = true;
          AppUtils.sendHandlerMessage(voteDetail.handler, 2);
          return;
        }
        AppUtils.sendHandlerMessage(voteDetail.handler, 0);
        return;
      }
      // On a false state, a non-blank message reaches the user through case 6; a blank one falls
      // back to the generic failure message 0.
      voteDetail.lastMessage = json.getString("message");
      if (!AppUtils.isBlank(voteDetail.lastMessage))
      {
        AppUtils.sendHandlerMessage(voteDetail.handler, 6);
        return;
      }
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
      return;
    }
    catch (ApiException e)
    {
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
      return;
    }
    catch (JSONException e)
    {
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
      return;
    }
    catch (DataException e)
    {
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
    }
  }
}
