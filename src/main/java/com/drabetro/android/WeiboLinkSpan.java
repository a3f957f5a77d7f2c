/*
 * Clickable span for URLs found in weibo text. A tap opens DrabeTroWeiboLinkDetail with the matched
 * URL under the "vedioUrl" key and a fixed title string, and the span is drawn in the topic colour
 * with an underline.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drabetro.util.ActivityTransition;

public class WeiboLinkSpan extends ClickableSpan
{
  private Activity activity;
  private String url;

  WeiboLinkSpan(String url, Activity activity)
  {
    this.url = url;
    this.activity = activity;
  }

  @Override
  public void onClick(View widget)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, DrabeTroWeiboLinkDetail.class);
    intent.putExtra("vedioUrl", this.url);
    intent.putExtra("title", "微博内部链接");
    this.activity.startActivity(intent);
    ActivityTransition.applyTransition(this.activity, 0);
  }

  @Override
  public void updateDrawState(TextPaint ds)
  {
    // These ARGB values match the ForegroundColorSpan in WeiboDetailHandler, so links differ from
    // topics and mentions only by the underline.
    ds.setColor(Color.argb(255, 54, 108, 142));
    ds.setUnderlineText(true);
  }
}
