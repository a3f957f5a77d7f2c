/*
 * Submits the collected answers for contentId using the auth of the UserInfo held in question. The
 * reply is stored in the shared response field, then SurveyDetailHandler gets 2 on success or 0 on
 * failure.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;

class SurveySubmitRunnable implements Runnable {

    private final ArrayList answers;
    private final UserInfo question;
    final DrabeTroSurveyDetail surveyDetail;

    SurveySubmitRunnable(DrabeTroSurveyDetail detail, UserInfo user, ArrayList list) {
        this.surveyDetail = detail;
        this.question = user;
        this.answers = list;
    }

    @Override
    public void run() {
        try {
            surveyDetail.response = DrabeTro.getApiClient().submitSurvey(surveyDetail.contentId,
                    question.getUserAuth(), answers);

            if (surveyDetail.response.isSuccess()) {
                AppUtils.sendHandlerMessage(surveyDetail.handler, 2);
            } else {
                AppUtils.sendHandlerMessage(surveyDetail.handler, 0);
            }
        } catch (ApiException e) {
            // On ApiException, response keeps whatever it held before, so the handler shows that
            // message or the generic error.
            AppUtils.sendHandlerMessage(surveyDetail.handler, 0);
        }
    }
}
