/*
 * Click handler for the weibo's own video preview: it opens DrabeTroWeiboLinkDetail with the video
 * URL and the weibo text as extras, then applies transition style 0.
 */
package com.drabetro.android;

import android.content.Intent;
import android.view.View;

import com.drabetro.util.ActivityTransition;

class WeiboLinkClickListener
  implements View.OnClickListener
{
  final WeiboDetailHandler handler;

  WeiboLinkClickListener(WeiboDetailHandler weiboDetailHandler)
  {
    this.handler = weiboDetailHandler;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.handler.detail.activity, DrabeTroWeiboLinkDetail.class);
    // The extra key is spelled "vedioUrl", and the receiving screen has to read that exact key.
    localIntent.putExtra("vedioUrl", this.handler.detail.weibo.getVideoUrl());
    localIntent.putExtra("title", this.handler.detail.weibo.getText());
    this.handler.detail.activity.startActivity(localIntent);
    ActivityTransition.applyTransition(this.handler.detail.activity, 0);
  }
}
