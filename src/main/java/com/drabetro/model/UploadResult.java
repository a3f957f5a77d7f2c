/*
 * Turns an upload response into the server-side file id, failing when the response reports no
 * success.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件的结果
 */
public class UploadResult {

	/**
	 * 服务器上的文件id
	 */
	private String fileId;

	public UploadResult(JSONObject json) throws DataException {
		try {
			// A false "state" throws with the server's "message", empty if absent; a missing
			// "state", "data" or "data.id" also ends in DataException.
			if (!json.getBoolean("state")) {
				throw new DataException(json.optString("message"));
			}
			fileId = json.getJSONObject("data").getString("id");
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getFileId() {
		return fileId;
	}
}
