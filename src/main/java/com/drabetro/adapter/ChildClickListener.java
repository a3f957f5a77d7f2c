/*
 * Handles a tap on a news row. It writes the item's content id into the activity's own intent and
 * marks the title with the read color at once. If the network is available it opens the content
 * screen for the item's model id; if not, it shows an offline toast.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.NewsItem;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

class ChildClickListener implements View.OnClickListener {

    private final NewsItem child;
    final ChannelExpandableAdapter adapter;

    ChildClickListener(ChannelExpandableAdapter channelExpandableAdapter, NewsItem child) {
        adapter = channelExpandableAdapter;
        this.child = child;
    }

    @Override
    public void onClick(View v) {
        // The extras are written into the activity's existing intent, not a new one, so they stay
        // on that intent after the tap.
        Intent intent = adapter.activity.getIntent();
        intent.putExtra("offlilne", false);
        ((TextView) v.findViewById(R.id.item_title))
                .setTextColor(adapter.readColor);
        intent.putExtra("contentid", child.getContentId());
        if (!AppUtils.isNetworkAvailable(adapter.activity)) {
            AppUtils.showToastText(adapter.activity,
                    adapter.activity.getString(R.string.offline_prompt));
        } else {
            ActivityTransition.startContentActivity(adapter.activity, intent,
                    child.getModelId());
        }
    }

}
