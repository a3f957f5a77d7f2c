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
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.handler.detail.activity, DrabeTroWeiboLinkDetail.class);
    // The extra key is spelled "vedioUrl", and the receiving screen has to read that exact key.
    intent.putExtra("vedioUrl", this.handler.detail.weibo.getVideoUrl());
    intent.putExtra("title", this.handler.detail.weibo.getContent());
    this.handler.detail.activity.startActivity(intent);
    ActivityTransition.applyTransition(this.handler.detail.activity, 0);
  }
}
