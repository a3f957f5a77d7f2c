/*
 * Starts a LoadLivesTask for either pull direction when a network is available, and otherwise
 * sends message 2 to lives.handler. The two methods differ only in lives.hasMore, which the task
 * reads to choose its path. Pull-down sets it true, which selects the latest-list path. Pull-up
 * sets it false, which selects the append path.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class LivesRefreshListener implements OnRefreshListener
{
    final DrabeTroLives lives;

    LivesRefreshListener(DrabeTroLives lives)
    {
        this.lives = lives;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        if (AppUtils.isNetworkAvailable(lives.activity))
        {
            lives.hasMore = true;
            new LoadLivesTask(lives).execute();
        }
        else
        {
            AppUtils.sendHandlerMessage(lives.handler, 2);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        if (AppUtils.isNetworkAvailable(lives.activity))
        {
            lives.hasMore = false;
            new LoadLivesTask(lives).execute();
        }
        else
        {
            AppUtils.sendHandlerMessage(lives.handler, 2);
        }
    }
}
