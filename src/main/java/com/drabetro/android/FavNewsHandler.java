/*
 * Applies favourites updates on the handler's thread: message 0 refreshes the list adapter,
 * message 2 shows a toast from a string resource, and any other code is ignored.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;

import com.drabetro.util.AppUtils;

class FavNewsHandler extends Handler
{
	final DrabeTroFavNews news;
	FavNewsHandler(DrabeTroFavNews news)
	{
		this.news = news;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			news.favAdapter.notifyDataSetChanged();
			break;
		case 2:
			AppUtils.showToastText(
					news.activity
					, news.activity
							.getString(
									2131099875));
			break;
		}
		
	}
	
}
