/*
 * Supplies banner images to an android.widget.Gallery from a list of GalleryItem objects, loading
 * each thumb from the network or from a local file. Cells are recycled through GalleryViewHolder.
 * A GalleryHandler created with the adapter can refresh it when it receives message 0.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drabetro.android.R;
import com.drabetro.model.GalleryItem;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private List items;
	/**
	 * The Handler is created during construction, so it binds to the Looper of the thread that
	 * builds the adapter. It reaches back to this adapter through the self field.
	 */
	private Handler handler = new GalleryHandler(this);
	GalleryAdapter self = null;
	Activity activity ;
	public GalleryAdapter(Context context,Activity activity, List items) {
		this.context = context;
		// self is the same object as this, kept so GalleryHandler can call notifyDataSetChanged on
		// it.
		self = this;
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		 return items.size();
	}

	@Override
	public Object getItem(int position) {
		// The position is reduced modulo the list size; for example, position 7 with 5 items
		// returns item 2. The list must not be empty here, because modulo by zero throws.
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder  = null;
		if (convertView == null) {
			holder =new GalleryViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.banner, null);
			// Gallery children need Gallery.LayoutParams, and both dimensions fill the parent.
			convertView.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));
			holder.image = (ImageView) convertView.findViewById(R.id.iv_banneritem);
			convertView.setTag(holder);
		}else{
			holder =(GalleryViewHolder) convertView.getTag();
		}
		// With no items, the view is returned without an image being set.
		if(items.size()!=0){
			GalleryItem item = (GalleryItem) items.get(position % items.size());
			try {
				// Remote URLs that do not contain offline use banner_default as placeholder. Other
				// strings are read as local files, and the network loader is the fallback on any
				// exception.
				if (item.getThumb().contains("http") && !item.getThumb().contains("offline")) {
					AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(), holder.image,
						AppUtils.buildImageOptions(R.drawable.banner_default));
				}else{
					File imgFile = new  File(item.getThumb());
					if(imgFile.exists()){
						Bitmap myBitmap = MediaUtils.decodeSampledBitmap(imgFile);
						holder.image.setImageBitmap(myBitmap);
					}
				}
			} catch (Exception e) {
				AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(), holder.image,
						AppUtils.buildImageOptions(R.drawable.banner_default));
			}
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		return convertView;
	}
}
