/*
 * Sends content through QqShareHelper in the mode held by share.shareMode: 0 is text, 1 is repost
 * and 2 is comment. It stores the raw reply in share.lastText, then posts code 1 so ShareHandler
 * parses it.
 */
package com.drabetro.android;

import com.drabetro.share.qq.QqShareHelper;
import com.drabetro.util.AppUtils;

class QqShareRunnable implements Runnable {

	final DrabeTroShare share;

	private final String content;

	QqShareRunnable(DrabeTroShare share, String content) {
		this.share = share;
		this.content = content;
	}

	@Override
	public void run() {
		// Any other mode sends nothing and leaves lastText unchanged, but code 1 is still posted.
		switch (share.shareMode) {
		case 0:
			share.lastText = QqShareHelper.shareText(share.activity, content);
			break;
		case 1:
			share.lastText = QqShareHelper.repost(share.activity, content, share.weiboId);
			break;
		case 2:
			share.lastText = QqShareHelper.comment(share.activity, content, share.weiboId);
			break;
		}

		AppUtils.sendHandlerMessage(share.handler, 1);
	}

}
