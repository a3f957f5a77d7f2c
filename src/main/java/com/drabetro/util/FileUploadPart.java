/*
 * Data for the file part of a multipart upload. HttpUtils.upload reads the stream to its end and
 * closes it, and puts the field name, file name and content type into the part headers as given.
 */
package com.drabetro.util;

import java.io.InputStream;

/**
 * 上传文件的一个部分：文件内容、文件名、表单字段名和类型
 */
public class FileUploadPart {

	private InputStream inputStream;
	private String fileName;
	private String fieldName;
	private String contentType;

	public FileUploadPart(InputStream inputStream, String fileName, String fieldName, String contentType) {
		this.inputStream = inputStream;
		this.fileName = fileName;
		this.fieldName = fieldName;
		this.contentType = contentType;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getContentType() {
		return contentType;
	}
}
