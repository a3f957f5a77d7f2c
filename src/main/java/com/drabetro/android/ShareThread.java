/*
 * Runs on a background thread. It initializes ShareHelper with the key, secret and redirect URL
 * from shareInfo, then sends content according to share.shareMode (0 text, 1 repost, 2 comment,
 * the last two using share.weiboId) and posts code 0 to share.handler.
 */
package com.drabetro.android;

import com.drabetro.share.ShareHelper;
import com.drabetro.share.ShareInfo;
import com.drabetro.util.AppUtils;

class ShareThread extends Thread {

	final DrabeTroShare share;

	private final ShareInfo shareInfo;

	private final String content;

	ShareThread(DrabeTroShare share, ShareInfo shareInfo, String content) {
		this.share = share;
		this.shareInfo = shareInfo;
		this.content = content;
	}

	@Override
	public void run() {
		// init runs before each send, so the send uses this ShareInfo's credentials.
		ShareHelper.init(shareInfo.getAppKey(), shareInfo.getAppSecret(), shareInfo.getRedirectUrl());
		switch (share.shareMode) {
		case 0:
			share.sending = ShareHelper.shareText(share.activity, content);
			break;
		case 1:
			share.sending = ShareHelper.repost(share.activity, content, share.weiboId);
			break;
		case 2:
			share.sending = ShareHelper.comment(share.activity, content, share.weiboId);
			break;
		}

		// Code 0 is posted whatever the mode; with an unknown mode, sending keeps its earlier
		// value.
		AppUtils.sendHandlerMessage(share.handler, 0);

	}
}
