package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.model.PushMessage;
import com.drabetro.util.AppUtils;

import java.util.List;

class MessageLoadTask extends
        AsyncTask<Void, Void, String[]> {

    final DrabeTroMessage activity;
    MessageLoadTask(DrabeTroMessage message) {
        activity = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        if (!activity.isLoading) {
            try {
                activity.page++;
                List<PushMessage> messages = activity.adapter
                        .loadPage(activity.page);
                if (messages.size() > 0) {
                    activity.messageList.addAll(messages);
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
        activity.adapter.notifyDataSetChanged();
        AppUtils.sendHandlerMessage(activity.handler, 0);
        activity.refreshListView.onPullDownRefreshComplete();
        activity.refreshListView.onPullUpRefreshComplete();
        activity.refreshListView.setHasMoreData(activity.hasMore);
        activity.updateRefreshTime();
        super.onPostExecute(newsInfoList);
    }
}
