/*
 * Updates the weibo screen on its handler thread according to message codes. Message 1 builds the
 * header and a list adapter from weiboInfo, 3 interprets the raw QQ follow response in lastError,
 * 7 and 20 mark the account as followed, and 2, 4, 6 and 8 finish refreshes, show errors,
 * re-enable the button or refresh the list.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.drabetro.adapter.WeiboListAdapter2;
import com.drabetro.model.AppConfig;
import com.drabetro.share.ShareHelper;
import com.drabetro.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboHandler extends Handler
{
  final DrabeTroWeibo weibo;

  WeiboHandler(DrabeTroWeibo weibo)
  {
    this.weibo = weibo;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // The progress bar is hidden for every message, including codes this switch ignores.
    weibo.progressBar.setVisibility(View.GONE);
    switch (msg.what)
    {
    case 1:
    {
      AppConfig config = AppUtils.getSplashData(weibo.activity);
      weibo.shareButton.setVisibility(View.GONE);
      // The share button stays hidden unless the token for the current shareType is valid, in
      // which case updateShareButton runs.
      if (("qq".equals(weibo.shareType) && weibo.hasValidToken(config, "TencentWeibo")) || ("sina".equals(weibo.shareType) && weibo.hasValidToken(config, "SinaWeibo")))
        weibo.updateShareButton();
      AppUtils.displayNetworkImage(AppUtils.getImageLoader(), weibo.weiboInfo.getUser().getAvatarUrl(), weibo.imageView, AppUtils.buildImageOptions(2130837838));
      weibo.nameView.setText(weibo.weiboInfo.getUser().getName());
      weibo.fansView.setText(weibo.weiboInfo.getUser().getFansCount() + "听众");
      weibo.countView.setText(weibo.weiboInfo.getUser().getFollowCount() + "收听");
      // pageIndex and pageCount receive the fans and follow counts, and the adapter is created
      // with them.
      weibo.pageIndex = weibo.weiboInfo.getUser().getFansCount();
      weibo.pageCount = weibo.weiboInfo.getUser().getFollowCount();
      // weiboUser is set here; QqWeiboCheckRunnable, QqWeiboFetchRunnable and SinaWeiboShareThread
      // read it to pick the account to follow.
      weibo.weiboUser = weibo.weiboInfo.getUser();
      // A new adapter is built from weiboList on every message 1, replacing the previous one.
      weibo.weiboAdapter = new WeiboListAdapter2(weibo, weibo.weiboList, weibo.pageIndex, weibo.pageCount);
      weibo.listView.setAdapter(weibo.weiboAdapter);
      weibo.weiboAdapter.notifyDataSetChanged();
      break;
    }
    case 2:
      AppUtils.showToastText(weibo.activity, weibo.activity.getString(2131099802));
      weibo.pullListView.onPullDownRefreshComplete();
      weibo.pullListView.onPullUpRefreshComplete();
      weibo.updateRefreshLabel();
      break;
    case 3:
      // A blank lastError is shown as a failed follow.
      if (AppUtils.isBlank(weibo.lastError))
      {
        AppUtils.showToastText(weibo, weibo.getString(2131099890));
        break;
      }
      try
      {
        // The follow response maps the account name to whether the follow succeeded
        JSONObject json = new JSONObject(weibo.lastError);
        // Example: msg "ok" with data mapping the account name to true counts as success; any
        // other msg, a false value, or a missing key (which throws JSONException) shows failure.
        if ("ok".equals(json.get("msg")) && json.getJSONObject("data").getBoolean(weibo.weiboUser.getName()))
        {
          AppUtils.showToastText(weibo, weibo.getString(2131099889));
          // Success is saved under qqWeibo, and the button gets its done text and becomes
          // unclickable, as in case 7.
          AppUtils.saveListened(weibo, "qqWeibo", true);
          weibo.shareButton.setText(weibo.getString(2131099998));
          weibo.shareButton.setClickable(false);
          break;
        }
        AppUtils.showToastText(weibo, weibo.getString(2131099890));
        break;
      }
      catch (JSONException e)
      {
        AppUtils.showToastText(weibo, weibo.getString(2131099890));
        break;
      }
    case 4:
      Toast.makeText(weibo, weibo.getString(2131099802), Toast.LENGTH_SHORT).show();
      break;
    case 6:
      weibo.shareButton.setClickable(true);
      break;
    case 7:
      weibo.shareButton.setText(weibo.getString(2131099998));
      weibo.shareButton.setClickable(false);
      break;
    case 8:
      weibo.weiboAdapter.notifyDataSetChanged();
      break;
    case 20:
      // Case 20 acts only when ShareHelper reports authorization; it then saves the sinaWeibo flag
      // and posts 7 to update the button.
      if (ShareHelper.isAuthorized())
      {
        AppUtils.saveListened(weibo.activity, "sinaWeibo", true);
        AppUtils.sendHandlerMessage(weibo.handler, 7);
      }
      break;
    default:
      break;
    }
  }
}
