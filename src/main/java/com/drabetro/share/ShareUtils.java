/*
 * Shared Weibo helpers. They read the platform choice and listen state from splash data and stored
 * flags, check the Tencent token, and provide the form POST that ShareHelper.request uses.
 */
package com.drabetro.share;

import android.app.Activity;
import android.content.Context;

import com.drabetro.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微博分享的公共方法
 */
public class ShareUtils {

	/** 微博开放平台地址：[0] 新浪微博，[1] 腾讯微博 */
	public static String[] API_URLS = { "https://api.weibo.com/", "https://open.t.qq.com/" };

	/**
	 * 绑定的微博类型（sina 或 qq），来自启动配置
	 */
	public static String getShareType(Context context) {
		return AppUtils.getSplashData(context).getWeiboPlatform();
	}

	/**
	 * 是否已收听官方微博
	 */
	public static boolean isBound(Activity activity) {
		// Any platform other than "qq" is treated as Sina.
		return AppUtils.isListenedSaved(activity, "qq".equals(getShareType(activity)) ? "qqWeibo" : "sinaWeibo");
	}

	/**
	 * 腾讯微博是否需要（重新）授权
	 */
	public static boolean needsQqAuthorization(Activity activity) {
		// Tencent needs authorization when the first stored token element is blank.
		return AppUtils.isBlank(AppUtils.getQqToken(activity)[0]);
	}

	/**
	 * POST表单（参数名、值依次排列），返回响应内容，失败返回null
	 */
	public static String post(String url, String... params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Reads pairs two at a time. A trailing name without a value is dropped, and a null
			// value is sent as empty.
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Example: ("status", "a b") is encoded as status=a+b.
				body.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any non-2xx status returns null without reading the body.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			// Any failure, including a 10 s connect or read timeout, returns null.
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
