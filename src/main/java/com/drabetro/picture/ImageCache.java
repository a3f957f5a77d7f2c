/*
 * Resolves cache file paths under external storage when it is mounted, or else under an internal
 * fallback base, and deletes cached images by key through one lazily created instance.
 */
package com.drabetro.picture;

import android.os.Environment;

import java.io.File;

public class ImageCache {
	private static ImageCache instance;
	private String imageDir;
	private String jsonDir;
	private ImageCache() {
		String base = "/data/data/com.example.demo";
		if (Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState())) {
			base = Environment.getExternalStorageDirectory().toString();
		}
		imageDir = base + "/demoapp/" + "cache/IMG/";
		jsonDir = base + "/demoapp/" + "cache/JSON/";
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public File getImageFile(String key) {
		// Keeps the text after the last slash, so "x/abc" maps to "abc"; a key with no slash is kept
		// whole.
		String fileName = key.substring(key.lastIndexOf('/') + 1, key.length());
		return new File(imageDir + fileName);
	}

	public boolean deleteCache(String key) {
		File imageFile = getImageFile(key);
		if (imageFile.exists()) {
			imageFile.delete();
			return true;
		} else {
			return false;
		}

	}



}
