/*
 * Worker started by CommentHandler case 18: it sends a report request for the captured comment's
 * id with the user's auth. It then posts 10 on success, 12 when the result reports failure, and 9
 * for an empty result or an ApiException.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.model.CommentContext;
import com.drabetro.model.CommentResult;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

class ReplyCommentTask implements Runnable {

	final CommentHandler owner;
	private final CommentContext commentContext;
	private final UserInfo userInfo;

	ReplyCommentTask(CommentHandler commenthandler,
			CommentContext commentContext, UserInfo userInfo) {
		owner = commenthandler;
		this.commentContext = commentContext;
		this.userInfo = userInfo;
	}

	public void run() {
		try {
			CommentResult result = DrabeTro.getApiClient().reportComment(
					owner.owner.activity, this.commentContext.getId(),
					this.userInfo.getUserAuth());
			if (AppUtils.isEmpty(result)) {
				AppUtils.sendHandlerMessage(owner.owner.handler, 9);
			} else {
				if (result.isSuccess()) {
					AppUtils.sendHandlerMessage(owner.owner.handler, 10);
					return;
				}
				AppUtils.sendHandlerMessage(owner.owner.handler, 12);
				return;
			}
		} catch (ApiException e) {
			// Unlike PostCommentTask, the exception is not printed here.
			AppUtils.sendHandlerMessage(owner.owner.handler, 9);
		}
	}
}
