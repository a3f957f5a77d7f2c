/*
 * Turns message codes sent to this handler into changes on the DrabeTroActionDetail screen. Codes
 * 4 and 2 show an error toast, and code 1 fills the screen from detail.actionItem. Every read and
 * write goes through the shared detail fields, so actionItem must be set before code 1 is sent.
 */
package com.drabetro.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;

class ActionDetailHandler extends Handler {

	final DrabeTroActionDetail detail;

	ActionDetailHandler(DrabeTroActionDetail detail) {
		this.detail = detail;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			AppUtils.showToastText(detail.activity, detail.getString(R.string.network_error_message));
			break;
		case 2:
			AppUtils.showToastText(detail.activity, detail.getString(R.string.net_err));
			break;
		case 1:
			try {
				// A path containing "http" goes to the network image loader. Any other path is
				// treated as a local file and decoded only if the file exists; if it does not, the
				// cover is left as it was.
				if (detail.actionItem.getImageUrl().contains("http")) {
					AppUtils.displayNetworkImage(AppUtils.getImageLoader(), detail.actionItem
							.getImageUrl(), detail.coverImage, AppUtils
							.buildImageOptions(R.drawable.default_icon));
				} else {
					File file = new File(detail.actionItem.getImageUrl());
					if (file.exists()) {
						Bitmap bitmap = MediaUtils.decodeSampledBitmap(file);
						detail.coverImage.setImageBitmap(bitmap);
					}
				}
			} catch (Exception e) {
				// Any exception in either branch falls back to the network loader, with
				// default_icon as the placeholder.
				AppUtils.displayNetworkImage(AppUtils.getImageLoader(), detail.actionItem.getImageUrl(),
						detail.coverImage, AppUtils.buildImageOptions(R.drawable.default_icon));
			}

			long endTime = detail.actionItem.getEndTime();
			// endTime is in seconds, so it is compared with the current millis divided by 1000,
			// and zero means there is no end time. For example, endTime 1000 with the current time
			// at 2000 s hides sign-up and sets signedUp.
			if (System.currentTimeMillis() / 1000 > endTime && endTime != 0) {
				detail.extraView.setVisibility(View.VISIBLE);
				detail.signUpLayout.setVisibility(View.GONE);
				detail.signedUp = true;
			} else {
				detail.extraView.setVisibility(View.GONE);
				detail.signUpLayout.setVisibility(View.VISIBLE);
			}

			detail.topicView.setText(detail.actionItem.getTitle());
			// The start-time view is reused to show the sign-up count.
			detail.startTimeView.setText("已 " + detail.actionItem.getSignUpCount() + "人报名");
			detail.endTimeView.setText(detail.actionItem.getEndTimeText());
			detail.totalView.setText(detail.actionItem.getTotal());
			if (detail.actionItem.hasAddress()) {
				detail.addressView.setText(detail.actionItem.getAddress());
				detail.addressView.setVisibility(View.VISIBLE);
			} else {
				detail.addressView.setVisibility(View.GONE);
			}

			break;
		}
	}

}
