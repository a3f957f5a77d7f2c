/*
 * Worker started by CommentHandler case 17: it sends a support request for the captured comment's
 * id with the user's auth through the API client. It then posts 7 on success, 11 when the result
 * reports failure, and 8 for an empty result or an ApiException.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.model.CommentContext;
import com.drabetro.model.CommentResult;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

class PostCommentTask implements Runnable {

	final CommentHandler owner;
	private final CommentContext commentContext;
	private final UserInfo userInfo;

	PostCommentTask(CommentHandler commenthandler,
			CommentContext commentContext, UserInfo userInfo) {
		owner = commenthandler;
		this.commentContext = commentContext;
		this.userInfo = userInfo;
	}

	public void run() {
		try {
			CommentResult result = DrabeTro.getApiClient().supportComment(
					owner.owner.activity, this.commentContext.getId(),
					this.userInfo.getUserAuth());
			if (AppUtils.isEmpty(result)) {
				AppUtils.sendHandlerMessage(owner.owner.handler, 8);
			} else {
				if (result.isSuccess()) {
					AppUtils.sendHandlerMessage(owner.owner.handler, 7);
					return;
				}
				AppUtils.sendHandlerMessage(owner.owner.handler, 11);
				return;
			}
		} catch (ApiException e) {
			e.printStackTrace();
			AppUtils.sendHandlerMessage(owner.owner.handler, 8);
		}
	}
}
