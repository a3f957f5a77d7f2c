/*
 * Sends one multipart/form-data POST: one part for each text field, then the file part streamed
 * from FileUploadPart, then the closing boundary. It returns the response body decoded as UTF-8.
 * I/O and HTTP error statuses come back as IOException, and the connection is always disconnected.
 */
package com.drabetro.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传（multipart/form-data POST），返回响应文本
 */
public class HttpUtils {

	/**
	 * Fixed boundary; it must not appear inside any field value or file content, or the server
	 * will split the body at that point.
	 */
	private static final String BOUNDARY = "----DrabeTroFormBoundary7MA4YWxkTrZu0gW";

	public static String upload(String url, FileUploadPart part) throws IOException {
		// Uploads the file with no extra text fields.
		return upload(url, new HashMap<String, String>(), part);
	}

	public static String upload(String url, Map<String, String> fields, FileUploadPart part) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			// 普通字段
			for (Map.Entry<String, String> field : fields.entrySet()) {
				// Field names and values are inserted as they are, with no escaping of quotes or
				// line breaks.
				out.write(("--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
						+ field.getValue() + "\r\n").getBytes("UTF-8"));
			}
			// 文件
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + part.getFieldName() + "\"; filename=\"" + part.getFileName() + "\"\r\n"
					+ "Content-Type: " + part.getContentType() + "\r\n\r\n").getBytes("UTF-8"));
			InputStream in = part.getInputStream();
			byte[] buffer = new byte[4096];
			int n;
			// The same buffer is reused later to read the response.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The CRLF ends the file data, and the delimiter with a trailing "--" marks the end of
			// the body.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();

			// Reading the response completes the request; an error status makes this call throw an
			// IOException.
			InputStream response = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			while ((n = response.read(buffer)) != -1) {
				result.write(buffer, 0, n);
			}
			response.close();
			return result.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
