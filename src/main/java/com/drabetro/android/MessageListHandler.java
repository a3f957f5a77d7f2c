/*
 * Main-thread handler for the message list: code 0 refreshes the adapter and code 2 shows the
 * no-messages toast; other codes are ignored.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;

import com.drabetro.util.AppUtils;

class MessageListHandler extends Handler {
    final DrabeTroMessage activity;

    MessageListHandler(DrabeTroMessage message) {
        activity = message;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.adapter.notifyDataSetChanged();
            break;
        case 2:
            AppUtils.showToastText(activity.activity, activity.activity.getString(R.string.no_message));
            break;
        }
    }
}
