/*
 * Saves the Sina token carried in a ShareInfo, then follows the screen's Sina account through
 * ShareHelper and, on success, records the listened flag and posts message 7.
 */
package com.drabetro.android;

import com.drabetro.share.ShareHelper;
import com.drabetro.share.ShareInfo;
import com.drabetro.util.AppUtils;

class SinaWeiboShareThread extends Thread
{
  final DrabeTroWeibo weibo;
  private final ShareInfo shareParams;

  SinaWeiboShareThread(DrabeTroWeibo weibo, ShareInfo shareParams)
  {
    this.weibo = weibo;
    this.shareParams = shareParams;
  }

  @Override
  public void run()
  {
    // Token, expiry and uid are saved before clear() is called on the share info, so they are read
    // while it still holds them.
    ShareHelper.saveSinaToken(this.shareParams.getToken(), this.shareParams.getExpiresIn(), this.shareParams.getUid());
    this.shareParams.clear();
    if (ShareHelper.follow(weibo, weibo.weiboUser.getSinaName()))
    {
      // When follow returns false, nothing is saved and no message is posted.
      AppUtils.saveListened(weibo, "sinaWeibo", true);
      AppUtils.sendHandlerMessage(weibo.handler, 7);
    }
  }
}
