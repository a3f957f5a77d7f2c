/*
 * Plain holder of one content id with its read and handled flags stored as ints; it is filled
 * through setters, and nothing here parses JSON or checks the flag values.
 */
package com.drabetro.model;

/**
 * 内容的处理状态（是否已读、是否已处理）
 */
public class ContentItem {

	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 是否已读
	 */
	private int isRead;
	/**
	 * 是否已处理
	 */
	private int dealSuccess;

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getIsRead() {
		return isRead;
	}

	public int getDealSuccess() {
		return dealSuccess;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setDealSuccess(int dealSuccess) {
		this.dealSuccess = dealSuccess;
	}
}
