/*
 * Carries an image's source text together with its loaded Bitmap; both start null and are set only
 * through setters.
 */
package com.drabetro.model;

import android.graphics.Bitmap;

/**
 * 分页列表上一页的结果（作为请求下一页的游标），也用于图片加载的附带信息
 */
public class PageRequest {

	/**
	 * 图片来源
	 */
	private String source;
	/**
	 * 已加载的图片
	 */
	private Bitmap bitmap;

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
