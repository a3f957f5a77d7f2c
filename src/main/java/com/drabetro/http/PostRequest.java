/*
 * Sends the request as a POST whose body is the form-encoded parameters as UTF-8 bytes.
 */
package com.drabetro.http;

import java.io.IOException;

/**
 * POST 请求，参数以表单编码放在请求体中
 */
public class PostRequest extends Request {

	@Override
	public Object run() throws IOException {
		// With no parameters the body is a zero-length array, which is still non-null, so send
		// opens an output stream for it.
		return send(uri.toString(), "POST", encodeParams().getBytes("UTF-8"));
	}
}
