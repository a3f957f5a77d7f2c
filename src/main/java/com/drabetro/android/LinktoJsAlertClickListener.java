/*
 * Listens to the positive button of the alert dialog that LinktoDetailChromeClient builds. A click
 * only passes a fixed string to AppUtils.noopString.
 */
package com.drabetro.android;

import android.content.DialogInterface;

import com.drabetro.util.AppUtils;

class LinktoJsAlertClickListener implements android.content.DialogInterface.OnClickListener
{
    final LinktoDetailChromeClient client;

    LinktoJsAlertClickListener(LinktoDetailChromeClient client)
    {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppUtils.noopString("test");
    }
}
