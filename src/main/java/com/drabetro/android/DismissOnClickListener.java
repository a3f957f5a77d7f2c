/*
 * Closes the dialog and proceeds to the main activity, but does nothing while updateChecked is
 * set, which DataSyncThread does when the forced update version is newer.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final SplashHandler owner;

    DismissOnClickListener(SplashHandler splashhandler) {
        this.owner = splashhandler;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

        if (!owner.activity.updateChecked) {
            dialoginterface.dismiss();
            owner.activity.startMainActivity();
        }
    }
}
