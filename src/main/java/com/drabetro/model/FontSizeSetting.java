/*
 * Pairs a text size with the index of its choice in a size list; the two are set separately and
 * never checked against each other.
 */
package com.drabetro.model;

/**
 * 正文字号设置
 */
public class FontSizeSetting {

	/**
	 * 字号
	 */
	private int textSize;
	/**
	 * 字号选项的位置
	 */
	private int textSizePosition;

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSizePosition() {
		return textSizePosition;
	}

	public void setTextSizePosition(int textSizePosition) {
		this.textSizePosition = textSizePosition;
	}
}
