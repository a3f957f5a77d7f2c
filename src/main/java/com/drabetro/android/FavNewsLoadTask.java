/*
 * Loads more favourites on an AsyncTask. loadData runs on the worker thread and fetches the page
 * that follows the last loaded item. finishLoad runs on the UI thread to append it, refresh the
 * adapter and finish both pull states. The news.loading flag set by FavNewsRefreshListener chooses between
 * fetching and only clearing the flag.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.model.CollectEntity;
import com.drabetro.util.AppUtils;

import java.util.List;

class FavNewsLoadTask extends AsyncTask<Void , Void , String[]>
{
	
	final DrabeTroFavNews news;
	// 后台取到的下一页，在主线程里放进列表，以免列表在后台被改
	private List<CollectEntity> more;
	
	FavNewsLoadTask(DrabeTroFavNews news)
	{
		this.news = news;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	protected void finishLoad(String[] results)
	{
		if (more != null)
		{
			news.favoriteItems.addAll(more);
		}
		news.favAdapter.notifyDataSetChanged();
		AppUtils.sendHandlerMessage(news.handler, 0);
		
		news.refreshList.onPullDownRefreshComplete();
		news.refreshList.onPullUpRefreshComplete();
		// hasMore, set by loadData, tells the list whether pulling up can load more.
		news.refreshList.setHasMoreData(
				news.hasMore);
		news.updateRefreshTime();
		
		super.onPostExecute(results);
	}
	
	protected String[] loadData(Void... params)
	{
		
		if (!news.loading)
		{
			try
			{
				// The pages already loaded give the next page. An empty list makes get(-1)
				// throw; the catch below prints it and hasMore keeps its value.
				CollectEntity last = (CollectEntity) news.favoriteItems
						.get(news.favoriteItems.size() - 1);
				List<CollectEntity> newDatas = news.favAdapter
						.loadPage(news.favoriteItems.size() / DrabeTroFavNews.pageSize);
				if (newDatas.size() > 0)
				{
					more = newDatas;
					
					// A page shorter than pageSize is taken as the last one. With a page size of
					// 10, a page of 7 sets hasMore false and a page of 10 keeps it true.
					if (newDatas.size() < DrabeTroFavNews.pageSize)
					{
						news.hasMore = false;
					}
					else
					{
						news.hasMore = true;
					}
				}
				else
				{
					news.hasMore = false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			news.loading = false;
		}
		
		return null;
	}
	
	@Override
	protected String[] doInBackground(Void... params)
	{
		return loadData(params);
	}
	
	@Override
	protected void onPostExecute(String[] results)
	{
		finishLoad(results);
	}
	
}
