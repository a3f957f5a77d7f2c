/*
 * Starts a CommentRefreshTask for either pull direction when the network is up, setting hasMore to
 * true on pull-down and false on pull-up. When offline it posts message 22, which ends both pull
 * states.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

class CommentRefreshListener implements OnRefreshListener {

	final DrabeTroComment owner;

	CommentRefreshListener(DrabeTroComment owner) {
		this.owner = owner;
	}

	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (AppUtils.isNetworkAvailable(this.owner.activity)) {
			this.owner.hasMore = true;
			new CommentRefreshTask(this.owner).execute(new Void[0]);
			return;
		}

		AppUtils.sendHandlerMessage(this.owner.handler, 22);
	}

	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (AppUtils.isNetworkAvailable(this.owner.activity)) {
			this.owner.hasMore = false;
			new CommentRefreshTask(this.owner).execute(new Void[0]);
			return;
		}

		AppUtils.sendHandlerMessage(this.owner.handler, 22);
	}
}
