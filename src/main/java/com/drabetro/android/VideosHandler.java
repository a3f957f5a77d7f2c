/*
 * Applies list-state codes to the video list screen, and every message first hides the progress
 * bar. Code 2 ends both pull indicators after a network error, 3 toggles the empty view by list
 * size, 4 shows a toast and re-posts 3, 5 refreshes the adapter, 6 shows the empty view and 11
 * starts a pull-down refresh.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.util.AppUtils;

class VideosHandler extends Handler {

    final DrabeTroVideos videos;

    VideosHandler(DrabeTroVideos videos) {
        this.videos = videos;
    }

    @Override
    public void handleMessage(Message message) {
        // Hidden before the switch, so the progress bar is gone for any code, including unknown
        // ones.
        videos.progressBar.setVisibility(View.GONE);
        switch (message.what) {
            case 2: // network error
                AppUtils.showToastText(videos.activity,
                        videos.activity.getString(R.string.error_http));
                // Both indicators are completed because the failed load may have come from either
                // a pull-down or a pull-up.
                videos.pullListView.onPullDownRefreshComplete();
                videos.pullListView.onPullUpRefreshComplete();
                videos.updateRefreshLabel();
                break;
            case 3:
                if (videos.videoList.size() > 0) {
                    videos.progressBar.setVisibility(View.GONE);
                    videos.emptyView.setVisibility(View.GONE);
                } else {
                    videos.progressBar.setVisibility(View.GONE);
                    videos.emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                AppUtils.showToastText(videos.activity,
                        videos.activity.getString(R.string.error_http));
                AppUtils.sendHandlerMessage(videos.handler, 3);
                break;
            case 5: // notify data source is changed
                videos.progressBar.setVisibility(View.GONE);
                videos.emptyView.setVisibility(View.GONE);
                videos.adapter.notifyDataSetChanged();
                break;
            case 6:
                videos.progressBar.setVisibility(View.GONE);
                videos.emptyView.setVisibility(View.VISIBLE);
                break;
            case 11:
                videos.pullListView.doPullRefreshing(true, 50L);
                break;
            default:
                break;
        }
    }
}
