/*
 * Posts a comment from a background thread and, when the API accepts it, reloads the first page of
 * comments into DrabeTroComment. Results reach the screen only through handler messages: 5 on
 * success and 6 when the submission is refused.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

class CommentSubmitRunnable implements Runnable
{
	private final String text;
	final DrabeTroComment comment;
	CommentSubmitRunnable(DrabeTroComment comment , final String text)
	{
		this.comment = comment;
		this.text = text;
	}
	@Override
	public void run()
	{
		try
		{
			if (DrabeTro.getApi()
					.submitComment(
							comment.activity
							, comment.topicId, AppUtils.getUserInfo(comment.activity)
									.getUserId()
							, comment.pageIndex
							, text, comment.userType))
			{
				// Resetting pageIndex and clearing the list before adding the first page keeps old
				// pages from mixing with the fresh one.
				comment.pageIndex = 0;
				comment.comments.clear();
				comment.comments.addAll(
						comment.commentAdapter.loadFirstPage(null));
				AppUtils.sendMessage(comment.handler, 5);
				return;
			}
			
			AppUtils.sendMessage(comment.handler, 6);
		}
		catch (ApiException e)
		{
			// An ApiException sends no message, so the handler hears nothing from a failed call.
			e.printStackTrace();
		}
	}
}
