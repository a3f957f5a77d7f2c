/*
 * Posted by NewsHandler once the pager is built, it moves the pager to page 1, past the leading
 * blank page.
 */
package com.drabetro.android;

class GroupPicsNewsScrollRunnable implements Runnable
{
	final NewsHandler handler;
	
	GroupPicsNewsScrollRunnable(NewsHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		handler.detail.viewPager
				.setCurrentItem(1);
	}
	
}
