package com.drabetro.android;

class ReloadRunnable implements Runnable {

	final DrabeTroBaoLiao owner;

	ReloadRunnable(DrabeTroBaoLiao cmstopbaoliao) {
		owner = cmstopbaoliao;
	}

	public void run() {
		owner.uploadVideo(owner.videoPath);
	}
}
