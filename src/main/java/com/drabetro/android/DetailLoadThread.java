/*
 * Fetches the picture group for the screen's contentId on its own thread and stores the result and
 * its picture list on the detail screen. It then sends message 1 so DetailHandler builds the
 * pager.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class DetailLoadThread extends Thread
{
	final DrabeTroGroupPicsDetail detail;
	
	int position;
	
	public DetailLoadThread(
			DrabeTroGroupPicsDetail detail,
			int index)
	{
		this.detail = detail;
		this.position = index;
	}
	
	@Override
	public void run()
	{
		try
		{
			detail.picDetail = DrabeTro
					.getApiClient()
					.getPicture(
							detail.contentId);
			detail.picItems = detail.picDetail
					.getPictures();
			AppUtils.sendHandlerMessage(detail.handler,
					1);
		}
		catch (Exception e)
		{
			// A failure is printed and reported with message 2, the no-data toast.
			e.printStackTrace();
			AppUtils.sendHandlerMessage(detail.handler, 2);
		}
	}
}
