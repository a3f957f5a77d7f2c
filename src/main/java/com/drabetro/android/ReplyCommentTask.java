package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.model.CommentContext;
import com.drabetro.model.CommentResult;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

class ReplyCommentTask implements Runnable {

	final CommentHandler owner;
	private final CommentContext commentContext;
	private final UserInfo commentData;

	ReplyCommentTask(CommentHandler commenthandler,
			CommentContext paramCommentContext, UserInfo paramCommentInfo) {
		owner = commenthandler;
		this.commentContext = paramCommentContext;
		this.commentData = paramCommentInfo;
	}

	public void run() {
		try {
			CommentResult localCommentResult = DrabeTro.getApiClient().reportComment(
					owner.owner.activity, this.commentContext.getId(),
					this.commentData.getUserAuth());
			if (AppUtils.isEmpty(localCommentResult)) {
				AppUtils.sendHandlerMessage(owner.owner.handler, 9);
			} else {
				if (localCommentResult.isSuccess()) {
					AppUtils.sendHandlerMessage(owner.owner.handler, 10);
					return;
				}
				AppUtils.sendHandlerMessage(owner.owner.handler, 12);
				return;
			}
		} catch (ApiException localApiException) {
			AppUtils.sendHandlerMessage(owner.owner.handler, 9);
		}
	}
}
