/*
 * Loads news for a HomeFragment channel off the main thread and merges it into the host's list on
 * the main thread. doInBackground either fetches the next page, when autoRefresh is false, or
 * refreshes from the network and takes the first page. It leaves the outcome in fresh and replace.
 * onPostExecute then appends to or replaces cacheList, ends both pull-refresh states and sends
 * message 0 to the host handler. The String[] result passed along is always null.
 */
package com.drabetro.view.drag;

import android.os.AsyncTask;

import com.drabetro.android.DrabeTro;
import com.drabetro.crash.ApiException;
import com.drabetro.database.DbAccess;
import com.drabetro.model.PageState;
import com.drabetro.model.NewsItem;
import com.drabetro.util.AppUtils;

import java.util.List;

class ChannelLoadTask extends AsyncTask<Void, Integer, String[]> {
    final HomeFragment host;
    // 后台取到的新闻，在主线程里放进列表，以免列表在后台被改
    private List fresh;
    /**
     * When true, updateResult clears cacheList before adding fresh, so the list holds only the
     * newly fetched first page.
     */
    private boolean replace;

    ChannelLoadTask(HomeFragment host) {
        this.host = host;

    }

    /**
     * Runs on the main thread. A null fresh leaves the list untouched, but the pull indicators,
     * hasMoreData and the refresh time are still updated. After a replace, the adapter's page is
     * set to 2.
     */
    protected void updateResult(String[] result) {
        if (fresh != null) {
            if (replace) {
                host.cacheList.clear();
                host.adapter.setPage(2);
            }
            host.cacheList.addAll(fresh);
            host.adapter.notifyDataSetChanged();
        }
        host.pullListView.onPullDownRefreshComplete();
        host.pullListView.onPullUpRefreshComplete();
        host.pullListView.setHasMoreData(host.needRefresh);
        host.updateRefreshTime();
        AppUtils.sendHandlerMessage(host.handler, 0);
        super.onPostExecute(result);

    }

    @Override
    protected String[] doInBackground(Void... params) {
        return loadData(params);
    }

    /**
     * Failures only leave fresh and needRefresh as they were. An ApiException in the paging branch
     * is printed, and any exception in the refresh branch is dropped, so the current list stays on
     * screen.
     */
    protected String[] loadData(Void[] params) {
        if (!host.autoRefresh) {
            try {
                List newsItemList = host.adapter.loadNextPage(null);
                // After a non-empty page, needRefresh takes the stored PageState's more-news flag.
                // After an empty page it becomes false, which turns off further pull-up loading.
                if (!AppUtils.isEmpty(newsItemList) && newsItemList.size() > 0) {
                    fresh = newsItemList;
                    PageState record = DbAccess.getRefreshInfo(host.activity, host.channelId);
                    host.needRefresh = record.hasMoreNews();
                } else {
                    host.needRefresh = false;
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else {
            // The application config is initialised before the network load whenever it is empty.
            if (AppUtils.isEmpty(DrabeTro.getAppConfig())) {
                DrabeTro drabeTro = (DrabeTro) (host.activity.getApplicationContext());
                drabeTro.initAppConfig();
            }
            host.loadFromNetwork();
            try {
                List<NewsItem> newsList = DbAccess.loadNewsList(host.activity, host.channelId);
                List<NewsItem> latestList = host.adapter.loadFirstPage(null);
                PageState pageInfo = DbAccess.getRefreshInfo(host.activity, host.channelId);
                if (!AppUtils.isEmpty(latestList) && latestList.size() > 0) {
                    // The fetched page replaces the list only when the stored list is empty or its
                    // first id differs from the fetched first id. For example, stored ids 42,41
                    // against fetched ids 42,41 leave fresh null, so nothing is redrawn.
                    if (newsList.size() > 0) {
                        NewsItem firstListItem = latestList.get(0);
                        NewsItem dbFirst = newsList.get(0);
                        if (!firstListItem.getId().equals(dbFirst.getId())) {
                            fresh = latestList;
                            replace = true;
                            host.needRefresh = pageInfo.hasMoreNews();
                            host.adapter.setMode(2);
                        }
                    } else {
                        fresh = latestList;
                        replace = true;
                        host.needRefresh = pageInfo.hasMoreNews();
                        host.adapter.setMode(2);
                    }
                }
            } catch (Exception e) {
                // on failure the current list is kept
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String[] result) {
        updateResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
