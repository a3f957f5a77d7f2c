/*
 * Caches the views of one post row for either WeiboListAdapter or WeiboListAdapter2; each
 * constructor sets its own adapter and leaves the other null.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WeiboViewHolder { 
  final WeiboListAdapter adapter;
  final WeiboListAdapter2 adapter2;
  
  WeiboViewHolder(WeiboListAdapter adapter) {
    this.adapter = adapter;
    this.adapter2 = null;
  }

  WeiboViewHolder(WeiboListAdapter2 weiboListAdapter2) {
    this.adapter = null;
    this.adapter2 = weiboListAdapter2;
  }
  
  /**
   * WeiboListAdapter fills only the avatar, badge, name, time and content views; the counter,
   * picture, video and retweet fields below stay null for its rows.
   */
  ImageView avatarView;
  ImageView badgeView;
  TextView nameView;
  TextView timeView;
  TextView contentView;
  TextView repostsView;
  TextView commentsView;
  TextView likesView;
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

  /**
   * Three picture slots each, for the post and for its retweet.
   */
  ImageView picView1;
  ImageView picView2;
  ImageView picView3;
  ImageView retweetPicView1;
  ImageView retweetPicView2;
  ImageView retweetPicView3;
}
