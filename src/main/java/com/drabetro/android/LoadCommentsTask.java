/*
 * Worker started by CommentHandler after a successful support request: it loads the comment
 * adapter's first page, passes it to showFirstPage and posts 0. Without a network it posts 2, and
 * an ApiException posts 3.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

class LoadCommentsTask implements Runnable {

	final CommentHandler owner;

	LoadCommentsTask(CommentHandler commenthandler) {
		owner = commenthandler;
	}

	public void run() {
		try {
			if (AppUtils.isNetworkAvailable(owner.owner.activity)) {
				owner.owner.showFirstPage(owner.owner.commentAdapter
						.loadFirstPage(null));
				AppUtils.sendHandlerMessage(owner.owner.handler, 0);
				return;
			}
			AppUtils.sendHandlerMessage(owner.owner.handler, 2);
		} catch (ApiException e) {
			e.printStackTrace();
			AppUtils.sendHandlerMessage(owner.owner.handler, 3);
		}
	}
}
