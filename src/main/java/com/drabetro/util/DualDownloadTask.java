/*
 * Runnable that downloads the splash image and the menu background whenever their URLs are
 * non-blank, without any check against the saved records; each one is saved on its own success.
 */
package com.drabetro.util;

import android.content.Context;

import com.drabetro.model.AppConfig;
import com.drabetro.model.PhotoItem;

/**
 * 重新下载启动页图片和菜单背景图（本地文件丢失时）
 */
class DualDownloadTask implements Runnable {
	private final AppConfig splashData;
	private final Context context;

	DualDownloadTask(AppConfig splashData, Context context) {
		this.splashData = splashData;
		this.context = context;
	}

	@Override
	public void run() {
		if (!AppUtils.isBlank(splashData.getImage())) {
			PhotoItem splashImage = DownloadHelper.downloadImage(splashData.getImage());
			if (splashImage != null) {
				AppUtils.saveSplashImageInfo(context, splashImage);
			}
		}
		if (!AppUtils.isBlank(splashData.getBackground())) {
			PhotoItem menuImage = DownloadHelper.downloadImage(splashData.getBackground());
			if (menuImage != null) {
				AppUtils.saveMenuImageInfo(context, menuImage);
			}
		}
	}
}
