/*
 * Base activity whose onCreate sets the content view from getLayoutId, so a subclass can look up
 * its views right after calling super.onCreate.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * 界面基类：子类给出布局，创建时设置为内容
 */
public abstract class DrabeTroAbscractActivity extends Activity {

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
	}
}
