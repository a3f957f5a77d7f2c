/*
 * Opens the push message tapped in the message list and records it as read.
 */
package com.drabetro.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.database.DbAccess;
import com.drabetro.model.PushMessage;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final DrabeTroMessage activity;

    MessageItemClickListener(DrabeTroMessage mes) {
        this.activity = mes;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The activity's own launching intent is reused and its contentid extra is overwritten, so
        // extras from the launch and from earlier taps stay on it.
        Intent intent = activity.activity.getIntent();
        PushMessage pushMessage = (PushMessage) activity.messageList
                .get(position);
        intent.putExtra("contentid", pushMessage.getContentId());
        Resources resource = activity.activity.getBaseContext()
                .getResources();
        // The title is recolored to the normal color before the network check, so it looks read
        // even offline, when nothing is marked in the database.
        ColorStateList csl = resource.getColorStateList(R.color.list_title_normal_color);
        TextView titile = (TextView) view.findViewById(R.id.content_title);
        titile.setTextColor(csl);
        if (AppUtils.isNetworkAvailable(activity.activity)) {
            // Both ids must be nonzero to open content; e.g. contentId 42 with modelId 0 takes the
            // else branch, which shows the lost-focus toast and marks the row read by its position
            // instead.
            if (pushMessage.getContentId() != 0
                    && pushMessage.getModelId() != 0) {
                // The row is marked read by content id before the content activity, chosen by
                // model id, is started.
                DbAccess.markReadByContent(activity.activity,
                        1, pushMessage.getContentId());
                ActivityTransition.startContentActivity(activity.activity,
                        intent, pushMessage.getModelId());
                ActivityTransition.applyTransition(activity.activity, 0);
            } else {
                AppUtils.showToastText(activity.activity,
                        activity.activity.getString(R.string.lostfocus));
                DbAccess.markReadById(activity.activity,
                        1,
                        pushMessage.getPosition());
            }
        } else {
            AppUtils.showToastText(activity.activity, activity.activity.getString(R.string.network_valid));
        }

    }

}
