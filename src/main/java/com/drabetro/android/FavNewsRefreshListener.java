/*
 * Pull-to-refresh callbacks for the favourites list; each sets news.loading first and then starts
 * a new FavNewsLoadTask, whose loadData reads that flag to choose its branch.
 */
package com.drabetro.android;

import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

/**
 * 刷新数据
 * 
 * 
 */
class FavNewsRefreshListener implements OnRefreshListener
{
	
	final DrabeTroFavNews news;
	
	FavNewsRefreshListener(DrabeTroFavNews news)
	{
		this.news = news;
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase refreshView)
	{
		// With loading true, loadData fetches nothing and only clears the flag.
		news.loading = true;
		new FavNewsLoadTask(news).execute();
	}
	
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase refreshView)
	{
		// With loading false, loadData fetches the page after the last loaded item.
		news.loading = false;
		new FavNewsLoadTask(news).execute();
	}
	
}
