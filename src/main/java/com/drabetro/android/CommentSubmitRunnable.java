/*
 * Posts a comment from a background thread and, when the API accepts it, reloads the first page of
 * comments into DrabeTroComment. Results reach the screen only through handler messages: 5 on
 * success and 6 when the submission is refused or the call fails.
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
			if (DrabeTro.getApiClient()
					.postComment(
							comment.activity
							, comment.topicId, AppUtils.getUserInfo(comment.activity)
									.getUserAuth()
							, comment.pageIndex
							, text, comment.userType))
			{
				// Resetting pageIndex and replacing the list with the first page keeps old pages
				// from mixing with the fresh one.
				comment.pageIndex = 0;
				comment.showFirstPage(
						comment.commentAdapter.loadFirstPage(null));
				AppUtils.sendHandlerMessage(comment.handler, 5);
				return;
			}
			
			AppUtils.sendHandlerMessage(comment.handler, 6);
		}
		catch (ApiException e)
		{
			// A failed call is reported like a refused submission.
			e.printStackTrace();
			AppUtils.sendHandlerMessage(comment.handler, 6);
		}
	}
}
