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

  VoteDetailLoader(DrabeTroVoteDetail drabeTroVoteDetail, UserInfo paramUserInfo)
  {
    voteDetail = drabeTroVoteDetail;
    userInfo = paramUserInfo;
  }

  @Override
  public void run()
  {
    try
    {
      JSONObject localJSONObject = DrabeTro.getApiClient().vote(voteDetail.contentId, voteDetail.selectedIds, userInfo.getUserAuth());
      if (localJSONObject.getBoolean("state"))
      {
        voteDetail.voteInfo = new VoteDetail(localJSONObject.getJSONObject("data"));
        if (!AppUtils.isEmpty(voteDetail.voteInfo))
        {
          voteDetail.submitting = true;
          AppUtils.sendHandlerMessage(voteDetail.handler, 2);
          return;
        }
        AppUtils.sendHandlerMessage(voteDetail.handler, 0);
        return;
      }
      voteDetail.lastMessage = localJSONObject.getString("message");
      if (!AppUtils.isBlank(voteDetail.lastMessage))
      {
        AppUtils.sendHandlerMessage(voteDetail.handler, 6);
        return;
      }
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
      return;
    }
    catch (ApiException localApiException)
    {
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
      return;
    }
    catch (JSONException localJSONException)
    {
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
      return;
    }
    catch (DataException localDataException)
    {
      AppUtils.sendHandlerMessage(voteDetail.handler, 0);
    }
  }
}
