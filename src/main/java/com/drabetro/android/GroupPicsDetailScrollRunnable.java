/*
 * Posted by DetailHandler after the pager is built, it moves the gallery from the leading blank
 * page to page 1.
 */
package com.drabetro.android;

class GroupPicsDetailScrollRunnable implements Runnable
{
	final DetailHandler handler;
	GroupPicsDetailScrollRunnable(DetailHandler handler)
	{
		this.handler = handler;
	}
	@Override
	public void run()
	{
		handler.detail.viewPager.setCurrentItem(1);
	}
	
	
}
