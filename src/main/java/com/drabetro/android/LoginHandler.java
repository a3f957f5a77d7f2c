/*
 * Main-thread dispatcher for the login screen's background work. VerifyThread, SimpleLoginThread
 * and LoginThread leave their results in shared fields of DrabeTroLoginActivity (userInfo,
 * loginResult) and then post a code. Code 1 handles the password-retrieval reply, 0 a login, 2 a
 * registration and 4 any network or API failure. A successful login or registration saves the
 * user, hides the keyboard and closes the screen.
 */
package com.drabetro.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drabetro.crash.DataException;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler {
    final DrabeTroLoginActivity activity;

    LoginHandler(DrabeTroLoginActivity login) {
        this.activity = login;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Reply from VerifyThread; a null or empty userInfo gives no feedback at all.
        case 1:
            if(!AppUtils.isEmpty(activity.userInfo)){
                // On success the form leaves register mode: the phone and register layouts are
                // hidden and the account layout is shown.
                if (activity.userInfo.isSuccess()) {
                    activity.isRegisterMode = false;
                    activity.phoneLayout.setVisibility(View.GONE);
                    activity.registerLayout.setVisibility(View.GONE);
                    activity.accountLayout.setVisibility(View.VISIBLE);
                    activity.titleView.setText(activity.getString(R.string.register_account));
                }
                // The server's message is shown whether or not the request succeeded.
                AppUtils.showToastText(activity.activity, activity.userInfo.getMessage());
            }
            break;

        // Reply from SimpleLoginThread. loginResult must hold a boolean "state". When it is true,
        // "data" carries the user; otherwise "message" is shown.
        case 0:
            try {
                Boolean state = activity.loginResult.getBoolean("state");
                if (state) {
                    // getString returns the "data" value as text, whether it was sent as a nested
                    // object or as a JSON string. That text is then parsed again into an object
                    // for UserInfo.
                    JSONObject userString = new JSONObject(
                            activity.loginResult.getString("data"));
                    activity.session = new UserInfo(userString);
                    if (!AppUtils.isEmpty(activity.session)) {
                        AppUtils.saveUserInfo(activity.activity,
                                activity.session);
                        AppUtils.showToastText(activity.activity,
                                activity.activity.getString(R.string.login_success));
                        // The keyboard is hidden using the username field's window token before
                        // the activity finishes, and then exit transition 1 is applied.
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                activity.userNameInput.getWindowToken(), 0);
                        activity.activity.finish();
                        ActivityTransition
                                .applyTransition(activity.activity, 1);
                    }
                } else {
                    AppUtils.showToastText(activity.activity, activity.loginResult.getString("message"));
                }
            } catch (JSONException | DataException e) {
                AppUtils.showToastText(activity.activity,
                        activity.activity.getString(R.string.employee_data_error));
            }
            break;
        // Reply from LoginThread's registration call; it follows the same flow as case 0 except
        // for the success toast text.
        case 2:
            try {
                Boolean state = activity.loginResult.getBoolean("state");
                if (state) {
                    JSONObject userString = new JSONObject(
                            activity.loginResult.getString("data"));
                    activity.session = new UserInfo(userString);
                    if (!AppUtils.isEmpty(activity.session)) {
                        AppUtils.saveUserInfo(activity.activity,
                                activity.session);
                        AppUtils.showToastText(activity.activity,
                                activity.activity.getString(R.string.loginmodel_regist_success));
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                activity.userNameInput.getWindowToken(), 0);
                        activity.activity.finish();
                        ActivityTransition
                                .applyTransition(activity.activity, 1);
                    }
                } else {
                    AppUtils.showToastText(activity.activity, activity.loginResult.getString("message"));
                }
            } catch (JSONException | DataException e) {
                AppUtils.showToastText(activity.activity,
                        activity.activity.getString(R.string.employee_data_error));
            }
            break;

        // Posted when there is no network or when the API call threw.
        case 4:
            AppUtils.showToastText(activity.activity, activity.activity.getString(R.string.network_valid));
            break;
        }
    }
}
