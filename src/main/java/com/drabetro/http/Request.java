/*
 * Base for HTTP calls. Callers set a URI builder, add name/value parameters, then call run().
 * Subclasses implement run() by encoding the parameters and passing them to send(). send opens a
 * connection, writes a body if one is given, reads the whole response as UTF-8 text and
 * disconnects in a finally block. setUri must come before addParam, because setUri replaces the
 * parameter list.
 */
package com.drabetro.http;

import android.net.Uri.Builder;

import com.drabetro.crash.RequestException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 接口请求：地址加参数，run() 发出请求并返回响应文本
 */
public abstract class Request {

	protected Builder uri;
	/**
	 * Each entry is a two-element {name, value} pair. Pairs are kept in insertion order, and
	 * duplicate names are kept.
	 */
	protected List<String[]> params = new ArrayList<String[]>();

	// 每次设置地址都从一组新的参数开始
	public void setUri(Builder uri) {
		this.uri = uri;
		this.params = new ArrayList<String[]>();
	}

	public void addParam(String name, String value) {
		// A null value is stored as an empty string, so it is encoded as name= with nothing after
		// the equals sign.
		params.add(new String[] { name, value == null ? "" : value });
	}

	public void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	public abstract Object run() throws IOException;

	// 参数编码为 name=value&name=value
	protected String encodeParams() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] param : params) {
			// A separator goes only between pairs, so [a,1],[b,2] gives a=1&b=2 and an empty list
			// gives an empty string.
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Names and values are both URL-encoded as UTF-8, so a space becomes + and & becomes
			// %26.
			sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(param[1], "UTF-8"));
		}
		return sb.toString();
	}

	// 发出请求（body 不为空时写入请求体）并读取响应；找不到主机抛 RequestException
	protected String send(String url, String method, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				// Declares the body as form-encoded, which matches the output of encodeParams.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				// The output stream is closed before the response is read.
				out.close();
			}
			// For HTTP error statuses, getInputStream throws an IOException that propagates to the
			// caller.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies the response in 4096-byte chunks until end of stream and holds the whole
			// response in memory.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decodes the response as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (UnknownHostException e) {
			// Only an unknown host is turned into RequestException. Other IOExceptions pass
			// through unchanged.
			throw new RequestException(e.getMessage());
		} finally {
			// Runs on both success and failure, so the connection is released either way.
			conn.disconnect();
		}
	}
}
