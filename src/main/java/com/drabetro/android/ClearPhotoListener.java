/*
 * Confirm handler for deleting a photo: it resets the tapped thumbnail's background, blanks the
 * path of the entry at selectedIndex, removes that entry and refreshes the grid.
 */
package com.drabetro.android;

import android.content.DialogInterface;

import com.drabetro.model.PhotoItem;

class ClearPhotoListener implements DialogInterface.OnClickListener {

	final PhotoPickDialogListener owner;

	ClearPhotoListener(PhotoPickDialogListener photopickdialoglistener) {
		owner = photopickdialoglistener;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		owner.owner.thumbnailView.setBackgroundResource(R.drawable.imagephoto);
		((PhotoItem) owner.owner.photoList.get(owner.owner.selectedIndex)).setLocalPath("");
		owner.owner.photoList.remove(owner.owner.selectedIndex);
		// The refresh runs after the removal, so the grid's count matches photoList.
		owner.owner.gridAdapter.notifyDataSetChanged();
	}
}
