/*
 * Button listener for a prompt dialog that only closes the dialog when the button is pressed.
 */
package com.drabetro.util;

import android.content.DialogInterface;

/**
 * 提示框的确定按钮：关闭对话框
 */
class OkClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
