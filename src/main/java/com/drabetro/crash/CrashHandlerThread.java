/*
 * Shows a long crash toast from a new thread, which must prepare and run its own Looper for the
 * toast to appear.
 */
package com.drabetro.crash;

import android.os.Looper;
import android.widget.Toast;

/**
 * 崩溃时在界面上提示用户
 */
class CrashHandlerThread extends Thread {
	final CrashHandler handler;

	CrashHandlerThread(CrashHandler crashHandler) {
		handler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
