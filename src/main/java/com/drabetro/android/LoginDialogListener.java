/*
 * Dialog button listener that sends the user from the survey screen to the login activity, then
 * closes the dialog.
 */
package com.drabetro.android;

import android.content.DialogInterface;
import android.content.Intent;

import com.drabetro.util.ActivityTransition;

class LoginDialogListener implements DialogInterface.OnClickListener {

    final DrabeTroSurveyDetail surveyDetail;

    LoginDialogListener(DrabeTroSurveyDetail detail) {
        surveyDetail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new intent is built, so the only extra passed to the login activity is
        // isRegistActivity with the value 0.
        Intent intents = new Intent();
        intents.setClass(surveyDetail.activity, DrabeTroLoginActivity.class);
        intents.putExtra("isRegistActivity", 0);
        surveyDetail.activity.startActivity(intents);
        ActivityTransition.applyTransition(surveyDetail.activity, 0);

        dialog.dismiss();
    }
}
