/*
 * Runs a form upload on the UI thread through numeric messages, using the owner screen as shared
 * state that it reads and resets directly. Message 1 reads the form fields and starts an
 * UploadTask on a new thread. Message 2 shows progress from arg1. Message 3 restores the form once
 * the owner's dataCache holds the result.
 */
package com.drabetro.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drabetro.model.PhotoItem;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

class BaoLiaoHandler extends Handler {
	final DrabeTroBaoLiao owner;

	BaoLiaoHandler(DrabeTroBaoLiao owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String email;
		String name;
		String tel;
		String title;
		String content;
		switch (msg.what) {
		case 1:
			owner.uploadProgress.setVisibility(View.VISIBLE);
			content = owner.contentEdit.getText().toString();
			title = owner.titleEdit.getText().toString();
			email = owner.emailEdit.getText().toString();
			name = owner.nameEdit.getText().toString();
			tel = owner.phoneEdit.getText().toString();
			UploadTask task = new UploadTask(this, content, title, name, tel,
					email);
			Thread thread = new Thread(task);
			thread.start();
			break;
		case 2:
			owner.loadingProgress.setProgress(msg.arg1);
			owner.infoText.setText(new StringBuilder()
					.append(owner.activity.getString(R.string.uploading))
					.append(msg.arg1).append("%").toString());
			// Reaching 99 hides the progress panel before the result message arrives. For example,
			// arg1 = 99 writes the uploading text followed by "99%" and then hides the panel.
			if (msg.arg1 == 99) {
				owner.progressLayout.setVisibility(View.GONE);
			}
			break;
		case 3:
			owner.submitButton.setClickable(true);
			owner.uploadProgress.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) owner
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(owner.contentEdit.getWindowToken(), 0);
			// On success a standalone screen closes. When opened from a tab, the screen stays and
			// is reset to a blank form: one empty PhotoItem placeholder, selection at index 0, no
			// video path and no thumbnail.
			if (owner.dataCache.isSuccess()) {
				AppUtils.showToastText(owner.activity,
						owner.dataCache.getMessage());
				owner.uploadResult = "";
				if (!owner.fromTab) {
					owner.activity.finish();
					ActivityTransition.applyTransition(owner.activity, 1);
				} else {
					owner.contentEdit.setText("");
					owner.titleEdit.setText("");
					owner.photoList.clear();
					owner.selectedIndex = 0;
					owner.photoList.add(new PhotoItem());
					owner.videoPath = "";
					owner.videoThumbnail.setImageBitmap(null);
					owner.videoThumbnail
							.setBackgroundResource(R.drawable.bg_edittext_flag);
					owner.gridAdapter.notifyDataSetChanged();
				}
			} else {
				AppUtils.showToastText(owner.activity,
						owner.dataCache.getMessage());
			}
			break;
		default:
			break;
		}
	}
}
