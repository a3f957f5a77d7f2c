/*
 * A clickable span for a URL found in post text. Tapping it opens the link detail screen with the
 * URL under "vedioUrl" and the localized "link" string as title. When drawn, the span uses the
 * same blue-gray as the colored topics and mentions, with no underline.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboLinkDetail;
import com.drabetro.android.R;
import com.drabetro.util.ActivityTransition;

public class LinkClickableSpan extends ClickableSpan {
    /**
     * Holds the exact substring matched in the post text, handed over unchanged as the extra.
     */
    private String url;
    private Activity activity;

    LinkClickableSpan(String str, Activity activity) {
        url = str;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, DrabeTroWeiboLinkDetail.class);
        intent.putExtra("vedioUrl", url);
        intent.putExtra("title", activity.getString(R.string.link));
        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity, 0);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // This ARGB value is the same one WeiboListAdapter2 uses for its ForegroundColorSpan, so
        // links and tags look alike.
        tp.setColor(Color.argb(255, 54, 108, 142));
        // The underline is turned off so that links differ from tags only in being clickable.
        tp.setUnderlineText(false);
    }
}
