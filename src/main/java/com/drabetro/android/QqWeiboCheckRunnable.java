/*
 * Follows the screen's weibo account through QqShareHelper, or starts QQ authorization instead
 * when ShareUtils says authorization is needed.
 */
package com.drabetro.android;

import com.drabetro.share.ShareUtils;
import com.drabetro.share.qq.QqShareHelper;
import com.drabetro.util.AppUtils;

class QqWeiboCheckRunnable
  implements Runnable
{
  final DrabeTroWeibo weibo;

  QqWeiboCheckRunnable(DrabeTroWeibo weibo)
  {
    this.weibo = weibo;
  }

  @Override
  public void run()
  {
    try
    {
      // When authorization is needed, no follow happens in this run: isBound is set and the method
      // returns right after starting authorization.
      if (ShareUtils.needsQqAuthorization(weibo.activity))
      {
        weibo.isBound = true;
        QqShareHelper.authorize(weibo.activity);
        return;
      }
      // The raw follow response is kept in lastError, and message 3 asks the handler to read it;
      // WeiboHandler's case 3 parses it as JSON.
      weibo.lastError = QqShareHelper.follow(weibo.activity, weibo.weiboUser.getName());
      AppUtils.sendHandlerMessage(weibo.handler, 3);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
