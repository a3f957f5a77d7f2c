/*
 * Gathers the different ways one image can be referenced (remote URL, local file path, Uri and
 * decoded Bitmap) plus its source text. Every field starts null and is set on its own, so no field
 * is kept in step with any other.
 */
package com.drabetro.model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 一张图片：网络地址、本地路径、Uri 与已加载的 Bitmap
 */
public class PhotoItem {

	/**
	 * 网络地址
	 */
	private String imageUrl;
	/**
	 * 本地路径
	 */
	private String localPath;
	/**
	 * Uri
	 */
	private Uri uri;
	/**
	 * 图片来源
	 */
	private String source;
	/**
	 * 已加载的图片
	 */
	private Bitmap bitmap;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
