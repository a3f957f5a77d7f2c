/*
 * Supplies the slides of a banner gallery. Each position shows the thumbnail of the SpecialItem at
 * that index, loaded from the network through the shared image loader, with a default banner
 * drawable as the placeholder. A banner layout is inflated only when no recycled view is passed
 * in; otherwise the recycled view's image is replaced. Item ids are the positions themselves.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabetro.android.R;
import com.drabetro.model.SpecialItem;
import com.drabetro.util.AppUtils;

import java.util.List;

/**
 * 专题幻灯片
 */
public class GalleryAdapter2 extends BaseAdapter {

	private Context context;
	private List items;
	Activity activity;

	public GalleryAdapter2(Context context, Activity activity, List items) {
		this.context = context;
		this.activity = activity;
		this.items = items;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.banner, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_banneritem);
		// FIT_XY stretches the picture to fill the view exactly, ignoring its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((SpecialItem) items.get(position)).getThumb(), image,
				AppUtils.buildImageOptions(R.drawable.banner_default));
		return convertView;
	}
}
