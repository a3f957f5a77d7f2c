/*
 * Runnable that checks the splash image and then the menu background, downloading each one only if
 * needed and saving its record on success. A failure on one image does not stop the other.
 * needDownload is also used by CheckedDownloadTask.
 */
package com.drabetro.util;

import android.content.Context;

import com.drabetro.model.AppConfig;
import com.drabetro.model.PhotoItem;

import java.io.File;

/**
 * 启动页图片和菜单背景图：地址变化或本地文件不存在时才下载
 */
class CheckedDualDownloadTask implements Runnable {
	private final AppConfig splashData;
	private final Context context;

	CheckedDualDownloadTask(AppConfig splashData, Context context) {
		this.splashData = splashData;
		this.context = context;
	}

	@Override
	public void run() {
		String splashUrl = splashData.getImage();
		if (needDownload(splashUrl, AppUtils.getSplashImageInfo(context))) {
			PhotoItem splashImage = DownloadHelper.downloadImage(splashUrl);
			if (splashImage != null) {
				AppUtils.saveSplashImageInfo(context, splashImage);
			}
		}
		String menuUrl = splashData.getBackground();
		if (needDownload(menuUrl, AppUtils.getMenuImageInfo(context))) {
			PhotoItem menuImage = DownloadHelper.downloadImage(menuUrl);
			if (menuImage != null) {
				AppUtils.saveMenuImageInfo(context, menuImage);
			}
		}
	}

	/**
	 * A blank URL always returns false. Otherwise it returns true when the URL differs from the
	 * saved one, the saved local path is blank, or that file no longer exists; for example, the
	 * same URL with a deleted file returns true. saved must not be null.
	 */
	static boolean needDownload(String url, PhotoItem saved) {
		if (AppUtils.isBlank(url)) {
			return false;
		}
		return !url.equals(saved.getImageUrl()) || AppUtils.isBlank(saved.getLocalPath()) || !new File(saved.getLocalPath()).exists();
	}
}
