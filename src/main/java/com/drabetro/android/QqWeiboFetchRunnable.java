/*
 * Follows the weibo screen's account through QqShareHelper without any authorization check, stores
 * the raw response in lastError and posts message 3 so the handler can report the outcome.
 */
package com.drabetro.android;

import com.drabetro.share.qq.QqShareHelper;
import com.drabetro.util.AppUtils;

class QqWeiboFetchRunnable
  implements Runnable
{
  final DrabeTroWeibo weibo;

  QqWeiboFetchRunnable(DrabeTroWeibo weibo)
  {
    this.weibo = weibo;
  }

  @Override
  public void run()
  {
    try
    {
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
