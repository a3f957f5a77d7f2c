/*
 * Loads the selected picture on a worker thread, from the network when title contains "http" and
 * from a local path otherwise. It stores the converted bitmap on the activity and sends message 0
 * so PicsHandler writes it to storage.
 */
package com.drabetro.android;

import android.graphics.drawable.Drawable;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

class PicSaveThread extends Thread
{
  final DrabeTroWeiboPics pics;

  PicSaveThread(DrabeTroWeiboPics pics)
  {
    this.pics = pics;
  }

  @Override
  public void run()
  {
    if (this.pics.title.contains("http"))
      this.pics.placeholderDrawable = MediaUtils.loadDrawableFromUrl(this.pics.title);
    else
      this.pics.placeholderDrawable = Drawable.createFromPath(this.pics.title);
    this.pics.placeholderBitmap = MediaUtils.drawableToBitmap(this.pics.placeholderDrawable);
    AppUtils.sendHandlerMessage(this.pics.handler, 0);
  }
}
