/*
 * Dialog button listener whose click just dismisses the dialog, leaving the survey screen and its
 * fields as they are.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final DrabeTroSurveyDetail surveyDetail;

    DialogDismissListener(DrabeTroSurveyDetail detail) {
        surveyDetail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
