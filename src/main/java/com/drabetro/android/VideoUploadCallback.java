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

	public void onFail(String paramString) {
	}

	public void onProgress(int paramInt) {
		Message localMessage = new Message();
		localMessage.what = 2;
		localMessage.arg1 = paramInt;
		owner.uploadHandler.sendMessage(localMessage);
	}

	public void onSuccess(String paramString) {
		try {
			JSONObject localJSONObject = new JSONObject(paramString);
			owner.uploadResult = localJSONObject.getString("videoId");
			AppUtils.sendHandlerMessage(owner.uploadHandler, 1);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		AppUtils.unusedPairHook("successinfo", paramString);
	}
}
