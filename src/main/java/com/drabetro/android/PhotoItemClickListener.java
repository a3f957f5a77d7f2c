/*
 * On a grid tap, stores the tapped cell's image view and its index in the owner, which
 * ClearPhotoListener later uses, then opens a picker dialog whose choices go to owner.photoPicker.
 * Items that already have a local path get the pick_picture_items list, and empty items get
 * pick_preview_items.
 */
package com.drabetro.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.drabetro.model.PhotoItem;
import com.drabetro.util.AppUtils;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final DrabeTroBaoLiao owner;

	PhotoItemClickListener(DrabeTroBaoLiao owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		owner.thumbnailView = (ImageView) view.findViewById(R.id.taken_image);
		owner.selectedIndex = i;
		if (!AppUtils.isBlank(((PhotoItem) owner.photoList.get(i)).getLocalPath()))
			(new AlertDialog.Builder(owner.activity))
					.setTitle(owner.activity.getString(R.string.desc_pick_image))
					.setItems(R.array.pick_picture_items, owner.photoPicker)
					.show();
		else
			(new AlertDialog.Builder(owner.activity))
					.setTitle(owner.activity.getString(R.string.desc_pick_image))
					.setItems(R.array.pick_preview_items, owner.photoPicker)
					.show();
	}
}
