/*
 * Hosts three forms in one layout and switches between them by visibility: account login, quick
 * email registration and a register form. The "isRegistActivity" extra picks the starting form: 0
 * for account login, 1 for email registration. isRegisterMode marks when the register form is up,
 * so the left button can step back to account login instead of leaving. Each submit button checks
 * its fields in order and stops at the first bad one, focusing it and showing a toast. Only when
 * all checks pass does it start a worker thread with the entered values.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.model.CacheHolder;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.EditPasswordView;
import com.drabetro.view.MyRelativeLayout;

import org.json.JSONObject;

public class DrabeTroLoginActivity extends DrabeTroAbscractActivity implements View.OnClickListener {
    private TextView      aboutButton;
    TextView              titleView;

    EditText              userNameInput;
    private EditText      regNameInput;

    LinearLayout          registerLayout;                                         // 注册区域
    LinearLayout          accountLayout;                                          // 帐号登陆区域
    LinearLayout          phoneLayout;                                            // 邮箱注册区域

    private EditText      userPasswordInput;
    private EditText      regEmailInput;
    private CheckBox      agreeCheckBox;
    /**
     * Seeded from the checkbox in onCreate. Registration is refused while this is false.
     */
    boolean               agreed      = true;
    /**
     * Set to true only by switch_to_regist. The left button reads it to decide between stepping
     * back and closing.
     */
    boolean               isRegisterMode = false;
    private TextView      switchButton, switchBackButton;
    private EditText      loginAccountInput, loginPasswordInput;
    JSONObject            loginResult = null;
    UserInfo              session;
    CacheHolder           userInfo;
    private EditPasswordView   passwordInput;
    /**
     * These are the limits handed to MaxLengthTextWatcher: 15 for the name and account inputs, 20
     * for userPasswordInput.
     */
    private int           maxNameLength = 15;
    private int           maxPasswordLength = 20;

    Activity              activity;
    Handler               handler     = new LoginHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        TextView rightButton = (TextView) findViewById(R.id.top_btn_right);
        TextView leftButton = (TextView) findViewById(R.id.top_btn_left);
        titleView = (TextView) findViewById(R.id.top_title_txt);
        ThemeHelper.setIconText(activity, leftButton, R.string.icon_back);
        ThemeHelper.setIconText(activity, rightButton, R.string.icon_menu_top);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The menu button gets a listener but is hidden on this screen.
        rightButton.setVisibility(View.GONE);

        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        regEmailInput = (EditText) findViewById(R.id.reg_email_input);
        regNameInput = (EditText) findViewById(R.id.reg_name_input);
        regNameInput.addTextChangedListener(new MaxLengthTextWatcher(this,maxNameLength));
        passwordInput = (EditPasswordView) findViewById(R.id.password_input);

        aboutButton = (TextView) findViewById(R.id.on_about);
        aboutButton.setOnClickListener(this);
        Button registerButton = (Button) findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);

        agreeCheckBox = (CheckBox) findViewById(R.id.user_rule_checkbox);
        // Read before the listener is attached, so the initial value comes from the layout's
        // checked state.
        agreed = agreeCheckBox.isChecked();
        agreeCheckBox.setOnCheckedChangeListener(new LoginRememberListener(this));

        accountLayout = (LinearLayout) findViewById(R.id.account_layout);
        userNameInput = (EditText) findViewById(R.id.phone_input);
        userNameInput.addTextChangedListener(new MaxLengthTextWatcher(this,maxNameLength));
        userPasswordInput = (EditText) findViewById(R.id.password_sms);
        userPasswordInput.addTextChangedListener(new MaxLengthTextWatcher(this,maxPasswordLength));

        switchBackButton = (TextView) findViewById(R.id.switch_back_button);
        switchButton = (TextView) findViewById(R.id.switch_to_regist);
        switchButton.setOnClickListener(this);
        switchBackButton.setOnClickListener(this);
        Button accountLoginButton = (Button) findViewById(R.id.login_button);
        accountLoginButton.setOnClickListener(this);

        registerLayout = (LinearLayout) findViewById(R.id.regist_layout);
        loginAccountInput = (EditText) findViewById(R.id.login_email_input);
        loginAccountInput.addTextChangedListener(new MaxLengthTextWatcher(this,maxNameLength));
        loginPasswordInput = (EditText) findViewById(R.id.login_password_sms);

        Button accountLogin = (Button) findViewById(R.id.email_login_button);
        accountLogin.setOnClickListener(this);

        ThemeHelper.applyTitleBarColor(activity);
        ThemeHelper.applyThemeColor(activity, R.id.login_button);
        ThemeHelper.applyThemeColor(activity, R.id.email_login_button);
        ThemeHelper.applyThemeColor(activity, R.id.register_button);
        /** 设置滑动手势时所在当前activity */
        MyRelativeLayout touchLayout = (MyRelativeLayout) findViewById(R.id.root);
        touchLayout.setActivity(activity);
        touchLayout.setEditText(userNameInput);

        // The default 2 matches neither branch. In that case the layouts keep the visibility given
        // in the XML and the title is not set.
        int isRegisterActivity = getIntent().getIntExtra("isRegistActivity", 2);
        if (isRegisterActivity == 0) {
            // 帐号登陆
            userNameInput.requestFocus();
            isRegisterMode = false;
            registerLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.account_login));

        } else if (isRegisterActivity == 1) {
            // 邮箱快速注册
            isRegisterMode = false;
            regNameInput.requestFocus();
            registerLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.email_register));
        }
        
        // Forces the soft keyboard up as the screen opens. The left button hides it again.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                // 切换到帐号登录界面
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // userNameInput's window token is used whichever form is showing, since all three
                // forms sit in the same window.
                manager.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
                // From the register form, the left button returns to account login; from any other
                // form it closes the activity.
                if (isRegisterMode) {
                    isRegisterMode = false;
                    phoneLayout.setVisibility(View.GONE);
                    registerLayout.setVisibility(View.GONE);
                    accountLayout.setVisibility(View.VISIBLE);
                    titleView.setText(getString(R.string.account_login));
                } else {
                    activity.finish();
                    ActivityTransition.applyTransition(activity, 1);
                }
                break;

            case R.id.switch_to_regist:
                // 切换到注册界面
                isRegisterMode = true;
                registerLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                titleView.setText(getString(R.string.account_regist));
                break;
            // Switches to email registration but leaves isRegisterMode unchanged. If reached from
            // the register form, the left button therefore still returns to account login rather
            // than closing.
            case R.id.switch_back_button:
                registerLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                titleView.setText(getString(R.string.email_register));
                break;
            case R.id.on_about:
                // 服务协议
                Intent aboutIntent = new Intent();
                aboutIntent.putExtra("aboutType", 1);
                aboutIntent.setClass(activity, DrabeTroAboutUs.class);
                activity.startActivity(aboutIntent);
                ActivityTransition.applyTransition(activity, 1);
                break;
            // Checks stop at the first failure: blank account, then blank password, then
            // AppUtils.isEmail applied to the password value. Focus and the toast go to the field
            // that failed.
            case R.id.email_login_button:
                String email = loginAccountInput.getText().toString();
                String password = loginPasswordInput.getText().toString();

                if (AppUtils.isBlank(email)) {
                    loginAccountInput.requestFocus();
                    AppUtils.showToastText(activity, activity.getString(R.string.app_name_blank));
                } else if (AppUtils.isBlank(password)) {
                    loginPasswordInput.requestFocus();
                    AppUtils.showToastText(activity, activity.getString(R.string.app_email_blank));
                } else if (!AppUtils.isEmail(password)) {
                    loginPasswordInput.requestFocus();
                    AppUtils.showToastText(activity, activity.getString(R.string.app_email_error));
                } else {
                    // VerifyThread is a Runnable wrapped in a new Thread, so this work runs off
                    // the UI thread.
                    Thread getThread = new Thread(new VerifyThread(this, email, password));
                    getThread.start();
                }
                break;

            case R.id.login_button:
                String userName = userNameInput.getText().toString();
                String userPassword = userPasswordInput.getText().toString();
                if (AppUtils.isBlank(userName)) {
                    userNameInput.requestFocus();
                    AppUtils.showToastText(activity, activity.getString(R.string.app_name_blank));
                } else if (AppUtils.isBlank(userPassword)) {
                    userPasswordInput.requestFocus();
                    AppUtils.showToastText(activity, activity.getString(R.string.app_password_blank));
                } else {
                    // Reached only when both the user name and password are non-blank.
                    SimpleLoginThread loginThread = new SimpleLoginThread(this, userName, userPassword);
                    loginThread.start();
                }
                break;
            case R.id.register_button:
                // Seven checks run in order, stopping at the first failure: blank name, blank
                // email, email format, blank password, length under 6, AppUtils.isValidUsername on
                // the password, then the agreement flag. Example: a password of "abc" passes the
                // blank check but stops at the length check.
                String name = regNameInput.getText().toString();
                String regEmail = regEmailInput.getText().toString();
                String regPassword = passwordInput.getText().toString();

                if (AppUtils.isBlank(name)) {
                    regNameInput.requestFocus();
                    AppUtils.showToastText(activity, activity.getString(R.string.app_name_blank));
                } else if (AppUtils.isBlank(regEmail)) {
                    AppUtils.showToastText(activity, activity.getString(R.string.app_email_blank));
                    regEmailInput.requestFocus();

                } else if (!AppUtils.isEmail(regEmail)) {
                    AppUtils.showToastText(activity, activity.getString(R.string.app_email_error));
                    regEmailInput.requestFocus();

                } else if (AppUtils.isBlank(regPassword)) {
                    AppUtils.showToastText(activity, activity.getString(R.string.app_password_blank));
                    passwordInput.requestFocus();

                } else if (regPassword.length() < 6) {
                    AppUtils.showToastText(activity, activity.getString(R.string.app_password_min));
                    passwordInput.requestFocus();

                } else if (!AppUtils.isValidUsername(regPassword)) {
                    AppUtils.showToastText(activity, activity.getString(R.string.app_password_error));
                    passwordInput.requestFocus();

                } else if (!agreed) {
                    AppUtils.showToastText(activity, activity.getString(R.string.app_agree_error));
                    agreeCheckBox.requestFocus();

                } else {
                    // Reached only when every check passes. The name, email and password go to
                    // LoginThread.
                    LoginThread registerThread = new LoginThread(this, name, regEmail, regPassword);
                    registerThread.start();
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back closes the screen even from the register form, unlike the left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityTransition.applyTransition(activity, 1);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
