/*
 * Per-page load listener for the picture viewer. It shows the page's progress bar while an image
 * loads and hides it when loading completes or fails. On failure, it also toasts a short English
 * message chosen by failure type.
 */
package com.drabetro.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PicsImageLoadingListener extends SimpleImageLoadingListener
{
  /**
   * Kept to reach the activity through adapter.pics for the failure toast.
   */
  final PicPagerAdapter adapter;
  private final ProgressBar progressBar;

  PicsImageLoadingListener(PicPagerAdapter adapter, ProgressBar progressBar)
  {
    this.adapter = adapter;
    this.progressBar = progressBar;
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    this.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    String str = null;
    // Five known failure types map to fixed messages; any other type leaves the text null.
    switch (failReason.getType())
    {
    case IO_ERROR:
      str = "Input/Output error";
      break;
    case DECODING_ERROR:
      str = "Image can't be decoded";
      break;
    case NETWORK_DENIED:
      str = "Downloads are denied";
      break;
    case OUT_OF_MEMORY:
      str = "Out Of Memory error";
      break;
    case UNKNOWN:
      str = "Unknown error";
      break;
    default:
      break;
    }
    Toast.makeText(this.adapter.pics.activity, str, Toast.LENGTH_SHORT).show();
    // The bar is hidden after the toast, as on success, so a failed page does not keep its
    // progress bar showing.
    this.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onLoadingStarted(String imageUri, View view)
  {
    this.progressBar.setVisibility(View.VISIBLE);
  }
}
