/*
 * Opens the tapped search result, passing its content id and choosing the target activity by its
 * model id.
 */
package com.drabetro.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.model.NewsItem;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final DrabeTroSearchNews activity;

    SearchItemClickListener(DrabeTroSearchNews news) {
        this.activity = news;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The screen's own launching intent is reused, so each tap overwrites the contentid extra
        // on the same object.
        Intent intent = activity.activity.getIntent();
        NewsItem news = (NewsItem) activity.results.get(position);
        intent.putExtra("contentid", news.getContentId());
        Resources resource = activity.activity.getBaseContext()
                .getResources();
        // The title is reset to the normal color before the network check, so a tap while offline
        // still restyles it without opening anything.
        ColorStateList csl = resource.getColorStateList(R.color.list_title_normal_color);
        TextView titile = (TextView) view.findViewById(R.id.content_title);
        titile.setTextColor(csl);
        // Offline, only a network toast is shown and no activity starts.
        if (AppUtils.isNetworkAvailable(activity.activity)) {
            ActivityTransition.startContentActivity(activity.activity,
                    intent, news.getModelId());
            ActivityTransition.applyTransition(activity.activity, 0);
        } else {
            AppUtils.showToastText(activity.activity, activity.activity.getString(R.string.network_valid));
        }
    }

}
