/*
 * Key listener for the dialog that SplashHandler shows for message 5.
 */
package com.drabetro.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SplashKeyListener
  implements DialogInterface.OnKeyListener
{
  final SplashHandler handler;

  SplashKeyListener(SplashHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // back key closes the dialog unless the update check has finished
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (!this.handler.activity.updateChecked))
    {
      // Dismisses first, then continues to the main activity.
      dialog.dismiss();
      this.handler.activity.startMainActivity();
    }
    // Returns true for every key, so all keys are consumed, including back once the check is done,
    // and the dialog's own back handling never runs.
    return true;
  }
}
