/*
 * Downloads a URL to a file. downloadFile saves an update package under external storage and
 * throws on I/O errors. downloadImage saves into the app cache under the MD5 of the URL and
 * returns a PhotoItem with the URL, local path and file URI, or null on I/O failure. Both stream
 * through saveToFile.
 */
package com.drabetro.util;

import android.net.Uri;
import android.os.Environment;

import com.drabetro.model.PhotoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：新版本安装包、启动页/菜单/天气背景图
 */
public class DownloadHelper {

	/**
	 * 下载新版本安装包到 SD卡/exampleapp/版本号.apk
	 */
	public static File downloadFile(String url, String version) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/exampleapp/");
		if (!dir.exists()) {
			// The mkdirs result is not checked; if the folder cannot be created, opening the file
			// in saveToFile throws.
			dir.mkdirs();
		}
		// For example, version "2.1" gives 2.1.apk; downloading the same version again overwrites
		// it.
		return saveToFile(url, new File(dir, version + ".apk"));
	}

	/**
	 * 下载图片到SD卡缓存目录，返回图片地址、本地路径和uri；失败返回null
	 */
	public static PhotoItem downloadImage(String url) {
		try {
			// Keeps the extension only for a recognised image type: ".../a.png" becomes md5 +
			// ".png", while ".../img?id=3" becomes md5 + ".jpg". The same URL always maps to the
			// same file, which is overwritten on a new download.
			String name = AppUtils.md5(url) + (MediaUtils.isImageFile(url) ? url.substring(url.lastIndexOf(".")) : ".jpg");
			File file = saveToFile(url, new File(MediaUtils.getAppCachePath(name)));
			PhotoItem item = new PhotoItem();
			item.setImageUrl(url);
			item.setLocalPath(file.getPath());
			item.setUri(Uri.fromFile(file));
			return item;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses a 10 s connect timeout and a 30 s read timeout, and truncates any existing file before
	 * writing.
	 */
	private static File saveToFile(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// Closes the streams and disconnects whether the copy succeeds or fails.
			out.close();
			in.close();
			conn.disconnect();
		}
		return file;
	}
}
