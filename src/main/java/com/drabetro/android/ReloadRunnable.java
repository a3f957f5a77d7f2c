/*
 * Calls owner.uploadVideo with videoPath as it stands when run.
 */
package com.drabetro.android;

class ReloadRunnable implements Runnable {

	final DrabeTroBaoLiao owner;

	ReloadRunnable(DrabeTroBaoLiao owner) {
		this.owner = owner;
	}

	public void run() {
		owner.uploadVideo(owner.videoPath);
	}
}
