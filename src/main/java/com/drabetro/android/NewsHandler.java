/*
 * Applies results for the group-pictures news screen on the UI thread. Message 1 builds the pager
 * over picList, and 5 pulls the pager back from the trailing blank page. Messages 2, 4 and 6 show
 * toasts, and 6 uses the statusText that NewsDownloadTask left.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;

class NewsHandler extends Handler
{
	final DrabeTroGroupPicsNewsDetail detail;
	
	NewsHandler(
			DrabeTroGroupPicsNewsDetail detail)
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
			// The adapter pads picList with a blank page at each end, so the real pictures sit at
			// pages 1 to size-2.
			GroupPicsNewsPagerAdapter pagerAdapter = new GroupPicsNewsPagerAdapter(
					detail, detail.picList);
			detail.viewPager.setAdapter(
					pagerAdapter);
			int count = detail.picDetail
					.getCommentCount();
			// A count of 0 leaves the text as it is; 42 reads 42, and anything above 99 reads 99+.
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
			
			// After 100 ms the pager moves to page 1, the first real picture.
			detail.handler.postDelayed(
					new GroupPicsNewsScrollRunnable(
							this), 100);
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
			// size-2 is the last real picture, one page before the trailing blank.
			detail.viewPager
					.setCurrentItem(detail.picList
							.size() - 2);
			break;
		
		case 6:
			detail.toast.setText(
					detail.statusText);
			detail.toast.show();
			break;
		}
	}
	
}
