/*
 * When run, initializes the video SDK's APP with the owner's activity and the upload access token
 * and secret read from string resources.
 */
package com.drabetro.android;

import com.wole56.sdk.APP;

class ApiInitTask implements Runnable {

	final DrabeTroBaoLiao owner;

	ApiInitTask(DrabeTroBaoLiao owner) {
		this.owner = owner;
	}

	public void run() {
		APP.init(owner.activity,
				owner.getString(R.string.video_upload_access_token), owner.getString(R.string.video_upload_secret));
	}
}
