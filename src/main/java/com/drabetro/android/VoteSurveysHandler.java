/*
 * Applies list-state codes to the vote and survey list screen. Code 2 shows a network error and
 * ends both pull indicators, 3 hides the progress bar and shows the refresh button only when the
 * list is empty, 4 shows a toast and re-posts 3, 5 refreshes the adapter and 11 starts a pull-down
 * refresh.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.util.AppUtils;

class VoteSurveysHandler extends Handler {

    final DrabeTroVoteAndSurveys surveys;

    VoteSurveysHandler(DrabeTroVoteAndSurveys surveys) {
        this.surveys = surveys;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                AppUtils.showToastText(surveys.activity,
                        surveys.activity.getString(R.string.error_http));
                surveys.pullListView.onPullDownRefreshComplete();
                surveys.pullListView.onPullUpRefreshComplete();
                surveys.updateRefreshLabel();
                break;
            case 3:
                // With an empty surveys list, the refresh button is shown in place of the progress
                // bar.
                if (surveys.surveys.size() > 0) {
                    surveys.progressBar.setVisibility(View.GONE);
                    surveys.refreshButton.setVisibility(View.GONE);
                } else {
                    surveys.progressBar.setVisibility(View.GONE);
                    surveys.refreshButton.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                AppUtils.showToastText(surveys.activity,
                        surveys.getString(R.string.error_http));
                // Re-posting 3 instead of acting inline runs the empty-list check as a separate
                // message after the toast.
                AppUtils.sendHandlerMessage(surveys.handler, 3);
                break;
            case 5:
                surveys.progressBar.setVisibility(View.GONE);
                surveys.refreshButton.setVisibility(View.GONE);
                surveys.surveyAdapter.notifyDataSetChanged();
                break;
            case 11:
                surveys.pullListView.doPullRefreshing(true, 50L);
                break;
            default:
                break;
        }
    }
}
