/*
 * Runnable that shows a finished bitmap in an ImageView on the UI thread and updates a progress
 * bar stored as a keyed tag on that view. The view must carry that tag, since the progress bar is
 * used without a null check.
 */
package com.drabetro.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

class BitmapUpdater implements Runnable {
    private final Bitmap bitmap;
    final ImageLoadTask owner;
    private final ImageView imageView;

    BitmapUpdater(ImageLoadTask owner, ImageView imageView, Bitmap bitmap) {
        this.owner = owner;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ProgressBar progressbar = (ProgressBar) this.imageView.getTag(2131099880);
        // With a bitmap, the progress bar is hidden; with none, it stays visible and the view
        // keeps its current image.
        if (this.bitmap != null) {
            this.imageView.setImageBitmap(this.bitmap);
            progressbar.setVisibility(View.GONE);
            this.imageView.setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        progressbar.setVisibility(View.VISIBLE);
        this.imageView.setScaleType(ScaleType.FIT_CENTER);
    }
}
