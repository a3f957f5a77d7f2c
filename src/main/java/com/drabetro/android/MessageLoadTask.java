/*
 * Loads the next page of push messages in the background and appends it to the message list on the
 * main thread. It then ends the pull-to-refresh state and records whether more pages exist.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.model.PushMessage;
import com.drabetro.util.AppUtils;

import java.util.List;

class MessageLoadTask extends
        AsyncTask<Void, Void, String[]> {

    final DrabeTroMessage activity;
    // 后台读到的下一页，在主线程里放进列表，以免列表在后台被改
    private List<PushMessage> more;
    MessageLoadTask(DrabeTroMessage message) {
        activity = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        // When isLoading is set, as a pull-down does, no page is fetched: the flag is cleared and
        // onPostExecute only finishes the refresh.
        if (!activity.isLoading) {
            try {
                // page is incremented before the fetch and is not rolled back if loadPage throws.
                activity.page++;
                List<PushMessage> messages = activity.adapter
                        .loadPage(activity.page);
                if (messages.size() > 0) {
                    more = messages;
                    // A page shorter than pageSize marks the end; e.g. 7 items with a page size of
                    // 10 set hasMore false, while a full page keeps it true.
                    if (messages.size() < DrabeTroMessage.pageSize) {
                        activity.hasMore = false;
                    } else {
                        activity.hasMore = true;
                    }
                } else {
                    activity.hasMore = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.isLoading = false;
        }
        return null;
    }


    @Override
    protected void onPostExecute(String[] newsInfoList) {
        if (more != null) {
            activity.messageList.addAll(more);
        }
        activity.adapter.notifyDataSetChanged();
        // Message 0 asks the screen's handler to refresh the adapter as well.
        AppUtils.sendHandlerMessage(activity.handler, 0);
        activity.refreshListView.onPullDownRefreshComplete();
        activity.refreshListView.onPullUpRefreshComplete();
        activity.refreshListView.setHasMoreData(activity.hasMore);
        activity.updateRefreshTime();
        super.onPostExecute(newsInfoList);
    }
}
