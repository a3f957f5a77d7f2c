/*
 * Feeds a list with activity records and fetches them page by page from the shared API client.
 * loadFirstPage requests page 1 and resets the counter to 2. loadNextPage requests the counter's
 * page and advances it, stepping back when the page is empty so the same page is asked for again.
 * Both loaders only return what they fetch and never add it to items. getView shows the title and
 * description, and shows the thumbnail only when the record has one.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.ActionRecord;
import com.drabetro.model.PageRequest;
import com.drabetro.util.AppUtils;

import java.util.List;

/**
 * 活动列表
 */
public class ActionAdapter extends PagedAdapter {

	private List items;
	Activity activity;
	ApiClient dataSource = DrabeTro.getApiClient();
	/**
	 * Next page for loadNextPage to request; page 1 always comes from loadFirstPage, so this
	 * starts at 2.
	 */
	private int page = 2;

	public ActionAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public List loadFirstPage(PageRequest pr) {
		page = 2;
		return dataSource.getActionList(activity, 1, "");
	}

	@Override
	public List loadNextPage(PageRequest pr) {
		// Post-increment: with page at 2, page 2 is fetched and page becomes 3; a null or empty
		// result moves it back to 2.
		List results = dataSource.getActionList(activity, page++, "");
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
		ActionRecord item = (ActionRecord) items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.action_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.action_item_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.action_item_desc)).setText(item.getDescription());
		ImageView thumbView = (ImageView) convertView.findViewById(R.id.action_item_image);
		if (AppUtils.isBlank(item.getThumb())) {
			thumbView.setVisibility(View.GONE);
		} else {
			thumbView.setVisibility(View.VISIBLE);
			AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(), thumbView,
					AppUtils.buildImageOptions(R.drawable.default_thumb));
		}
		return convertView;
	}
}
