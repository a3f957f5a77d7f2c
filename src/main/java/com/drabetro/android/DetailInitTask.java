/*
 * Moves the gallery pager to page 1, the first real picture after the leading blank page.
 */
package com.drabetro.android;

class DetailInitTask implements
		Runnable
{
	
	final DrabeTroGroupPicsDetail detail;
	
	DetailInitTask(
			DrabeTroGroupPicsDetail detail)
	{
		this.detail = detail;
	}
	
	@Override
	public void run()
	{
		detail.viewPager
				.setCurrentItem(1);
	}
}
