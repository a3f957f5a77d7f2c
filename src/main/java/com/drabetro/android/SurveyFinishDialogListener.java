/*
 * OK-button listener for the load-failure dialog. It dismisses the dialog, then finishes the
 * survey activity, reached through the handler, and applies transition 1.
 */
package com.drabetro.android;

import android.content.DialogInterface;

import com.drabetro.util.ActivityTransition;

class SurveyFinishDialogListener implements DialogInterface.OnClickListener {

    final SurveyDetailHandler handler;

    SurveyFinishDialogListener(SurveyDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.surveyDetail.activity.finish();
        ActivityTransition.applyTransition(handler.surveyDetail.activity, 1);
    }
}
