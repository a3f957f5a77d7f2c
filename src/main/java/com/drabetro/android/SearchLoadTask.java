/*
 * Runs either a new search or a fetch of another result page in the background, depending on the
 * screen's pending flag. A new search (pending true) replaces the screen's results and builds a
 * fresh PagedNewsAdapter for the keyword. A further page (pending false) comes from the current
 * adapter and is appended on the main thread. onPostExecute then posts a handler code, ends the
 * refresh and applies hasMore.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.adapter.PagedNewsAdapter;
import com.drabetro.crash.ApiException;
import com.drabetro.model.NewsItem;
import com.drabetro.util.AppUtils;

import java.util.List;

class SearchLoadTask extends AsyncTask<Void, Void, String[]> {
    final DrabeTroSearchNews activity;
    /**
     * Holds the new search's results. It stays null in page mode, which is why onPostExecute
     * checks pending before reading it.
     */
    private List<NewsItem> results;
    // 后台取到的下一页，在主线程里放进列表，以免列表在后台被改
    private List<NewsItem> more;

    SearchLoadTask(DrabeTroSearchNews news) {
        this.activity = news;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        if (!activity.pending) {
            try {
                List<NewsItem> newResults = activity.adapter
                        .loadNextPage(null);
                if (!AppUtils.isEmpty(newResults) && newResults.size() > 0) {
                    more = newResults;
                    activity.hasMore = true;
                } else {
                    activity.hasMore = false;
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Fetches the first page for the keyword. The result list and a new adapter are
                // installed on the screen here in the background, before SearchNewsHandler's case
                // 1 binds the adapter to the list view.
                results = DrabeTro
                        .getApiClient().getContentList(activity.activity,
                                0, 1, activity.keyword, "");
                if (!AppUtils.isEmpty(results) && results.size() != 0) {
                    activity.hasMore = true;
                    activity.results = results;
                    activity.adapter = new PagedNewsAdapter(activity.activity, activity.activity,
                            activity.results, 0, "", activity.keyword);
                } else {
                    activity.hasMore = false;
                }
            } catch (ApiException e) {
                // An API failure posts code 2 here. results stays null, so onPostExecute also
                // takes its no-results branch.
                AppUtils.sendHandlerMessage(activity.handler, 2);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String[] newsInfoList) {
        if (more != null) {
            activity.results.addAll(more);
        }
        // Search mode posts 1 to bind the new adapter, or 2 when there are no results; page mode
        // posts 0 to refresh the existing adapter.
        if (activity.pending) {
            if (!AppUtils.isEmpty(results) && results.size() > 0) {
                AppUtils.sendHandlerMessage(
                        activity.handler, 1);
            } else {
                AppUtils.sendHandlerMessage(
                        activity.handler, 2);
            }
        } else {
            AppUtils.sendHandlerMessage(activity.handler, 0);
        }
        activity.refreshList.onPullDownRefreshComplete();
        activity.refreshList.onPullUpRefreshComplete();
        activity.refreshList.setHasMoreData(activity.hasMore);
        activity.updateLastUpdatedLabel();
        super.onPostExecute(newsInfoList);
    }
}
