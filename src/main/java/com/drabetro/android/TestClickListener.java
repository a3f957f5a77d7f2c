/*
 * Dialog button listener tied to an ArticleChromeClient, whose click only passes "test" to
 * AppUtils.noopString.
 */
package com.drabetro.android;

import android.content.DialogInterface;

import com.drabetro.util.AppUtils;

class TestClickListener implements DialogInterface.OnClickListener {
	final ArticleChromeClient owner;

	TestClickListener(ArticleChromeClient owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.noopString("test");
	}
}
