/*
 * Handles the choice made in a photo dialog. Item 0 starts the camera with request code 0, item 1
 * opens an image picker with request code 1, item 2 opens a confirmation dialog whose buttons get
 * their own listeners, and any other item dismisses the dialog. Results come back to the
 * UserFragment under those request codes.
 */
package com.drabetro.view.drag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.drabetro.util.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;

class PhotoPickDialogListener implements DialogInterface.OnClickListener {

	final UserFragment fragment;
	/**
	 * Read and written only through the accessors below; openCamera stores its path on the
	 * fragment's avatar picker, not in this field.
	 */
	private String photoPath;

	PhotoPickDialogListener(UserFragment userFragment) {
		fragment = userFragment;
		photoPath = "";
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {

		switch (which) {
		case 0:
			openCamera();
			break;
		case 1:
			openGallery();
			break;
		case 2:
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
			builder.setTitle(fragment.getString(2131099834));
			builder.setMessage(fragment.activity.getString(2131100010));
			builder.setPositiveButton(fragment.getString(2131099825), new PhotoDialogPositiveListener(this));
			builder.setNegativeButton(fragment.getString(2131099683), new PhotoDialogNegativeListener(this));
			builder.create().show();
			break;
		default:
			dialog.dismiss();
			break;
		}
	}

	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		fragment.startActivityForResult(
				Intent.createChooser(intent, fragment.activity.getString(2131100012)), 1);
	}

	private void openCamera() {
		// Without mounted external storage, a toast is shown and the camera is not started.
		if (!MediaUtils.isExternalStorageMounted()) {
			Toast.makeText(fragment.activity, fragment.getString(2131100007), Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// A millisecond timestamp gives each capture a new file name.
		String filename = System.currentTimeMillis() + ".jpg";

		// The path is handed to the fragment's avatar picker so the photo can be found after the
		// camera returns; if no cache path can be made, the camera still starts, but without
		// EXTRA_OUTPUT.
		try {
			String path = MediaUtils.getAppCachePath(filename);
			Uri uri = Uri.fromFile(new File(path));
			fragment.avatarPicker.setPhotoPath(path);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} catch (FileNotFoundException e) {
		}

		fragment.startActivityForResult(intent, 0);
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
