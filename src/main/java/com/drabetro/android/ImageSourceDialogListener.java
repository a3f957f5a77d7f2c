/*
 * Acts on the item picked in the image source list. Item 0 captures a photo with the camera, item
 * 1 picks one from the gallery, item 2 asks for confirmation before clearing the image, and any
 * other index just closes the list. Camera and gallery results return to detail under request
 * codes 0 and 1.
 */
package com.drabetro.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.drabetro.cmsview.DrabeTroImageView;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;

class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    final DrabeTroActionSignUpDetail detail;
    DrabeTroImageView imageView;

    public ImageSourceDialogListener(DrabeTroActionSignUpDetail detail, DrabeTroImageView imageView) {
        this.detail = detail;
        this.imageView = imageView;
    }

    private void openCamera(ImageSourceDialogListener imagesourcedialoglistener) {

        // Without mounted external storage only a toast is shown, and the camera is not launched.
        if (!MediaUtils.isExternalStorageMounted()) {
            AppUtils.showToastText(detail.activity, detail.activity.getString(2131100007));
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The file name is the current time in milliseconds plus .jpg, so each capture gets its
        // own name.
        String s = (new StringBuilder(String.valueOf(System.currentTimeMillis()))).append(".jpg").toString();
        try {
            String s1 = MediaUtils.getAppCachePath(s);
            Uri uri = Uri.fromFile(new File(s1));
            // The path is recorded on the image view before the camera runs, so it is set even if
            // the capture is later cancelled.
            imagesourcedialoglistener.imageView.setImagePath(s1);
            intent.putExtra("output", uri);
        } catch (FileNotFoundException filenotfoundexception) {
        }
        // If the cache path cannot be made, the camera still starts, but without an output file or
        // a recorded path.
        detail.startActivityForResult(intent, 0);
        return;
    }

    private void openGallery() {

        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        // OPENABLE limits the choice to content that can be opened as a stream.
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        detail.startActivityForResult(Intent.createChooser(intent, detail.activity.getString(2131100012)), 1);
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
            case 0:
                openCamera(this);
                break;

            case 1:
                openGallery();
                break;

            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(detail.activity);
                builder.setTitle(detail.getString(2131099834));
                builder.setMessage(detail.activity.getString(2131100010));
                builder.setPositiveButton(detail.activity.getString(2131100006), new ClearImageClickListener(this));
                builder.setNegativeButton(detail.activity.getString(2131099683), new NoOpClickListener(this));
                builder.create().show();
                break;
            default:
                dialoginterface.dismiss();
                break;
        }
    }
}
