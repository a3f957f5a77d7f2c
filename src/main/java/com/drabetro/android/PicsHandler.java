/*
 * UI-thread side of the picture viewer: message 0 saves the bitmap prepared by PicSaveThread and
 * toasts the result, and message 2 resets the index label to the first page.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.FileNotFoundException;

class PicsHandler extends Handler
{
  final DrabeTroWeiboPics pics;

  PicsHandler(DrabeTroWeiboPics pics)
  {
    this.pics = pics;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      // Default toast text, which is kept if saving throws.
      String str = this.pics.activity.getString(2131099828);
      this.pics.title.split("/");
      try
      {
        // The file name is the md5 of the source URL plus the extension from its last dot, or
        // ".jpg" when the URL does not end in an image extension. For example, a title ending in
        // "/a.png" gives md5(title) + ".png". The string returned by saveBitmap becomes the toast text.
        str = MediaUtils.saveBitmap(AppUtils.md5(this.pics.title) + (MediaUtils.isImageFile(this.pics.title) ? this.pics.title.substring(this.pics.title.lastIndexOf(".")) : ".jpg"), this.pics.placeholderBitmap);
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      Toast.makeText(this.pics.activity, str, Toast.LENGTH_SHORT).show();
      break;
    case 2:
      this.pics.indexText.setText("1/" + this.pics.picList.size());
      break;
    default:
      break;
    }
  }
}
