/*
 * Upload callback for the video SDK: it forwards progress to uploadHandler as message 2 with the
 * percent in arg1, and on success stores the response's videoId in uploadResult and posts message
 * 1.
 */
package com.drabetro.android;

import android.os.Message;

import com.wole56.sdk.Uploader;

import com.drabetro.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VideoUploadCallback implements Uploader.UploadCallback {

	final DrabeTroBaoLiao owner;

	VideoUploadCallback(DrabeTroBaoLiao owner) {
		this.owner = owner;
	}

	public void onFail(String message) {
	}

	public void onProgress(int percent) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = percent;
		owner.uploadHandler.sendMessage(msg);
	}

	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			owner.uploadResult = json.getString("videoId");
			AppUtils.sendHandlerMessage(owner.uploadHandler, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs whether or not the JSON parse succeeded.
		AppUtils.unusedPairHook("successinfo", response);
	}
}
