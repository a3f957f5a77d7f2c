/*
 * Formats times with the default time zone and locale. Each call creates its own SimpleDateFormat,
 * so no formatter is shared between threads.
 */
package com.drabetro.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateUtils {

	/**
	 * 毫秒时间 → yyyy-MM-dd HH:mm（列表的最后更新时间等）
	 */
	public static String formatDateTime(long millis) {
		return formatDateTime(new Date(millis));
	}

	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 秒级时间戳字符串 → yyyy-MM-dd HH:mm
	 */
	public static String formatTimestamp(String seconds) {
		// Seconds are multiplied by 1000 to get milliseconds; a null or non-numeric string throws
		// NumberFormatException.
		return formatDateTime(Long.parseLong(seconds) * 1000L);
	}
}
