/*
 * Handles the photo choice dialog: index 0 launches the camera into a cache file named after the
 * time, index 1 opens a content chooser for images, index 2 asks for confirmation before
 * ClearPhotoListener deletes the selected photo, and other indexes dismiss. Activities start with
 * request code 0 for the camera and 1 for the gallery. When the owner is hosted in a tab they
 * start from the parent activity, so the result is delivered to that parent. imagePath holds the
 * camera output path and starts as an empty string.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;

class PhotoPickDialogListener implements DialogInterface.OnClickListener {

	private String imagePath;
	final DrabeTroBaoLiao owner;

	PhotoPickDialogListener(DrabeTroBaoLiao owner) {
		this.owner = owner;
		imagePath = "";
	}

	// 拍摄照片
	private void takePhoto() {
		if (!MediaUtils.isExternalStorageMounted())
			AppUtils.showToastText(owner.activity,
					owner.activity.getString(R.string.no_sdcard));
		else {
			Intent intent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// The file name is the current time in milliseconds plus ".jpg", so each capture gets
			// its own file.
			String picName = (new StringBuilder(String.valueOf(System
					.currentTimeMillis()))).append(".jpg").toString();
			// If getAppCachePath throws, no output extra is set and imagePath keeps its previous
			// value, but the camera is still launched.
			try {
				String cachePath = MediaUtils
						.getAppCachePath(picName);
				Uri uri = Uri.fromFile(new File(cachePath));
				PhotoPickDialogListener picker = owner.photoPicker;
				picker.setImagePath(cachePath);
				// "output" is the extra key the capture intent reads for its destination URI.
				intent.putExtra("output", uri);

			} catch (FileNotFoundException e) {
			}

			// 在Tab中时由父Activity启动
			if (owner.fromTab) {
				Activity activity = owner.getParent();
				activity.startActivityForResult(intent, 0);
			} else {
				owner.startActivityForResult(intent, 0);
			}
		}
	}

	// 选择图片
	private void pickImage() {
		// GET_CONTENT with the OPENABLE category limits the results to content that can be opened
		// as a stream; the intent is wrapped in a chooser titled from select_picture.
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.addCategory("android.intent.category.OPENABLE");
		intent.setType("image/*");

		if (owner.fromTab) {
			Activity activity = owner.getParent();
			activity.startActivityForResult(Intent.createChooser(intent,
					owner.activity.getString(R.string.select_picture)),
					1);
		} else {
			owner.startActivityForResult(Intent.createChooser(intent,
					owner.activity.getString(R.string.select_picture)),
					1);
		}
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		default:
			dialoginterface.dismiss();
			return;

		case 0: // 拍摄照片

			// Without a camera, only a toast is shown.
			if (AppUtils.hasCamera(owner.activity)) {
				takePhoto();
			} else {
				AppUtils.showToastText(owner.activity,
						owner.activity.getString(R.string.no_camera));
			}
			break;

		case 1: // 图库获取

			pickImage();
			break;

		case 2: // 删除

			// 删除提示性Dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setTitle(owner
					.getString(R.string.desc_general_notice));
			builder
					.setMessage(owner.activity
							.getString(R.string.msg_delete_image));
			// Confirm runs ClearPhotoListener, which removes the photoList entry at selectedIndex;
			// cancel does nothing.
			builder
					.setPositiveButton(owner.activity
							.getString(R.string.action_confirm),
							new ClearPhotoListener(this));
			builder
					.setNegativeButton(
							owner.activity
									.getString(R.string.action_cancel),
							new CancelPhotoListener(this));
			builder.create().show();

			break;
		}
	}
}
