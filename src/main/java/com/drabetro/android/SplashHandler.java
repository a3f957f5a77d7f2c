/*
 * Drives the splash screen. Message 0 shows a cached splash image or schedules its download, then
 * starts the config download. Messages 1 and 2 show update dialogs, 3 waits 100 ms and posts 7, 5
 * shows a non-cancelable notice and 6 shows a version error. Message 7 either shows the first-run
 * guide or moves on to message 0. The activity's fields hold the update info, views and handler
 * that these steps share.
 */
package com.drabetro.android;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.model.AppConfig;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.Timer;

class SplashHandler extends Handler
{
  final SplashActivity activity;

  SplashHandler(SplashActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      // Path of the cached splash image, plus the splash config used to fetch a new one.
      String imagePath = AppUtils.getSplashImageInfo(this.activity.activity).getLocalPath();
      AppConfig config = AppUtils.getSplashData(this.activity.activity);
      try
      {
        if (!AppUtils.isBlank(imagePath))
        {
          File file = new File(imagePath);
          // An existing image file is shown stretched to fit; if the file is gone, a save task is
          // started with the current config to fetch it again.
          if (MediaUtils.isImageFile(imagePath))
          {
            if (file.exists())
            {
              Bitmap bitmap = MediaUtils.decodeSampledBitmap(file);
              this.activity.logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
              this.activity.logoImage.setImageBitmap(bitmap);
            }
            else
            {
              AppUtils.startSplashSaveTask(config, this.activity.activity);
            }
          }
          else
          {
            // A path that is not an image file is deleted if present, and the splash image is
            // saved again.
            if (file.exists())
              file.delete();
            AppUtils.startSplashSaveTask(config, this.activity.activity);
          }
        }
      }
      catch (Exception e)
      {
      }
      // Runs after the image block whether it succeeded, was skipped for a blank path or threw,
      // because the catch swallows every exception.
      this.activity.startDownload(config);
      break;
    case 1:
      this.activity.showChoiceDialog(this.activity.updateInfo.getUpdateMessage());
      break;
    case 2:
      this.activity.showConfirmDialog();
      break;
    case 3:
      // The delay runs on a Timer thread, and SplashExitTask posts message 7 back through the
      // activity's handler, so the follow-up work still happens on this thread.
      new Timer().schedule(new SplashExitTask(this), 100L);
      break;
    case 5:
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
      builder.setCancelable(false);
      // With setCancelable(false), SplashKeyListener is the only key path out of this dialog.
      builder.setOnKeyListener(new SplashKeyListener(this));
      builder.setTitle(this.activity.getString(2131099834));
      builder.setMessage(this.activity.activity.getString(2131099827));
      builder.setPositiveButton(this.activity.activity.getString(2131099825), new DismissOnClickListener(this));
      builder.create().show();
      break;
    case 6:
      this.activity.showErrorDialog("你的版版本较低，需要升级才能使用");
      break;
    case 7:
      // A first run shows the guide and stops here; later runs hide the guide and continue with
      // message 0 to load the splash image.
      if (AppUtils.isFirstCome(this.activity.activity))
      {
        this.activity.guideLayout.setVisibility(View.VISIBLE);
        break;
      }
      this.activity.guideLayout.setVisibility(View.GONE);
      AppUtils.sendHandlerMessage(this.activity.handler, 0);
      break;
    default:
      break;
    }
  }
}
