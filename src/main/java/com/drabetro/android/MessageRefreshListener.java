/*
 * Starts a MessageLoadTask on each pull gesture and uses isLoading to tell the task which gesture
 * fired.
 */
package com.drabetro.android;

import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class MessageRefreshListener implements OnRefreshListener {
    
    final DrabeTroMessage activity;
    MessageRefreshListener(DrabeTroMessage message){
        this.activity = message;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down sets isLoading, so the task skips fetching and just completes the refresh; a
        // pull-up clears it so the next page loads.
        activity.isLoading = true;
        new MessageLoadTask(activity).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.isLoading = false;
        new MessageLoadTask(activity).execute();
    }

}
