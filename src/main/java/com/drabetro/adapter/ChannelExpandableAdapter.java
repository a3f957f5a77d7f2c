/*
 * Backs a two-level list where each group is a channel name and each child is a news item. The
 * inner list for a group sits in `children` at the same index as the group name in `groups`.
 * getChildView builds or reuses a row and shows a thumbnail taken either from a URL or from a
 * local file. It colors the title according to whether the item's content id is recorded by
 * NewsDealInfoDao, and it attaches a ChildClickListener that opens the item. Group rows are
 * inflated fresh on every call and show only the name. activity and readColor are package-visible
 * so that ChildClickListener can reach them.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.NewsItem;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;

public class ChannelExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Elements are cast to String in getGroupView, so this list holds the channel names.
	 */
	ArrayList groups;
	/**
	 * Each element is itself an ArrayList of NewsItem, at the same index as its group name.
	 */
	ArrayList children;
	LayoutInflater inflater;
	Activity activity;
	/**
	 * Title colors are loaded once from resources so each row bind only has to pick one of the
	 * two.
	 */
	private ColorStateList defaultColor;
	ColorStateList readColor;

	public ChannelExpandableAdapter(Activity activity,
			ArrayList groups, ArrayList children) {
		this.groups = groups;
		this.children = children;
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		Resources resource = this.activity.getBaseContext().getResources();
		defaultColor = resource.getColorStateList(R.color.news_item_title_text_color);
		readColor = resource.getColorStateList(R.color.news_item_title_text_color_read);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object obj = null;
		try {
			// Any failure, such as an out-of-range group or child index, is swallowed and null is
			// returned instead of an exception.
			obj = ((ArrayList) children.get(groupPosition)).get(childPosition);
		} catch (Exception e) {
		}
		return obj;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions, which is consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		NewsItem child = (NewsItem) getChild(groupPosition, childPosition);
		ChildViewHolder holder;
		// A new row is inflated only when there is no recycled view. The left or right layout is
		// chosen at inflation time: "right" from the splash data gives the right layout, and any
		// other value gives the left one. A recycled row keeps the layout it was created with.
		if (convertView == null) {
			holder = new ChildViewHolder(this);
			if ("right".equals(AppUtils.getSplashData(activity).getListItemAlign())) {
				convertView = inflater.inflate(R.layout.channel_listitem_right, null);
			} else {
				convertView = inflater.inflate(R.layout.channel_listitem_left, null);
			}
			holder.tagView = (TextView) convertView.findViewById(R.id.item_tag);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.updatedView = (TextView) convertView.findViewById(R.id.item_updated);
			holder.countView = (TextView) convertView.findViewById(R.id.item_count);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(holder);

			holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.ac_placeholder);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// A blank thumb hides both the image and its container. A non-blank thumb must turn both
		// back on, because a recycled row may have had them hidden.
		if(AppUtils.isBlank(child.getThumb())){
			holder.imageView.setVisibility(View.GONE);
			holder.imageContainer.setVisibility(View.GONE);
		}else {

			holder.imageContainer.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			try {
				// Any thumb string containing "http" goes to the image loader, with the default
				// icon as placeholder. Anything else is treated as a file path, and the bitmap is
				// set only when that file exists.
				if(child.getThumb().contains("http")){
					AppUtils.displayNetworkImage(AppUtils.getImageLoader(), child.getThumb(), holder.imageView, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
				}else{
					File file = new File(child.getThumb());
					if(file.exists()) {
						Bitmap bit = MediaUtils.decodeSampledBitmap(file);
						holder.imageView.setImageBitmap(bit);
					}

				}

			} catch (Exception e) {

				// If loading or decoding throws, the same thumb string is handed to the network
				// image loader as a fallback.
				AppUtils.displayNetworkImage(AppUtils.getImageLoader(), child.getThumb(), holder.imageView, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));

			}

		}



		// The updated time and count views are filled in by AppUtils from the item.
		AppUtils.bindNewsCount(activity, child, holder.updatedView, holder.countView);


		holder.titleView.setText(child.getTitle());
		holder.tagView.setText(child.getTag());

		// already read items get the read color
		NewsDealInfoDao newsDealInfoDao = new NewsDealInfoDao(activity);
		if (newsDealInfoDao.exists(child.getContentId()))
			holder.titleView.setTextColor(readColor);
		else
			holder.titleView.setTextColor(defaultColor);
		newsDealInfoDao.close();

		// A new listener is created on every bind so that a recycled row opens the item it
		// currently shows, not the one it showed before.
		convertView.setOnClickListener(new ChildClickListener(this, child));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int i = 0;
		try {
			// A missing group or a failed cast yields 0 children rather than an exception.
			i = ((ArrayList) children.get(groupPosition)).size();
		} catch (Exception e) {
		}
		return i;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupName = (String) groups.get(groupPosition);
		LayoutInflater groupInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored and a new group row is inflated on every call.
		convertView = groupInflater.inflate(R.layout.channel_group, null);
		convertView.setClickable(false);
		((Button) convertView.findViewById(R.id.group_title)).setText("   "
				+ groupName);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable, so taps are handled only by the OnClickListener set
		// on each row.
		return false;
	}

}
