/*
 * Grid adapter over the owner's photoList, which it reads afresh on every call, so removals show
 * once notifyDataSetChanged runs. Each cell is inflated new; an item with a local path has its
 * file decoded, scaled and shown with the overlay visible, while a blank item leaves the image
 * unset and hides the overlay.
 */
package com.drabetro.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabetro.model.PhotoItem;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;

class PhotoAdapter extends BaseAdapter {

	final DrabeTroBaoLiao owner;
	private Activity activity;

	public PhotoAdapter(DrabeTroBaoLiao owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public PhotoItem getEntry(int position) {
		return (PhotoItem) owner.photoList.get(position);
	}

	public int getCount() {
		return owner.photoList.size();
	}

	public Object getItem(int position) {
		return getEntry(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they shift when an item before them is removed.
		return position;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		PhotoItem photoitem = (PhotoItem) owner.photoList.get(i);
		// The recycled view argument is ignored; a fresh cell is inflated on every call.
		view = LayoutInflater.from(activity)
				.inflate(R.layout.photo_main, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.taken_image);
		ImageView imageview1 = (ImageView) view
				.findViewById(R.id.image_overlay);
		if (!AppUtils.isBlank(photoitem.getLocalPath())) {
			imageview1.setVisibility(View.VISIBLE);
			File file = new File(photoitem.getLocalPath());
			Bitmap bitmap = MediaUtils.decodeSampledBitmap(file);
			// The scale is a fixed 80 by 60, so the source's aspect ratio is not kept.
			Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, 80, 60, true);
			imageview.setImageBitmap(bitmap1);
		} else {
			imageview1.setVisibility(View.GONE);
		}
		return view;
	}
}
