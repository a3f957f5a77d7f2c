/*
 * Stand-in for com.wole56.sdk.Uploader (the 56.com video SDK, no served artifact).
 * uploadVideo takes the file as the upload service would: it fails before APP.init or for a missing
 * file, else it keeps the upload in Uploader.uploads and answers {"videoId": ...} through the callback.
 */
package com.wole56.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Uploader {

	public interface UploadCallback {
		void onFail(String message);

		void onProgress(int percent);

		void onSuccess(String response);
	}

	/** every accepted upload: path, the app's parameters and the videoId it got */
	public static final List<JSONObject> uploads = new ArrayList<JSONObject>();

	public static void uploadVideo(Context context, String path, JSONObject params, UploadCallback callback) {
		if (APP.accessToken == null) {
			callback.onFail("not initialized");
			return;
		}
		if (path == null || !new File(path).isFile()) {
			callback.onFail("file not found");
			return;
		}
		try {
			JSONObject upload = new JSONObject();
			upload.put("path", path);
			upload.put("params", params);
			upload.put("videoId", String.valueOf(uploads.size() + 1));
			uploads.add(upload);
			callback.onProgress(100);
			callback.onSuccess(new JSONObject().put("videoId", upload.getString("videoId")).toString());
		} catch (JSONException e) {
			callback.onFail(e.getMessage());
		}
	}
}
