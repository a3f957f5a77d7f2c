/*
 * Listens to the positive button of the prompt dialog that LinktoDetailChromeClient builds. A
 * click only passes a fixed string to AppUtils.noopString.
 */
package com.drabetro.android;

import android.content.DialogInterface;

import com.drabetro.util.AppUtils;

class JsPromptClickListener implements android.content.DialogInterface.OnClickListener
{
    final LinktoDetailChromeClient client;

    JsPromptClickListener(LinktoDetailChromeClient client)
    {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppUtils.noopString("test");
    }
}
