/*
 * Starts a new VideosLoadTask for each pull when the network is available. Otherwise it posts 2,
 * and VideosHandler shows an error toast and ends the indicators.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class VideosRefreshListener implements OnRefreshListener {

    final DrabeTroVideos videos;

    VideosRefreshListener(DrabeTroVideos videos) {
        this.videos = videos;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (AppUtils.isNetworkAvailable(videos.activity)) {
            // The flag must be set before execute, because doInBackground reads it to choose
            // between the first page and the next page.
            videos.refreshing = true;
            new VideosLoadTask(videos).execute();
        } else {
            AppUtils.sendHandlerMessage(videos.handler, 2);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (AppUtils.isNetworkAvailable(videos.activity)) {
            videos.refreshing = false;
            new VideosLoadTask(videos).execute();
        } else {
            AppUtils.sendHandlerMessage(videos.handler, 2);
        }
    }
}
