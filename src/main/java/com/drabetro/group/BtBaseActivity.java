/*
 * Base activity that keeps one progress dialog, created on first use and reused on each later
 * start with a new message, cancel flag and listener.
 */
package com.drabetro.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 带加载进度框的界面基类
 */
public class BtBaseActivity extends Activity
{
  private ProgressDialog progressDialog;

  public void startProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener listener)
  {
    if (progressDialog == null)
      progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(message);
    progressDialog.setCancelable(cancelable);
    progressDialog.setOnCancelListener(listener);
    progressDialog.show();
  }

  public void stopProgressDialog()
  {
    // Does nothing if the dialog was never created or is already hidden.
    if (progressDialog != null && progressDialog.isShowing())
      progressDialog.dismiss();
  }
}
