/*
 * Main-thread handler that applies search outcomes to the search screen by message code.
 */
package com.drabetro.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.drabetro.util.AppUtils;

class SearchNewsHandler extends Handler {
    final DrabeTroSearchNews activity;

    SearchNewsHandler(DrabeTroSearchNews news) {
        activity = news;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // The adapter may be null before any search has built one, so code 0 checks it first.
            if(!AppUtils.isEmpty(activity.adapter)){
                activity.adapter.notifyDataSetChanged();
            }
            break;

        case 1:
            // A successful new search hides the keyboard and binds the adapter built by
            // SearchLoadTask, replacing any earlier adapter on the list view.
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
            activity.newsListView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
            break;

        case 2:
            AppUtils.showToastText(activity.activity, activity.activity.getString(R.string.no_search_result));
            break;

        // Posted by SearchRefreshListener when there is no network.
        case 4:
            AppUtils.showToastText(activity.activity, activity.activity.getString(R.string.network_valid));
            break;
        }
    }
}
