/*
 * Loads an image on a background thread and shows it in an ImageView, using a bundled placeholder
 * when the fetch returns no bitmap. Control runs doInBackground, then loadBitmaps, then
 * loadFromSource off the main thread; onPostExecute then calls deliverResult. For GROUPSINGLE and
 * FACE, deliverResult also copies the bitmap and source into the model object in the view's tag.
 * It then posts a runnable through the context, which must be an Activity because it is cast to
 * one.
 */
package com.drabetro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.drabetro.crash.ImageLoadException;
import com.drabetro.loader.ImageFetcher;
import com.drabetro.model.PageRequest;
import com.drabetro.model.PhotoItem;
import com.drabetro.model.PicItem;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask {
    Context context;
    /**
     * Weak, so a pending task does not keep a discarded view alive; deliverResult skips the update
     * once the view has been collected.
     */
    private final WeakReference imageViewRef;
    private ImageType type;

    public ImageLoadTask(ImageView photoImageView, ImageType type, final Context context) {
        this.imageViewRef = new WeakReference(photoImageView);
        this.type = type;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only the first string is used, as the source passed to the fetcher.
        return loadBitmaps((String[]) params);
    }

    @Override
    protected void onPostExecute(Object bitmapItem) {
        deliverResult((PhotoItem) bitmapItem);
    }

    protected PhotoItem loadBitmaps(String... params) {
        PhotoItem item;
        try {
            // Any exception here, including a null item from the fetch, is caught below, and the
            // task result becomes null.
            item = loadFromSource(params[0]);
            Bitmap bitmap = item.getBitmap();
            // Placeholders depend on type: LOGO, FACE and COLUMN decode one raw resource, and LOGO
            // also passes it through roundCorners with an argument of 0. SLIDE and GROUPSINGLE
            // decode another resource. Other types keep the empty bitmap.
            if (AppUtils.isEmpty(bitmap)) {
                switch (this.type) {
                    case LOGO:
                        bitmap = MediaUtils.roundCorners(BitmapFactory.decodeStream(this.context.getResources()
                                .openRawResource(2130837850)), 0);
                        break;
                    case FACE:
                        bitmap = BitmapFactory.decodeStream(this.context.getResources()
                                .openRawResource(2130837850));
                        break;
                    case COLUMN:
                        bitmap = BitmapFactory.decodeStream(this.context.getResources()
                                .openRawResource(2130837850));
                        break;
                    case SLIDE:
                    case GROUPSINGLE:
                        bitmap = BitmapFactory.decodeStream(this.context.getResources().openRawResource(2130837817));
                        break;
                    default:
                        break;
                }
            }
            // Writes back the bitmap, which may now be the placeholder, so deliverResult sees it.
            item.setBitmap(bitmap);
        } catch (ImageLoadException e) {
            item = null;
        } catch (Exception e2) {
            item = null;
        }
        return item;
    }

    protected void deliverResult(PhotoItem bitmapItem) {
        // A cancelled task shows nothing, even if loading succeeded.
        if (isCancelled()) {
            bitmapItem = null;
        }
        if (this.imageViewRef != null && bitmapItem != null && bitmapItem.getBitmap() != null) {
            ImageView photoImageView = (ImageView) this.imageViewRef.get();
            if (photoImageView != null) {
                boolean isGroupSingle = false;
                // The tag must be a PicItem for GROUPSINGLE and a PageRequest for FACE, or the
                // cast throws. Other types leave the tag untouched.
                switch (this.type) {
                    case GROUPSINGLE:
                        PicItem item = (PicItem) photoImageView.getTag();
                        item.setSource(bitmapItem.getSource());
                        item.setBitmap(bitmapItem.getBitmap());
                        isGroupSingle = true;
                        break;
                    case FACE:
                        PageRequest attr = (PageRequest) photoImageView.getTag();
                        attr.setBitmap(bitmapItem.getBitmap());
                        attr.setSource(bitmapItem.getSource());
                        break;
                }
                Bitmap image = bitmapItem.getBitmap();
                // GROUPSINGLE goes through BitmapUpdater, which also hides the tagged progress
                // bar; every other type uses BitmapSetter.
                if (isGroupSingle) {
                    ((Activity) this.context).runOnUiThread(new BitmapUpdater(this, photoImageView, image));
                } else {
                    ((Activity) this.context).runOnUiThread(new BitmapSetter(this, image, photoImageView));
                }
            }
        }
    }

    /**
     * Synchronous and with no placeholder; callers on the main thread would block on the fetch.
     */
    public static PhotoItem loadFromSource(String data) {
        return new ImageFetcher(data).fetch();
    }
}
