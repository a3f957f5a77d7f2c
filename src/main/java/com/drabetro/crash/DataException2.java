package com.drabetro.crash;

/**
 * 文件上传异常
 */
public class DataException2 extends Exception {

	public DataException2(String message) {
		super(message);
	}
}
