/*
 * Copies the page title reported by the web view into the screen's title text.
 */
package com.drabetro.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabetro.util.AppUtils;

class LinkChromeClient extends WebChromeClient
{
  final DrabeTroWeiboLinkDetail linkDetail;

  LinkChromeClient(DrabeTroWeiboLinkDetail linkDetail)
  {
    this.linkDetail = linkDetail;
  }

  @Override
  public void onReceivedTitle(WebView view, String title)
  {
    // Blank titles are ignored, so the current title text stays until a non-blank one arrives.
    if (!AppUtils.isBlank(title))
      this.linkDetail.titleText.setText(title);
    super.onReceivedTitle(view, title);
  }
}
