/*
 * Connects the pull-to-refresh list to SpTopicLoadTask. Pulling down sets firstLoad to true for a
 * full reload, and pulling up sets it to false for the next page; each pull starts a new task.
 * With no network, code 2 is posted instead, which ends the refresh state.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class SpTopicRefreshListener implements OnRefreshListener {

	final DrabeTroSpTopic topic;

	SpTopicRefreshListener(DrabeTroSpTopic topic) {
		this.topic = topic;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// firstLoad must be set before execute, because the task reads it in doInBackground.
		if (AppUtils.isNetworkAvailable(topic.activity)) {
			topic.firstLoad = true;
			new SpTopicLoadTask(topic).execute();
		} else {
			AppUtils.sendHandlerMessage(topic.handler, 2);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (AppUtils.isNetworkAvailable(topic.activity)) {
			topic.firstLoad = false;
			new SpTopicLoadTask(topic).execute();
		} else {
			AppUtils.sendHandlerMessage(topic.handler, 2);
		}
	}

}
