/*
 * Turns numbered messages into updates of the sign-up screen, reading and writing only fields of
 * the shared detail activity. Message 0 ends a submission: it clears the progress state, then
 * either finishes the activity or shows an alert. Message 1 rebuilds the form from
 * detail.selectedItems and picks one view type per field. Message 2 only shows a toast. The submit
 * button is made visible only by message 1, so a form must be built before it can be used.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.cmsview.DrabeTroImageView;
import com.drabetro.cmsview.DrabeTroListView;
import com.drabetro.cmsview.EditSignUpView;
import com.drabetro.model.SignUpField;
import com.drabetro.util.AppUtils;

/**
 * 活动报名：0 提交结果，1 按报名项生成表单，2 没有报名信息
 */
class SignUpHandler extends Handler {
    final DrabeTroActionSignUpDetail detail;

    SignUpHandler(DrabeTroActionSignUpDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                detail.progressBar.setVisibility(View.GONE);
                detail.backButton.setClickable(true);
                detail.submitButton.setClickable(true);
                // A null uploadTask counts as failure, and the alert then falls back to the
                // net_err string instead of the task's own message.
                if (detail.uploadTask != null && detail.uploadTask.isSuccess()) {
                    AppUtils.showToastText(detail.activity, detail.getString(R.string.drabetro_signup_success));
                    // The success toast is shown before finish, and the screen closes only when
                    // the upload reports success.
                    detail.finish();
                } else {
                    AppUtils.showAlertDialog(detail.activity, detail.getString(R.string.drabetro_tip_title),
                            detail.uploadTask != null ? detail.uploadTask.getMessage() : detail.getString(R.string.net_err));
                }
                break;
            case 1:
                // Clearing the container first means a repeated message 1 replaces the form
                // instead of adding a second copy.
                detail.itemContainer.removeAllViews();
                for (int i = 0; i < detail.selectedItems.size(); i++) {
                    SignUpField field = (SignUpField) detail.selectedItems.get(i);
                    String type = field.getType();
                    if ("photo".equals(type) || "file".equals(type)) {
                        DrabeTroImageView imageView = new DrabeTroImageView(detail.activity);
                        imageView.setActionSignUpField(field);
                        // Photo and file fields share one image view, whose inner image gets an
                        // ImageSourceClickListener holding this handler and that view.
                        imageView.getImageView().setOnClickListener(new ImageSourceClickListener(this, imageView));
                        detail.itemContainer.addView(imageView);
                    } else if ("checkbox".equals(type) || "radio".equals(type) || "select".equals(type)) {
                        DrabeTroListView listView = new DrabeTroListView(detail.activity);
                        // Checkbox fields pass their own position and 0, while radio and select
                        // pass 1 and 1; for example, a checkbox at position 3 binds (field, 3, 0)
                        // and a select binds (field, 1, 1).
                        listView.bind(field, "checkbox".equals(type) ? field.getPosition() : 1, "checkbox".equals(type) ? 0 : 1);
                        // The height is set from the children only after bind, so the rows it
                        // measures already exist.
                        AppUtils.setListViewHeightByChildren(listView.getListView());
                        detail.itemContainer.addView(listView);
                    } else {
                        // Any other type, including an unknown or null one, gets a text edit view,
                        // and the flag is false only for textarea.
                        EditSignUpView editView = new EditSignUpView(detail.activity, !"textarea".equals(type));
                        editView.setActionSignUpField(field);
                        detail.itemContainer.addView(editView);
                    }
                }
                detail.submitButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                // The form and the submit button are left untouched here.
                AppUtils.showToastText(detail.activity, detail.getString(R.string.drabetro_signup_nodata));
                break;
        }
    }
}
