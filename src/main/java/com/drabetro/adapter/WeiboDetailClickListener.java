/*
 * Opens the detail screen for a weibo when its row is tapped. It passes the post id together with
 * the follower and following counts the adapter was constructed with.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboDetail;
import com.drabetro.model.WeiboPost;
import com.drabetro.util.ActivityTransition;

class WeiboDetailClickListener implements View.OnClickListener {

    private final WeiboPost weibo;
    final WeiboListAdapter2 adapter;

    WeiboDetailClickListener(WeiboListAdapter2 weiboListAdapter2, WeiboPost weibo) {
        adapter = weiboListAdapter2;
        this.weibo = weibo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("id", weibo.getId());
        // The counts come from the adapter's fields rather than from the post, so every row sends
        // the same two values.
        intent.putExtra("Followers",
                adapter.followers);
        intent.putExtra("Following",
                adapter.following);
        intent.setClass(adapter.activity,
                DrabeTroWeiboDetail.class);
        adapter.activity.startActivity(intent);
        ActivityTransition.applyTransition(adapter.activity, 0);
    }

}
