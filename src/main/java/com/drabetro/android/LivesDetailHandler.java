/*
 * Updates the live-detail screen on the handler's thread. Message 0 shows a locally stored image
 * on the play button, 1 fills the title, time, description and cover image from the loaded
 * videoInfo, and 2 shows a lost-focus toast. LivesDetailLoader posts 1 or 2 after it fetches the
 * live.
 */
package com.drabetro.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.model.PhotoItem;
import com.drabetro.util.AppUtils;

class LivesDetailHandler extends Handler {
    final DrabeTroLivesDetail detail;

    LivesDetailHandler(DrabeTroLivesDetail detail) {
        this.detail = detail;
    }

    
    private PhotoItem imageSource;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:

            try {
                // inSampleSize 1 decodes the file at full resolution; any decode exception is
                // printed and the button keeps its current image.
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeFile(imageSource.getLocalPath(),
                        bitmapOptions);
                detail.playButton.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 1:
            // Each text view is hidden when its value is blank. Time and description are
            // explicitly made visible otherwise, so a view hidden by an earlier message shows
            // again.
            if (AppUtils.isBlank(detail.videoInfo.getTitle())) {
                detail.titleView.setVisibility(View.GONE);
            } else {
                detail.titleView.setText(detail.videoInfo.getTitle());
            }

            if (AppUtils.isBlank(detail.videoInfo.getTime())) {
                detail.timeView.setVisibility(View.GONE);
            } else {
                detail.timeView.setVisibility(View.VISIBLE);
                detail.timeView.setText(detail.videoInfo.getTime());
            }
            
            if (AppUtils.isBlank(detail.videoInfo.getDescription())) {
                detail.infoView.setVisibility(View.GONE);
            } else {
                detail.infoView.setVisibility(View.VISIBLE);
                detail.infoView.setText(detail.videoInfo.getDescription());
            }

            // The network cover image is loaded into the play button, with options built around
            // the images_bg drawable.
            AppUtils.displayNetworkImage(AppUtils.getImageLoader(), detail.videoInfo.getImageUrl(),
                    detail.playButton, AppUtils.buildImageOptions(R.drawable.images_bg));
            break;
        case 2:
            // The screen's one toast instance is reused, and only its text is set before showing.
            detail.toast.setText(R.string.lostfocus);
            detail.toast.show();
            break;
        }

    }
}
