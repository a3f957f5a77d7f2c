/*
 * Ties one ProgressBar to a single image load. The bar is shown when loading starts and hidden
 * again when the load completes or fails. On failure the FailReason type becomes a short English
 * message, shown as a toast through the activity held by the adapter's detail. The listener keeps
 * no state beyond the adapter and the bar it was built with.
 */
package com.drabetro.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class ImageLoadProgressListener extends SimpleImageLoadingListener
{
    final GroupPicsNewsPagerAdapter adapter;
    private final ProgressBar progressBar;

    ImageLoadProgressListener(GroupPicsNewsPagerAdapter adapter, ProgressBar progressBar)
    {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        // Each known failure type picks its own text; for example, DECODING_ERROR gives "Image
        // can't be decoded".
        String message = null;
        switch (failReason.getType())
        {
            case IO_ERROR:
                message = "Input/Output error";
                break;
            case DECODING_ERROR:
                message = "Image can't be decoded";
                break;
            case NETWORK_DENIED:
                message = "Downloads are denied";
                break;
            case OUT_OF_MEMORY:
                message = "Out Of Memory error";
                break;
            case UNKNOWN:
                message = "Unknown error";
                break;
        }
        // The toast needs a Context, which comes from adapter.detail.activity, so that detail must
        // be set before any load can fail.
        Toast.makeText(adapter.detail.activity, message, Toast.LENGTH_SHORT).show();
        // The bar is hidden after the toast, so a failed load never leaves the spinner running.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
        progressBar.setVisibility(View.VISIBLE);
    }
}
