/*
 * Turns what-codes into changes on the actions list screen: toasts, progress bar and refresh view
 * visibility, adapter refresh and pull-to-refresh state. Codes not listed here are ignored.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.util.AppUtils;

class ActionsMessageHandler extends Handler {
    final DrabeTroActions actions;

    ActionsMessageHandler(DrabeTroActions actions) {
        super();
        this.actions = actions;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 4:
                AppUtils.showToastText(actions.activity,
                        actions.activity.getString(2131099802));
                // The toast is followed by message 3 on actions.handler, the code that settles
                // which indicators stay visible.
                AppUtils.sendHandlerMessage(actions.handler, 3);
                return;

            case 3:
                // The refresh view is shown only when nothing has been loaded; with one or more
                // actions both indicators are hidden.
                if (actions.actionList.size() > 0) {
                    actions.progressBar.setVisibility(View.GONE);
                    actions.refreshView.setVisibility(View.GONE);
                    return;
                } else {
                    actions.progressBar.setVisibility(View.GONE);
                    actions.refreshView.setVisibility(View.VISIBLE);
                    return;
                }

            case 5:
                actions.progressBar.setVisibility(View.GONE);
                actions.refreshView.setVisibility(View.GONE);
                actions.adapter.notifyDataSetChanged();
                return;

            case 2:
                AppUtils.showToastText(actions.activity,
                        actions.activity.getString(2131099802));
                // Both pull directions are completed because the request may have come from either
                // a pull-down or a pull-up.
                actions.pullListView.onPullDownRefreshComplete();
                actions.pullListView.onPullUpRefreshComplete();
                actions.updateRefreshTime();
                return;

            case 11:
                // Starts a pull-down refresh from code, after a 50 ms delay.
                actions.pullListView.doPullRefreshing(true, 50L);
                return;
        }
    }
}
