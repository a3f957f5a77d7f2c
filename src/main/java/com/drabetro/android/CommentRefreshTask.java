/*
 * Loads comments for DrabeTroComment on an AsyncTask. doInBackground calls loadData on a worker
 * thread, which fetches either the next page or the first page. onPostExecute then calls
 * finishLoad on the UI thread to append the one or replace the list with the other and to close
 * both pull states. The hasMore flag
 * picks the branch, and isLoading carries the has-more answer that finishLoad passes to the
 * refresh list.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.database.DbAccess;
import com.drabetro.crash.ApiException;
import com.drabetro.model.CommentContext;
import com.drabetro.model.PageState;
import com.drabetro.util.AppUtils;

import java.util.List;

class CommentRefreshTask extends AsyncTask<Void , Void , String[]>
{
	final DrabeTroComment comment;
	// 后台取到的一页，在主线程里放进列表，以免列表在后台被改
	private List<CommentContext> more, fresh;
	
	CommentRefreshTask(DrabeTroComment comment)
	{
		this.comment = comment;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	protected void finishLoad(String[] results)
	{
		if (fresh != null)
		{
			comment.comments.clear();
			comment.comments.addAll(fresh);
		}
		if (more != null)
		{
			comment.comments.addAll(more);
		}
		AppUtils.sendHandlerMessage(comment.handler, 0);
		comment.refreshList.onPullDownRefreshComplete();
		comment.refreshList.onPullUpRefreshComplete();
		// isLoading holds the has-more answer worked out by loadData, and it is false after an
		// empty page.
		comment.refreshList.setHasMoreData(comment.isLoading);
		comment.updateRefreshTime();
		super.onPostExecute(results);
	}

	protected String[] loadData(Void... params)
	{
		
		// When hasMore is false the next page is appended; otherwise the first page replaces the
		// whole list.
		if (!comment.hasMore)
		{
			try
			{
				List<CommentContext> newComments = this.comment.commentAdapter.loadNextPage(
						null);
				if (AppUtils.isEmpty(newComments)
						|| newComments.size() <= 0)
				{
					comment.isLoading = false;
				}
				else
				{
					more = newComments;
					// The stored page record is looked up with -6 and the topic id as a string,
					// and its hasMoreData decides whether further pages follow.
					PageState record = DbAccess.getRefreshInfoByKey(
							this.comment.activity, 
							-6
							, this.comment.topicId+"");
					comment.isLoading = record
							.hasMoreNews();
				}
			}
			catch (ApiException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				List<CommentContext> newComments = this.comment.commentAdapter.loadFirstPage(
						null);
				if (AppUtils.isEmpty(newComments)
						|| newComments.size() <= 0)
				{
					comment.isLoading = false;
				}
				else
				{
					fresh = newComments;
					PageState record = DbAccess.getRefreshInfoByKey(
							this.comment.activity, 
							-6
							, this.comment.topicId+"");
					// After a first-page load the adapter's next page is set to 2, so the
					// following loadNextPage continues after page 1.
					comment.commentAdapter.setPage(2);
					comment.isLoading = record
							.hasMoreNews();
				}
			}
			catch (ApiException e)
			{
				// In this branch a failure still sends message 0, and finishLoad sends it again
				// afterwards.
				AppUtils.sendHandlerMessage(comment.handler, 0);
			}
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
