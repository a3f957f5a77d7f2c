/*
 * Runnable that sets one bitmap on one ImageView when run; it has to run on the UI thread, because
 * the platform allows view changes only there.
 */
package com.drabetro.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapSetter implements Runnable {
    private final Bitmap bitmap;
    final ImageLoadTask owner;
    private final ImageView imageView;

    BitmapSetter(ImageLoadTask owner, Bitmap bitmap, ImageView imageView) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        this.imageView.setImageBitmap(this.bitmap);
    }
}
