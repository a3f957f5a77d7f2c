/*
 * Pages a channel's comment contexts from the API client and renders each one as a row. A row
 * shows the title with its source, the user, the content, the comment count, and nested reply
 * floors. The first page always requests page 1. Later pages use a counter that starts at 2 and
 * advances after each request, but only while the stored page state for the channel reports more
 * news. setPage lets a caller reset the counter.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.cmsview.CommentFloorView;
import com.drabetro.model.CommentContext;
import com.drabetro.model.PageRequest;
import com.drabetro.util.AppUtils;

import java.util.List;

public class NewsListAdapter extends PagedAdapter {

	Activity activity;
	Context context;
	private List items;
	ApiClient drabeTro;
	NewsListAdapter self;
	int channelId;
	/**
	 * Page number for the next loadNextPage request. It starts at 2 because loadFirstPage always
	 * fetches page 1.
	 */
	private int page = 2;

	public NewsListAdapter(Activity activity, Context context, List items, int channelId) {
		this.context = context;
		this.items = items;
		this.activity = activity;
		this.drabeTro = DrabeTro.getApiClient();
		this.channelId = channelId;
		this.self = this;
	}

	public CommentContext getNews(int position) {
		return (CommentContext) items.get(position);
	}

	@Override
	public List loadFirstPage(PageRequest request) {
		// The request argument is ignored, and the query string is always empty.
		return drabeTro.getComments(activity, channelId, 1, "");
	}

	@Override
	public List loadNextPage(PageRequest request) {

		// The post-increment sends the current page number and then advances it. For example, the
		// first call asks for page 2 and leaves page at 3. When the stored state reports no more
		// news, null is returned and the counter does not move.
		if (AppUtils.loadPageStateByTime(activity, -6, channelId + "").hasMoreNews())
			return drabeTro.getComments(activity, channelId, page++, "");
		else
			return null;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getNews(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		// Items are cast to CommentContext, so the list must hold only that type.
		CommentContext newsItem = (CommentContext) items.get(position);
		if (convertView == null) {
			holder = new NewsViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_list_item, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.top_view_content);
			holder.userView = (TextView) convertView.findViewById(R.id.top_view_user);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.comments);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_group_news_cerri_first_news_top_content);
			holder.repliesContainer = (LinearLayout) convertView
					.findViewById(R.id.top_comment_container);

			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		// comment count
		if (newsItem.getCommentCount() == 0)
			holder.commentCountView.setVisibility(View.GONE);
		else {
			holder.commentCountView.setVisibility(View.VISIBLE);
			holder.commentCountView.setText(newsItem.getCommentCount() + " "
					+ activity.getString(R.string.comments));
		}
		holder.contentView.setText(newsItem.getContent());
		holder.userView.setText(newsItem.getUserName());
		// Renders as the title followed by the source in square brackets, e.g. "Title[Source]".
		holder.titleView.setText(newsItem.getTitle() + "[" + newsItem.getSource() + "]");

		// display top comment
		if (AppUtils.isEmpty(newsItem.getReplies())) {
			holder.repliesContainer.setVisibility(View.GONE);
		} else {
			// Old floor views are removed first because a recycled row still holds the replies of
			// the item it showed before.
			holder.repliesContainer.removeAllViews();
			holder.repliesContainer.setVisibility(View.VISIBLE);

			int size = newsItem.getReplies().size();
			// Replies are added in reverse order. With 3 replies, i=0 takes index 2, i=1 takes
			// index 1 and i=2 takes index 0. Only the last view added, built from index 0, gets
			// true as its final argument.
			for (int i = 0; i < size; i++) {
				CommentContext reply = (CommentContext) newsItem.getReplies().get(size - 1 - i);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				CommentFloorView view = null;
				if (i == size - 1)
					view = new CommentFloorView(activity, null, reply, i,
							true);
				else
					view = new CommentFloorView(activity, null, reply, i,
							false);
				// Horizontal padding grows by 2 pixels per level, so 3 replies get 0, 2 and 4.
				view.setPadding(i * 2, 0, i * 2, 0);
				holder.repliesContainer.addView(view, params);
			}

		}

		return convertView;
	}

}
