/*
 * Plain holder for one offline package's index entry: category, content id, zip and JSON file
 * locations, checksum, extracted directory, section name and text size. It has no logic. Every
 * value is assigned through setters and starts null or 0.
 */
package com.drabetro.model;

/**
 * 离线包的索引信息（offlineList 表）
 */
public class CachedPicDetail {

	/**
	 * 栏目id
	 */
	private int catId;
	/**
	 * 栏目名
	 */
	private String catName;
	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 离线包文件名
	 */
	private String zipName;
	/**
	 * 离线包路径
	 */
	private String zipPath;
	/**
	 * 图片目录
	 */
	private String imagePath;
	/**
	 * 幻灯片json路径
	 */
	private String jsonSlidePath;
	/**
	 * 列表json路径
	 */
	private String jsonListPath;
	/**
	 * 内容json文件名
	 */
	private String contentFileId;
	/**
	 * 内容json路径
	 */
	private String contentFilePath;
	/**
	 * 校验值
	 */
	private String crc32;
	/**
	 * 解压目录
	 */
	private String directory;
	/**
	 * 栏目名（列表）
	 */
	private String sectionName;
	/**
	 * 字号
	 */
	private String textSize;

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	/**
	 * The content id this package belongs to.
	 */
	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getZipName() {
		return zipName;
	}

	public void setZipName(String zipName) {
		this.zipName = zipName;
	}

	/**
	 * Full path of the package file. zipName holds only its name.
	 */
	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	/**
	 * Image directory used by content inside the package.
	 */
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Slide and list JSON are stored as separate paths.
	 */
	public String getJsonSlidePath() {
		return jsonSlidePath;
	}

	public void setJsonSlidePath(String jsonSlidePath) {
		this.jsonSlidePath = jsonSlidePath;
	}

	public String getJsonListPath() {
		return jsonListPath;
	}

	public void setJsonListPath(String jsonListPath) {
		this.jsonListPath = jsonListPath;
	}

	public String getContentFileId() {
		return contentFileId;
	}

	public void setContentFileId(String contentFileId) {
		this.contentFileId = contentFileId;
	}

	/**
	 * contentFileId holds the content file name, and this holds its full path.
	 */
	public String getContentFilePath() {
		return contentFilePath;
	}

	public void setContentFilePath(String contentFilePath) {
		this.contentFilePath = contentFilePath;
	}

	public void setCrc32(String crc32) {
		this.crc32 = crc32;
	}

	/**
	 * Returns the value set by setDirectoryName. There is no setDirectory.
	 */
	public String getDirectory() {
		return directory;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	/**
	 * Text size is stored as a string, as given.
	 */
	public String getTextSize() {
		return textSize;
	}

	public void setTextSize(String textSize) {
		this.textSize = textSize;
	}

	/**
	 * Sets the field that getDirectory returns. This setter's name differs from the getter's.
	 */
	public void setDirectoryName(String directory) {
		this.directory = directory;
	}
}
