/*
 * Timer task that runs after the delay set by SplashHandler and sends message 7 to the activity's
 * handler, so the guide check happens on the UI thread.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

import java.util.TimerTask;

class SplashExitTask extends TimerTask
{
  final SplashHandler handler;

  SplashExitTask(SplashHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    AppUtils.sendHandlerMessage(this.handler.activity.handler, 7);
  }
}
