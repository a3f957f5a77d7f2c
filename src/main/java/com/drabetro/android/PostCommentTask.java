package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.model.CommentContext;
import com.drabetro.model.CommentResult;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

class PostCommentTask implements Runnable {

	final CommentHandler owner;
	private final CommentContext commentContext;
	private final UserInfo commentData;

	PostCommentTask(CommentHandler commenthandler,
			CommentContext paramCommentContext, UserInfo paramCommentInfo) {
		owner = commenthandler;
		this.commentContext = paramCommentContext;
		this.commentData = paramCommentInfo;
	}

	public void run() {
		try {
			CommentResult localCommentResult = DrabeTro.getApiClient().supportComment(
					owner.owner.activity, this.commentContext.getId(),
					this.commentData.getUserAuth());
			if (AppUtils.isEmpty(localCommentResult)) {
				AppUtils.sendHandlerMessage(owner.owner.handler, 8);
			} else {
				if (localCommentResult.isSuccess()) {
					AppUtils.sendHandlerMessage(owner.owner.handler, 7);
					return;
				}
				AppUtils.sendHandlerMessage(owner.owner.handler, 11);
				return;
			}
		} catch (ApiException localApiException) {
			localApiException.printStackTrace();
			AppUtils.sendHandlerMessage(owner.owner.handler, 8);
		}
	}
}
