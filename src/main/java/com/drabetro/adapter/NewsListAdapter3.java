/*
 * Lists special-topic items page by page from the shared API client, passing the time string given
 * at construction to every request. loadFirstPage fetches page 1 and resets the next-page counter
 * to 2. loadNextPage fetches the counter's page and keeps the advance only when that page is
 * non-empty. getView builds a NewsViewHolder2 once per inflated row and stores it in the row's
 * tag, so a recycled row is refilled through its holder.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.SpecialItem;
import com.drabetro.model.PageRequest;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;

import java.util.List;

/**
 * 专题列表
 */
public class NewsListAdapter3 extends PagedAdapter {

	private List items;
	private Context context;
	Activity activity;
	String time;
	ApiClient dataSource = DrabeTro.getApiClient();
	/**
	 * Next page for loadNextPage; page 1 is served by loadFirstPage.
	 */
	private int page = 2;

	public NewsListAdapter3(Context context, Activity activity, List items, String time) {
		this.context = context;
		this.activity = activity;
		this.items = items;
		this.time = time;
	}

	@Override
	public List loadFirstPage(PageRequest pr) {
		page = 2;
		return dataSource.getSpecialList(activity, 1, time);
	}

	@Override
	public List loadNextPage(PageRequest pr) {
		// With page at 3, this fetches page 3 and leaves 4; a null or empty result steps back to
		// 3, so the same page is retried.
		List results = dataSource.getSpecialList(activity, page++, time);
		if (AppUtils.isEmpty(results) || results.size() == 0) {
			page--;
		}
		return results;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialItem item = (SpecialItem) items.get(position);
		NewsViewHolder2 holder;
		if (convertView == null) {
			holder = new NewsViewHolder2(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.article_list_item, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_thumbcontainer);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_articlelist_item_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_articlelist_item_time);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_article_image);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was inflated, so the view
			// lookups are not repeated.
			holder = (NewsViewHolder2) convertView.getTag();
		}
		holder.titleView.setText(item.getTitle());
		holder.timeView.setText(DateUtils.formatTimestamp(item.getPublishTime()));
		// A blank thumbnail hides the whole container. The VISIBLE call in the other branch is
		// needed because a recycled row may have been hidden for an earlier item.
		if (AppUtils.isBlank(item.getThumb())) {
			holder.container.setVisibility(View.GONE);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(), holder.thumbView,
					AppUtils.buildImageOptions(R.drawable.default_thumb));
		}
		return convertView;
	}
}
