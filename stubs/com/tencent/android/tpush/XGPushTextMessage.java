/*
 * Stand-in for com.tencent.android.tpush.XGPushTextMessage (Tencent XG push, no served artifact):
 * a text message as the push service delivers it.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {

	private final String content;

	public XGPushTextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
