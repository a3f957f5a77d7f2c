/*
 * Backs the picture-group list: it holds GroupPicInfo entries that addItems appends and clearItems
 * empties, and builds one row per entry with a sized image and a title. Each inflated row keeps
 * its child views in a holder stored in the view's tag, so recycled rows skip the lookups. Images
 * load through the owning activity's imageLoader with its displayOptions, so the activity must
 * build those before the list first draws.
 */
package com.drabetro.picture.pull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.model.GroupPicInfo;
import com.drabetro.android.R;
import com.drabetro.picture.view.XListView;

import java.util.LinkedList;
import java.util.List;

/**
 * 图集adapter
 */
public class PullToRefreshAdapter extends BaseAdapter {

	final PullToRefreshSampleActivity	activity;
	LinkedList          items   = new LinkedList();

	public PullToRefreshAdapter(PullToRefreshSampleActivity activity, Context context, XListView listView) {
		this.activity = activity;
	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * Takes a raw List with no type check, so every element must be a GroupPicInfo or getView's
	 * cast fails.
	 */
	public void addItems(List itemList) {
		items.addAll(itemList);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupPicInfo item = (GroupPicInfo) items.get(position);
		ItemViewHolder viewHolder;
		// A new row is inflated only when the list has no recycled view to hand back.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview, null);
			viewHolder = new ItemViewHolder(this);
			viewHolder.image = (ScaleImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			// Recycled rows carry the holder that was attached when they were first inflated.
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		//resize图片高度。
		viewHolder.image.setImageWidth(item.getWidth());
		viewHolder.image.setImageHeight(item.getHeight());
		// A fresh listener is set on each bind because a recycled image view may now show a
		// different position.
		viewHolder.image.setOnClickListener(new ImageClickListener(this, position));
		viewHolder.title.setText(item.getTitle());
		// Because the options reset the view before loading, a recycled row does not keep showing
		// its previous image.
		activity.imageLoader.displayImage(item.getImageUrl(), viewHolder.image, activity.displayOptions);
		return convertView;
	}
}
