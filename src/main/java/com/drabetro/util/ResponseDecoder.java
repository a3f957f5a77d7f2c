/*
 * Hands the comment API response back unchanged, because decode returns its argument as is.
 */
package com.drabetro.util;

/**
 * 评论接口的响应解码：服务器返回明文 JSON，原样交给调用者
 */
public class ResponseDecoder {

	public static String decode(String response) {
		return response;
	}
}
