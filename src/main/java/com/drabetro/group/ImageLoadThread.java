/*
 * Loads one FlowView's bitmap off the UI thread from its tag's image URL, then posts
 * ImageShowRunnable to the UI thread. Any exception during the load is replaced by a bundled
 * loading placeholder. Nothing happens when the view has no tag, and the view's context must be an
 * Activity.
 */
package com.drabetro.group;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.drabetro.android.R;

class ImageLoadThread extends Thread
{
  final FlowView view;

  ImageLoadThread(FlowView view)
  {
    super();
    this.view = view;
  }

  @Override
  public void run()
  {
	if(view.flowTag != null){
      try
      {
        view.bitmap = FlowView.loadBitmap(view.flowTag.getInfo().getImageUrl());
      }
      catch (Exception e)
      {
        view.bitmap = BitmapFactory.decodeStream(view.getResources().openRawResource(R.drawable.img_loading_small)) ;
      }
      ((Activity)view.context).runOnUiThread(new ImageShowRunnable(this));
	}
  }
}
