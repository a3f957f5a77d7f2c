/*
 * Worker thread that fetches the survey for contentId into the shared survey field and reports to
 * SurveyDetailHandler: 1 when a survey came back, 5 when it was empty or when any exception was
 * thrown.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class SurveyDetailThread extends Thread {

    final DrabeTroSurveyDetail surveyDetail;

    public SurveyDetailThread(DrabeTroSurveyDetail detail) {
        surveyDetail = detail;
    }

    @Override
    public void run() {
        try {
            surveyDetail.survey = DrabeTro.getApiClient().getSurvey(surveyDetail.contentId);

            if (!AppUtils.isEmpty(surveyDetail.survey)) {
                AppUtils.sendHandlerMessage(surveyDetail.handler, 1);
            } else {
                AppUtils.sendHandlerMessage(surveyDetail.handler, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.sendHandlerMessage(surveyDetail.handler, 5);
        }
    }
}
