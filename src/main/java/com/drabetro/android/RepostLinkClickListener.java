/*
 * Works like the weibo's own video click, but for the retweeted weibo: the retweet's video URL and
 * text are passed to DrabeTroWeiboLinkDetail.
 */
package com.drabetro.android;

import android.content.Intent;
import android.view.View;

import com.drabetro.util.ActivityTransition;

class RepostLinkClickListener
  implements View.OnClickListener
{
  final WeiboDetailHandler handler;

  RepostLinkClickListener(WeiboDetailHandler weiboDetailHandler)
  {
    this.handler = weiboDetailHandler;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.handler.detail.activity, DrabeTroWeiboLinkDetail.class);
    // getRetweeted is not checked here because WeiboDetailHandler attaches this listener only after
    // confirming that the retweet exists and has a video image.
    intent.putExtra("vedioUrl", this.handler.detail.weibo.getRetweeted().getVideoUrl());
    intent.putExtra("title", this.handler.detail.weibo.getRetweeted().getContent());
    this.handler.detail.activity.startActivity(intent);
    ActivityTransition.applyTransition(this.handler.detail.activity, 0);
  }
}
