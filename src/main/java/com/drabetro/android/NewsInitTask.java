/*
 * Moves the news gallery pager to page 1, past the leading blank page.
 */
package com.drabetro.android;

class NewsInitTask implements Runnable
{
	final DrabeTroGroupPicsNewsDetail detail;
	
	NewsInitTask(DrabeTroGroupPicsNewsDetail detail)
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
