/*
 * Applies a view's stored bitmap; Android views may only be changed on the UI thread.
 */
package com.drabetro.group;

/**
 * 在界面线程显示加载好的图片
 */
class ImageShowRunnable implements Runnable
{
  final ImageLoadThread thread;

  ImageShowRunnable(ImageLoadThread thread)
  {
    this.thread = thread;
  }

  @Override
  public void run()
  {
    thread.view.setImageBitmap(thread.view.bitmap);
  }
}
