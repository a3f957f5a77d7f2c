/*
 * Starts a new DataLoadTask for either pull direction when the network is available, and otherwise
 * posts message 2 to the actions handler.
 */
package com.drabetro.android;


import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class ActionsRefreshListener implements OnRefreshListener {
    final DrabeTroActions actions;

    ActionsRefreshListener(DrabeTroActions actions) {
        super();
        this.actions = actions;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase) {
        if (AppUtils.isNetworkAvailable(actions.activity)) {
            // The two directions differ only in isFirstLoad, true for pull-down and false for
            // pull-up, and it is set before the task starts.
            actions.isFirstLoad = true;
            (new DataLoadTask(actions)).execute(new Void[0]);
        } else {
            AppUtils.sendHandlerMessage(actions.handler, 2);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase) {
        if (AppUtils.isNetworkAvailable(actions.activity)) {
            actions.isFirstLoad = false;
            (new DataLoadTask(actions)).execute(new Void[0]);
        } else {
            AppUtils.sendHandlerMessage(actions.handler, 2);
        }
    }
}
