/*
 * Loads one page of videos in the background and merges it into videoList on the main thread. The
 * shared refreshing flag, set by VideosRefreshListener before execute, picks the mode. When false,
 * the next page is appended. When true, the first page is fetched and replaces the list only if it
 * differs from the locally stored videos. hasMore comes from a stored refresh record.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.database.DbAccess;
import com.drabetro.crash.ApiException;
import com.drabetro.model.PageState;
import com.drabetro.model.MediaItem;
import com.drabetro.util.AppUtils;

import java.util.List;

class VideosLoadTask extends AsyncTask<Void, Integer, String[]> {

    final DrabeTroVideos videos;
    // 后台取到的一页，在主线程里放进列表，以免列表在后台被改
    private List more, fresh;

    VideosLoadTask(DrabeTroVideos videos) {
        this.videos = videos;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        if (!videos.refreshing) {
            try {
                // An empty next page ends paging. An ApiException is only printed and leaves more
                // null, so nothing is appended.
                List list = videos.adapter.loadNextPage(null);
                if (AppUtils.isEmpty(list) || list.size() <= 0) {
                    videos.hasMore = false;
                } else {
                    more = list;

                    // Paging state comes from the refresh record stored under key -4, the same one
                    // the refresh branch reads.
                    PageState record = DbAccess.getRefreshInfo(videos.activity, -4);
                    videos.hasMore = record.hasMoreNews();
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else {
            try {
                List videoList = videos.loadLocalVideos();

                List list = videos.adapter.loadFirstPage(null);
                PageState record = DbAccess.getRefreshInfo(videos.activity, -4);

                int count = list.size();
                if (AppUtils.isEmpty(list) || count <= 0) {
                    AppUtils.sendHandlerMessage(videos.handler, 3);
                } else {
                    if (videoList.size() > 0) {
                        MediaItem media = (MediaItem) list.get(0);
                        MediaItem video = (MediaItem) videoList.get(0);

                        // Equal first titles mean the first page is unchanged, so fresh stays null
                        // and the list is kept. For example, local first title A against server
                        // first title B swaps in the new page and calls setMode(2).
                        if (!media.getTitle().equals(video.getTitle())) {
                            fresh = list;
                            videos.hasMore = record.hasMoreNews();
                            videos.adapter.setMode(2);
                        }
                    } else {
                        fresh = list;
                        videos.hasMore = record.hasMoreNews();
                        videos.adapter.setMode(2);
                    }
                }
            } catch (ApiException e) {
                AppUtils.sendHandlerMessage(videos.handler, 3);
            }
        }
        return null;
    }

    protected void updateList(String results[]) {
        // fresh and more start as null in every task, and an AsyncTask instance runs only once, so
        // each task changes videoList only by its own page.
        if (fresh != null) {
            videos.videoList.clear();
            videos.videoList.addAll(fresh);
        }
        if (more != null) {
            videos.videoList.addAll(more);
        }
        videos.adapter.notifyDataSetChanged();
        AppUtils.sendHandlerMessage(videos.handler, 3);

        videos.pullListView.onPullDownRefreshComplete();
        videos.pullListView.onPullUpRefreshComplete();
        videos.pullListView.setHasMoreData(videos.hasMore);

        videos.updateRefreshLabel();
        super.onPostExecute(results);
    }

    @Override
    protected void onPostExecute(String[] result) {
        updateList(result);
    }
}
