/*
 * Shows the image source choices for the image view given at construction. Each tap builds a fresh
 * ImageSourceDialogListener for that view and stores it in detail.imageEditor. When the view
 * already has an image the list comes from one item array, and otherwise from another.
 */
package com.drabetro.android;

import android.app.AlertDialog;
import android.view.View;

import com.drabetro.cmsview.DrabeTroImageView;

class ImageSourceTapListener
        implements android.view.View.OnClickListener {
    final SignUpHandler owner;
    private final DrabeTroImageView imageView;

    ImageSourceTapListener(SignUpHandler signuphandler, DrabeTroImageView imageView) {
        owner = signuphandler;
        this.imageView = imageView;
    }

    public void onClick(View view) {

        owner.detail.imageEditor = new ImageSourceDialogListener(owner.detail, imageView);
        if (imageView.isHasImage()) {
            (new AlertDialog.Builder(owner.detail.activity)).setTitle(owner.detail.activity.getString(2131100006)).setItems(2131558400, owner.detail.imageEditor).show();
        } else {
            (new AlertDialog.Builder(owner.detail.activity)).setTitle(owner.detail.activity.getString(2131100006)).setItems(2131558401, owner.detail.imageEditor).show();
        }
    }
}
