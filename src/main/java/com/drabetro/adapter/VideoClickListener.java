/*
 * Opens the link detail screen for a weibo's own video, passing the video URL and the post text as
 * title. WeiboListAdapter2 attaches it to the video thumbnail only when the post has a non-blank
 * video thumb.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboLinkDetail;
import com.drabetro.model.WeiboPost;
import com.drabetro.util.ActivityTransition;

class VideoClickListener implements View.OnClickListener {

    private final WeiboPost weibo;
    final WeiboListAdapter2 adapter;

    VideoClickListener(WeiboListAdapter2 weiboListAdapter2, WeiboPost weibo) {
        adapter = weiboListAdapter2;
        this.weibo = weibo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, DrabeTroWeiboLinkDetail.class);
        intent.putExtra("vedioUrl", weibo.getVideoUrl());
        intent.putExtra("title", weibo.getContent());
        adapter.activity.startActivity(intent);
        ActivityTransition.applyTransition(adapter.activity, 0);
    }

}
