/*
 * Sends the feedback form to the API from a background thread. It stores the result in
 * feedbackModel before sending message 0, so FeedBackHandler reads the new result.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

class FeedBackSubmitRunnable implements Runnable
{
	final DrabeTroFeedBack back;
	FeedBackSubmitRunnable(DrabeTroFeedBack back)
	{
		this.back = back;
	}
	@Override
	public void run()
	{
		try
		{
			
			back.feedbackModel = DrabeTro.getApiClient()
					.submitFeedback(back.userInfo.getUserAuth()
							, back.titleEdit
							.getText().toString()
							, back.contactEdit
									.getText()
									.toString()
							, "");
			AppUtils.sendHandlerMessage(back.handler, 0);
			
		}
		catch (ApiException e)
		{
			// On ApiException no message is sent and feedbackModel keeps its previous value.
			e.printStackTrace();
		}
	}
}
