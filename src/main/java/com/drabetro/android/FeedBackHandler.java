/*
 * Reacts to the feedback result on the handler's thread. For message 0 it reads feedbackModel,
 * which FeedBackSubmitRunnable sets before sending the message, and it closes the screen on
 * success.
 */
package com.drabetro.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

class FeedBackHandler extends Handler
{
	final DrabeTroFeedBack back;
	FeedBackHandler(DrabeTroFeedBack back)
	{
		this.back = back;
	}
	@Override
	public void handleMessage(Message msg)
	{
		final InputMethodManager mInputMethodManager = (InputMethodManager) back
				.getSystemService(
						Context.INPUT_METHOD_SERVICE);
		switch (msg.what)
		{
		case 0:
			if (back.feedbackModel.isSuccess())
			{
				// The keyboard is hidden through contactEdit's window token before finish, and
				// transition 1 plays after it.
				mInputMethodManager
						.hideSoftInputFromWindow(back.contactEdit
								.getWindowToken(), 0);
				back.activity.finish();
				ActivityTransition
						.applyTransition(back.activity, 1);
			}
			
			// The server's message is shown whether or not the submission succeeded.
			AppUtils.showToastText(back.activity,
					back.feedbackModel.getMessage());
			break;
		default:
			break;
		}
		
	}
	
}
