/*
 * Runnable that starts a new SurveyDetailThread on each run, so the network fetch never runs on
 * the calling thread.
 */
package com.drabetro.android;

class SurveyLoadRunnable implements Runnable {

    final DrabeTroSurveyDetail surveyDetail;

    SurveyLoadRunnable(DrabeTroSurveyDetail detail) {
        surveyDetail = detail;
    }

    @Override
    public void run() {
        SurveyDetailThread thread = new SurveyDetailThread(surveyDetail);
        thread.start();
    }
}
