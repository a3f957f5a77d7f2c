/*
 * Shows or hides a ProgressBar passed as msg.obj, on the handler's thread.
 */
package com.drabetro.picture;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 图片加载线程的消息：0 图片已加载（隐藏进度条），1 图片已释放（显示进度条）
 */
class LoadHandler extends Handler {

	final ContentActivity	activity;

	LoadHandler(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a ProgressBar; other what values are ignored.
		switch (msg.what) {
			case 0:
				((ProgressBar) msg.obj).setVisibility(View.INVISIBLE);
				break;
			case 1:
				((ProgressBar) msg.obj).setVisibility(View.VISIBLE);
				break;
		}
	}
}
