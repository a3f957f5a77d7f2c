/*
 * Listens to the positive button of the confirm dialog that LinktoDetailChromeClient builds. A
 * click only passes a fixed string to AppUtils.noopString.
 */
package com.drabetro.android;

import android.content.DialogInterface;

import com.drabetro.util.AppUtils;

class LinktoJsConfirmClickListener implements android.content.DialogInterface.OnClickListener
{
    final LinktoDetailChromeClient client;

    LinktoJsConfirmClickListener(LinktoDetailChromeClient client)
    {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppUtils.noopString("test");
    }
}
