package com.drabetro.config;

/**
 * 应用内网页的配置
 */
public class AppConfig {

	// 应用内浏览器打开的每个地址后追加的后缀（默认不追加）
	public static String urlSuffix = "";
}
