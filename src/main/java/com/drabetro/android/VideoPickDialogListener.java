/*
 * Handles the video choice dialog: index 0 records with the camera app, index 1 opens a content
 * chooser for videos, index 2 asks for confirmation before ClearVideoListener clears the chosen
 * video, and other indexes dismiss. Request codes are 2 for recording and 3 for picking. When the
 * owner sits in a tab the parent activity starts them, otherwise the owner does.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

class VideoPickDialogListener implements DialogInterface.OnClickListener {

	final DrabeTroBaoLiao owner;

	VideoPickDialogListener(DrabeTroBaoLiao owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		default:
			dialoginterface.dismiss();
			break;

		case 0: // 录制视频
			// Without a camera, only a toast is shown.
			if (AppUtils.hasCamera(owner.activity)) {
				recordVideo();
			} else {
				AppUtils.showToastText(owner.activity,
						owner.activity.getString(R.string.no_camera));
			}
			break;

		case 1: // 视频库
			pickVideo();
			break;

		case 2: // 删除
			AlertDialog.Builder builder = new AlertDialog.Builder(
					owner.activity);
			builder.setTitle(owner
					.getString(R.string.desc_general_notice));
			builder
					.setMessage(owner.activity
							.getString(R.string.msg_delete_video));
			builder
					.setPositiveButton(
							owner.activity.getString(R.string.action_confirm),
							new ClearVideoListener(this));
			builder
					.setNegativeButton(
							owner.activity.getString(R.string.action_cancel),
							new CancelVideoListener(this));
			builder.create().show();
		}
	}

	private void recordVideo() {
		// Recording needs mounted external storage; otherwise a no-sdcard toast is shown.
		if (!MediaUtils.isExternalStorageMounted())
			AppUtils.showToastText(owner.activity,
					owner.activity.getString(R.string.no_sdcard));
		else {
			Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
			intent.putExtra("android.intent.extra.sizeLimit", 3);

			if (owner.fromTab) {
				Activity activity = owner.getParent();
				activity.startActivityForResult(intent, 2);
			} else {
				owner.startActivityForResult(intent, 2);
			}
		}
	}

	private void pickVideo() {
		// Same GET_CONTENT and OPENABLE chooser pattern as image picking, filtered to video types.
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.addCategory("android.intent.category.OPENABLE");
		intent.setType("video/*");

		// Starting from the parent while in a tab means the result arrives at the parent
		// activity's onActivityResult.
		if (owner.fromTab) {
			Activity activity = owner.getParent();
			activity.startActivityForResult(Intent.createChooser(intent,
					owner.activity.getString(R.string.select_video)),
					3);
		} else {
			owner.startActivityForResult(Intent.createChooser(intent,
					owner.activity.getString(R.string.select_video)),
					3);
		}
	}
}
