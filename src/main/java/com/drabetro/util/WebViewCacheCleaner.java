/*
 * Removes WebView cache storage from the app's private space: two named databases and two cache
 * folders, with the folders deleted recursively.
 */
package com.drabetro.util;

import android.content.Context;

import java.io.File;

/**
 * 清除WebView留在应用目录中的缓存数据库和缓存目录
 */
public class WebViewCacheCleaner {

	public static void clearWebViewCache(Context context) {
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		deleteFile(new File(context.getCacheDir(), "webviewCache"));
		deleteFile(new File(context.getCacheDir(), "org.chromium.android_webview"));
	}

	/**
	 * Works depth-first, removing a directory's contents before the directory itself, because
	 * File.delete does not remove a non-empty directory.
	 */
	private static void deleteFile(File file) {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null on an I/O error; only the delete of the directory itself is
			// then attempted.
			if (files != null) {
				for (File f : files) {
					deleteFile(f);
				}
			}
		}
		file.delete();
	}
}
