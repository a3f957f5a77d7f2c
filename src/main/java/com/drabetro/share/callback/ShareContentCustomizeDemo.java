/*
 * Before a share to Sina or Tencent Weibo, appends the url parameter to the text after a space.
 * Other platforms are left untouched.
 */
package com.drabetro.share.callback;

import java.util.Map;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享内容定制：新浪微博、腾讯微博没有单独的链接字段，把链接接在文字后面
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(String platform, Map<String, Object> paramsToShare) {
		if ("SinaWeibo".equals(platform) || "TencentWeibo".equals(platform)) {
			Object url = paramsToShare.get("url");
			if (url != null) {
				// A missing text gives "null <url>" through string concatenation.
				paramsToShare.put("text", paramsToShare.get("text") + " " + url);
			}
		}
	}
}
