/*
 * OK-button listener for the dialog ArticleChromeClient shows on JavaScript alerts; the result is
 * already confirmed, so clicking only passes a fixed string.
 */
package com.drabetro.android;

import android.content.DialogInterface;

import com.drabetro.util.AppUtils;

class JsAlertClickListener
implements DialogInterface.OnClickListener {
    final ArticleChromeClient parent;

    JsAlertClickListener(ArticleChromeClient chromeClient) {
        super();
        parent = chromeClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.noopString("test");
    }
}
