/*
 * Opens the detail screen for a tapped video and recolors the title of the tapped row.
 */
package com.drabetro.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.model.MediaItem;
import com.drabetro.util.ActivityTransition;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final DrabeTroVideos videos;

    VideoItemClickListener(DrabeTroVideos videos) {
        this.videos = videos;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // This is the current activity's own intent, changed in place. It gets the contentid of
        // the item at position and a new target of DrabeTroVideosDetail, so its other extras go
        // along too.
        Intent intents = videos.activity.getIntent();
        intents.putExtra("contentid", ((MediaItem) videos.videoList.get(position)).getContentId());
        intents.setClass(videos.activity, DrabeTroVideosDetail.class);

        // The row's title is set to the orange color state list before the new activity starts.
        ColorStateList mColorStateList = videos.activity.getBaseContext()
                .getResources().getColorStateList(R.color.orange);
        TextView titleView = (TextView) view.findViewById(R.id.video_item_title);
        titleView.setTextColor(mColorStateList);
        videos.activity.startActivity(intents);
        ActivityTransition.applyTransition(videos.activity, 0);
    }
}
