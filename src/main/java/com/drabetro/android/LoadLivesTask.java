/*
 * Loads live items in the background along one of two paths chosen by lives.hasMore. When it is
 * false, the next page is to be appended. When it is true, the latest list is fetched and is to
 * replace the current one only if its first title differs from the cached first item. Both paths
 * set lives.hasRefresh from the list record with id -7. onPostExecute then merges the page into
 * lives.lives, redraws the list and passes hasRefresh to the refresh view on the main thread.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.crash.ApiException;
import com.drabetro.database.DbAccess;
import com.drabetro.model.PageState;
import com.drabetro.model.LiveInfo;
import com.drabetro.util.AppUtils;

import java.util.List;

class LoadLivesTask extends AsyncTask<Void, Void, String[]>
{
    final DrabeTroLives lives;
    // 后台取到的一页，在主线程里放进列表，以免列表在后台被改
    private List<LiveInfo> more, fresh;

    LoadLivesTask(DrabeTroLives lives)
    {
        this.lives = lives;
    }

    @Override
    protected String[] doInBackground(Void... param)
    {
        if (!lives.hasMore)
        {
            List<LiveInfo> morelives;
            try
            {
                morelives = lives.adapter.loadNextPage(null);
                // A missing or empty page means there is nothing more to append, so hasRefresh
                // becomes false.
                if (!AppUtils.isEmpty(morelives) && morelives.size() > 0)
                {
                    more = morelives;
                    PageState listRecord = DbAccess.getRefreshInfo(lives.activity, -7);
                    lives.hasRefresh = listRecord.hasMoreNews();
                }
                else
                {
                    lives.hasRefresh = false;
                }
            }
            catch (ApiException exception)
            {
                // On ApiException, hasRefresh keeps its old value and onPostExecute still runs.
                exception.printStackTrace();
            }
        }
        else
        {
            try
            {
                // The cached list is used only to compare first items.
                List<LiveInfo> latestlives = lives.loadLiveList();

                List<LiveInfo> newlives = lives.adapter.loadFirstPage(null);
                PageState listRecord = DbAccess.getRefreshInfo(lives.activity, -7);
                int size = newlives.size();
                if (!AppUtils.isEmpty(newlives) && size > 0)
                {
                    if (latestlives.size() > 0)
                    {
                        LiveInfo firstLives = newlives.get(0);
                        LiveInfo firstLatest = latestlives.get(0);
                        // Replace the list only when the newest item has changed
                        if (!firstLives.getTitle().equals(firstLatest.getTitle()))
                        {
                            fresh = newlives;
                            lives.hasRefresh = listRecord.hasMoreNews();
                            lives.adapter.setMode(2);
                        }
                    }
                    else
                    {
                        fresh = newlives;
                        lives.hasRefresh = listRecord.hasMoreNews();
                        lives.adapter.setMode(2);
                    }
                }
                else
                {
                    // With no new items the list stays as it is and only message 3 is sent.
                    AppUtils.sendHandlerMessage(lives.handler, 3);
                }
            }
            catch (ApiException xx)
            {
                AppUtils.sendHandlerMessage(lives.handler, 3);
            }
        }
        // Always returns null; onPostExecute works only from fields on lives.
        return null;
    }

    @Override
    protected void onPostExecute(String[] result)
    {
        if (fresh != null)
        {
            lives.lives.clear();
            lives.lives.addAll(fresh);
        }
        if (more != null)
        {
            lives.lives.addAll(more);
        }
        lives.adapter.notifyDataSetChanged();
        // Message 3 is sent after the adapter is notified, so its list-size check sees the merged
        // list.
        AppUtils.sendHandlerMessage(lives.handler, 3);
        lives.refreshListView.onPullDownRefreshComplete();
        lives.refreshListView.onPullUpRefreshComplete();
        // Passes the hasRefresh value set by either path to the refresh view, which decides
        // whether more data can be pulled.
        lives.refreshListView.setHasMoreData(lives.hasRefresh);
        lives.updateRefreshTime();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

}
