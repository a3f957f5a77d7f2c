/*
 * Sends the request as a GET and appends the encoded parameters to the URL's query string.
 */
package com.drabetro.http;

import java.io.IOException;

/**
 * GET 请求，参数放在查询串中
 */
public class FormRequest extends Request {

	@Override
	public Object run() throws IOException {
		String url = uri.toString();
		String query = encodeParams();
		if (query.length() > 0) {
			// Joins with '&' when the URL already has a query, so a?x=1 plus y=2 gives a?x=1&y=2.
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return send(url, "GET", null);
	}
}
