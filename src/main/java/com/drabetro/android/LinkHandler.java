/*
 * Handles messages for the link detail screen: 1 loads videoUrl into the page. Messages 3 and 4
 * hide the web view, show the refresh image and toast one of two string resources.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.util.AppUtils;

class LinkHandler extends Handler
{
  final DrabeTroWeiboLinkDetail linkDetail;

  LinkHandler(DrabeTroWeiboLinkDetail linkDetail)
  {
    this.linkDetail = linkDetail;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      this.linkDetail.loadVideoUrl(this.linkDetail.videoUrl);
      break;
    case 3:
      // Both failure cases swap the web view for the refresh image and differ only in the message
      // shown.
      this.linkDetail.webView.setVisibility(View.GONE);
      this.linkDetail.refreshImage.setVisibility(View.VISIBLE);
      AppUtils.showToastText(this.linkDetail.activity, this.linkDetail.getString(2131099807));
      break;
    case 4:
      this.linkDetail.webView.setVisibility(View.GONE);
      this.linkDetail.refreshImage.setVisibility(View.VISIBLE);
      AppUtils.showToastText(this.linkDetail.activity, this.linkDetail.getString(2131099802));
      break;
    default:
      break;
    }
  }
}
