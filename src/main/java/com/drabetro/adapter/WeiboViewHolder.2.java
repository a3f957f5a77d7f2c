package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WeiboViewHolder {
    TextView nameView;
    TextView timeView;
    TextView contentView;
    TextView repostsView;
    TextView commentsView;
    TextView likesView;
    ImageView avatarView;
    ImageView vipBadgeView;
    LinearLayout picsContainer;
    ImageView videoThumbView;
    RelativeLayout videoContainer;
    // retweeted content
    LinearLayout retweetLayout;
    TextView retweetContentView;
    RelativeLayout retweetVideoContainer;
    ImageView retweetVideoThumbView;
    LinearLayout retweetPicsContainer;
    TextView retweetRepostsView;
    TextView retweetCommentsView;
    TextView retweetLikesView;

    ImageView picView1;
    ImageView picView2;
    ImageView picView3;
    ImageView retweetPicView1;
    ImageView retweetPicView2;
    ImageView retweetPicView3;

    final WeiboListAdapter2 adapter;

    WeiboViewHolder(WeiboListAdapter2 weiboListAdapter2) {
        adapter = weiboListAdapter2;
    }
}
