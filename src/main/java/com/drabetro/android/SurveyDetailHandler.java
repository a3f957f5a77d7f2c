/*
 * Applies results from the survey worker threads to the survey detail screen, switching on the
 * message code. SurveyDetailThread posts 1 when a survey loads and 5 when it does not, and
 * SurveySubmitRunnable posts 2 on a successful submit and 0 otherwise. Code 1 reads the time
 * limits and renders one input view per question into questionContainer. Codes 0 and 2 read the
 * shared response field and make the submit button clickable again. The handler keeps no state of
 * its own; it reads and writes fields of the DrabeTroSurveyDetail it was built with.
 */
package com.drabetro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drabetro.cmsview.DrabeTroListView;
import com.drabetro.cmsview.DrabeTroListViewCombinEdit;
import com.drabetro.cmsview.EditSignUpView;
import com.drabetro.model.SignUpField;
import com.drabetro.model.SignUpOption;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ActivityTransition;

import java.util.Date;

class SurveyDetailHandler extends Handler {

    final DrabeTroSurveyDetail surveyDetail;

    SurveyDetailHandler(DrabeTroSurveyDetail detail) {
        this.surveyDetail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // submit failed
                surveyDetail.submitButton.setClickable(true);
                surveyDetail.progressBar.setVisibility(View.GONE);

                // A non-empty response supplies its own message; an empty one falls back to the
                // generic error_survey text.
                if (!AppUtils.isEmpty(surveyDetail.response)) {
                    AppUtils.showAlertDialog(surveyDetail.activity,
                            surveyDetail.activity.getString(R.string.hint),
                            surveyDetail.response.getMessage());
                } else {
                    AppUtils.showAlertDialog(surveyDetail.activity,
                            surveyDetail.activity.getString(R.string.hint),
                            surveyDetail.activity.getString(R.string.error_survey));
                }
                break;
            case 1:
                surveyDetail.progressBar.setVisibility(View.GONE);

                // Start and end times are in seconds. This matches the current time divided by
                // 1000 below and the end time multiplied by 1000 when it is formatted.
                long startTime = surveyDetail.survey.getStartTime();
                long endTime = surveyDetail.survey.getEndTime();
                long time = System.currentTimeMillis() / 1000;

                // A zero start time means there is no start limit. Example: startTime 2000 and
                // time 1500 mean the survey is not open yet, so allowed becomes false, both checks
                // below are skipped and the error_allow text stays.
                if (surveyDetail.survey.getStartTime() != 0 && time < startTime) {
                    surveyDetail.allowed = false;
                    surveyDetail.timeView.setText(surveyDetail.getString(R.string.error_allow));
                }

                // This runs only while allowed is still true. With endTime 5000, a time of 4000
                // shows the formatted end date followed by text_end, while 5001 falls through to
                // the next check.
                if (surveyDetail.allowed && time <= endTime) {
                    surveyDetail.timeView.setText(DateUtils.formatDate(
                            new Date(surveyDetail.survey.getEndTime() * 1000))
                            + surveyDetail.activity.getString(R.string.text_end));
                }

                // Once the end time has passed, the survey is shown as ended and marked as
                // submitted.
                if (surveyDetail.allowed && time > endTime) {
                    surveyDetail.timeView.setText(surveyDetail.activity.getString(R.string.have_end));
                    surveyDetail.submitted = true;
                }

                surveyDetail.tipView.setText(surveyDetail.survey.getTitle());
                surveyDetail.nameView.setText(String.valueOf(surveyDetail.survey.getVoteCount()));
                surveyDetail.hintView.setText(surveyDetail.survey.getDescription());
                surveyDetail.tipView.setText(surveyDetail.survey.getTitle());

                // answers is replaced with the survey's question list, and each entry is cast to
                // SignUpField.
                surveyDetail.answers = surveyDetail.survey.getQuestions();

                // When the question list is empty, nothing is rendered and the keyboard is left
                // alone.
                if (!AppUtils.isEmpty(surveyDetail.answers) && surveyDetail.answers.size() > 0) {
                    int count = surveyDetail.answers.size();

                    for (int i = 0; i < count; i++) {
                        SignUpField signUpField = (SignUpField) surveyDetail.answers.get(i);
                        String type = signUpField.getType();

                        // A field whose type is not checkbox, select, radio, text or textarea adds
                        // no view.
                        if ("checkbox".equals(type)) {
                            int optionCount = signUpField.getOptions().size();
                            boolean temp = false;

                            // whether any option carries its own value
                            for (int j = 0; j < optionCount; j++) {
                                if (!AppUtils.isEmpty(((SignUpOption) signUpField.getOptions().get(j)).getValue())) {
                                    temp = true;
                                }
                            }

                            // A single option with a non-empty value is enough to pick the
                            // combined list-and-edit view; otherwise the plain list view is used.
                            // Checkbox lists bind with the field's own position and 0.
                            if (temp) {
                                DrabeTroListViewCombinEdit listView = new DrabeTroListViewCombinEdit(surveyDetail.activity);
                                listView.bind(signUpField, signUpField.getPosition(), 0);
                                AppUtils.setListViewHeightByChildren(listView.getListView());
                                surveyDetail.questionContainer.addView(listView);
                            } else {
                                // checkbox
                                DrabeTroListView listView = new DrabeTroListView(surveyDetail.activity);
                                listView.bind(signUpField, signUpField.getPosition(), 0);
                                AppUtils.setListViewHeightByChildren(listView.getListView());
                                surveyDetail.questionContainer.addView(listView);
                            }
                        } else if ("select".equals(type) || "radio".equals(type)) {
                            int optionCount = signUpField.getOptions().size();
                            boolean temp = false;

                            // whether any option carries its own value
                            for (int j = 0; j < optionCount; j++) {
                                if (!AppUtils.isEmpty(((SignUpOption) signUpField.getOptions().get(j)).getValue())) {
                                    temp = true;
                                }
                            }

                            if (temp) {
                                DrabeTroListViewCombinEdit listView = new DrabeTroListViewCombinEdit(surveyDetail.activity);
                                // Select and radio fields share one layout and bind with the fixed
                                // arguments 1 and 1 instead of the field position.
                                listView.bind(signUpField, 1, 1);
                                AppUtils.setListViewHeightByChildren(listView.getListView());
                                surveyDetail.questionContainer.addView(listView);
                            } else {
                                DrabeTroListView listView = new DrabeTroListView(surveyDetail.activity);
                                listView.bind(signUpField, 1, 1);
                                AppUtils.setListViewHeightByChildren(listView.getListView());
                                surveyDetail.questionContainer.addView(listView);
                            }
                        } else if ("text".equals(type)) {
                            // Edit text line
                            EditSignUpView view = new EditSignUpView(
                                    surveyDetail.activity, true);
                            // Passing true builds the single-line editor; the textarea branch
                            // below passes false.
                            view.setActionSignUpField(signUpField);
                            surveyDetail.questionContainer.addView(view);

                        } else if ("textarea".equals(type)) {
                            // Edit text rectangle
                            EditSignUpView view = new EditSignUpView(
                                    surveyDetail.activity, false);
                            view.setActionSignUpField(signUpField);
                            surveyDetail.questionContainer.addView(view);
                        }
                    }

                    // After every question view is added, the soft keyboard is hidden using
                    // editText's window token.
                    InputMethodManager imm =
                            (InputMethodManager) surveyDetail.getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(surveyDetail.editText.getWindowToken(), 0);
                }
                break;
            // Successful submit: the button is made clickable again, the server message or
            // hint_have_success is shown, then the activity finishes with transition 1.
            case 2:
                surveyDetail.submitButton.setClickable(true);

                if (!AppUtils.isEmpty(surveyDetail.response)) {
                    AppUtils.showToastText(surveyDetail.activity, surveyDetail.response.getMessage());
                } else {
                    AppUtils.showToastText(surveyDetail.activity,
                            surveyDetail.activity.getString(R.string.hint_have_success));
                }

                // finish the current activity
                surveyDetail.activity.finish();
                ActivityTransition.applyTransition(surveyDetail.activity, 1);
                break;
            // Codes 3 and 4 only show a toast, with error_topic and error_http respectively.
            case 3:
                AppUtils.showToastText(surveyDetail.activity,
                        surveyDetail.getString(R.string.error_topic));
                break;
            case 4:
                AppUtils.showToastText(surveyDetail.activity,
                        surveyDetail.activity.getString(R.string.error_http));
                break;
            // The survey could not be loaded: this dialog has only an OK button, and its
            // SurveyFinishDialogListener closes the screen.
            case 5:
                AlertDialog.Builder closeBuilder = new AlertDialog.Builder(surveyDetail.activity);
                closeBuilder.setTitle(surveyDetail.activity.getString(R.string.hint));
                closeBuilder.setMessage(surveyDetail.activity.getString(R.string.error_topic));
                closeBuilder.setPositiveButton(surveyDetail.activity.getString(R.string.text_ok),
                        new SurveyFinishDialogListener(this));
                closeBuilder.create().show();

                break;
            default:
                break;
        }
    }
}
