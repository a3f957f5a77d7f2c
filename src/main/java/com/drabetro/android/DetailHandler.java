/*
 * Applies the gallery's background results on the UI thread. Message 1 builds the pager once the
 * pictures are loaded, and 5 pulls the pager back from the trailing blank page. Messages 2, 4 and
 * 6 show toasts, and 6 uses the text that DetailDownloadTask left in statusText.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler
{
	final DrabeTroGroupPicsDetail detail;
	
	DetailHandler(
			DrabeTroGroupPicsDetail detail)
	{
		this.detail = detail;
	}
	
	/**
	 * 响应处理程序消息
	 */
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		
		case 1:
			// The adapter adds a blank page at each end of picItems, so the real pictures occupy
			// pages 1 to size-2.
			GroupPicsPagerAdapter pagerAdapter = new GroupPicsPagerAdapter(
					detail, detail.picItems);
			detail.viewPager.setAdapter(
					pagerAdapter);
			int count = detail.picDetail
					.getCommentCount();
			// A count of 0 leaves the text untouched; 42 reads 42, and 150 reads 99+.
			if (count > 0)
			{
				if (count > 99)
					detail.commentCountText
							.setText("99+");
				else
					detail.commentCountText
							.setText(count
									+ "");
			}
			
			// 100 ms later the pager moves to page 1, the first real picture, instead of the
			// leading blank page.
			detail.handler.postDelayed(new GroupPicsDetailScrollRunnable(this) ,
					100);
			break;
		
		case 2:
			detail.toast
					.setText(2131099807);
			detail.toast.show();
			break;
		
		case 4:
			detail.toast
					.setText(2131099802);
			detail.toast.show();
			break;
		
		case 5:
			// size-2 is the last real picture; with 7 pages it goes back to page 5.
			detail.viewPager
					.setCurrentItem(detail.picItems
							.size() - 2);
			break;
		
		case 6:
			detail.toast
					.setText(
							detail.statusText);
			detail.toast.show();
			break;
		}
	}
	
}
