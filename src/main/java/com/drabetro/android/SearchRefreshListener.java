/*
 * Starts a SearchLoadTask on each pull gesture when the network is available, setting pending
 * first to tell the task which work to do.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.PullToRefreshBase;

class SearchRefreshListener implements
        com.drabetro.view.refresh.OnRefreshListener {
    final DrabeTroSearchNews activity;

    SearchRefreshListener(DrabeTroSearchNews news) {
        this.activity = news;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase refreshView) {
        if (AppUtils.isNetworkAvailable(activity.activity)) {
            // pending true makes the task run a fresh search for the keyword; a pull-up sets it
            // false to fetch the next page instead.
            activity.pending = true;
            new SearchLoadTask(activity)
                .execute();
        } else {
            // Without network no task runs; only code 4 is posted, for the network toast.
            AppUtils.sendHandlerMessage(activity.handler, 4);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (AppUtils.isNetworkAvailable(activity.activity)) {
            activity.pending = false;
            new SearchLoadTask(activity)
                    .execute();
        } else {
            AppUtils.sendHandlerMessage(activity.handler, 4);
        }
    }

}
