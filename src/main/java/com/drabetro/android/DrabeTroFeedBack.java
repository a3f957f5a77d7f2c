/*
 * Collects a feedback text and an optional contact e-mail and submits them on a background thread.
 * onCreate turns the title bar's right-hand button into a submit button. It fills the contact
 * field with the stored user's e-mail when there is one and forces the keyboard open on it. On
 * submit, the title must not be blank, and the contact must be blank or pass AppUtils.isEmail.
 * Only then is FeedBackSubmitRunnable started, with this activity as its only argument.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.model.CacheHolder;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

public class DrabeTroFeedBack extends DrabeTroAbscractActivity implements View.OnClickListener {
	private TextView titleView;
	UserInfo userInfo;
	Activity activity;
	EditText titleEdit;
	EditText contactEdit;
	/**
	 * feedbackModel and handler are package-private and built with the activity, so classes in
	 * this package that are given the activity can reach them.
	 */
	CacheHolder feedbackModel = new CacheHolder();
    Handler handler = new FeedBackHandler(this);
    @Override
    protected int getLayoutId() {
        return R.layout.content_feedback;
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting: {
                    // A blank title stops the submit with the toast_try_error message and moves
                    // focus to the title field.
                    if (AppUtils.isBlank(titleEdit.getText().toString())) {
                        Toast.makeText(activity, activity.getString(R.string.toast_try_error), Toast.LENGTH_SHORT).show();
                        titleEdit.requestFocus();
                        break;
                    }
                    // The contact is optional: a blank field passes, but any text typed must pass
                    // isEmail. The thread branch breaks first, so the refocus below runs only
                    // after the e-mail error toast.
                    if (AppUtils.isBlank(contactEdit.getText().toString()) || AppUtils.isEmail(contactEdit.getText().toString())){
                        new Thread(new FeedBackSubmitRunnable(this)).start();
                        break;
                    }
                    else
                         Toast.makeText(activity, activity.getString(R.string.toast_submit_email_error), Toast.LENGTH_SHORT).show();
                         contactEdit.requestFocus();
                    break;
                }
			// Leaving hides the keyboard opened in onCreate, using the contact field's window
			// token, before finishing with transition 1.
			case R.id.mainwindow_setting: {
                //隐藏输入法
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contactEdit.getWindowToken(), 0);
				activity.finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
            }
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
		// The right-hand view of the shared title bar becomes the submit button and gets a
		// background, text and this listener.
		Button submit = (Button)findViewById(R.id.setting);
        TextView mainwindow = (TextView) findViewById(R.id.mainwindow_setting);
        ThemeHelper.setIconText(activity, mainwindow, R.string.comment_down);
        submit.setBackgroundResource(R.drawable.submit);
        mainwindow.setOnClickListener(this);
		submit.setOnClickListener(this);
		submit.setText(getString(R.string.submit));
		titleView = (TextView)findViewById(R.id.title_text);
		titleView.setText(getString(R.string.title_feedback_suggestion));
        titleEdit = (EditText)findViewById(R.id.cmstopfeddback_title);
        contactEdit = (EditText)findViewById(R.id.cmstopfeddback_contact);
        userInfo = AppUtils.getUserInfo(activity);
        // The stored e-mail is copied in only when it is not blank; otherwise the field stays as
        // the layout left it.
        if (!AppUtils.isBlank(userInfo.getEmail()))
            contactEdit.setText(userInfo.getEmail());
        // Focus goes to the contact field, then the keyboard is forced up; toggleSoftInput
        // switches the current state, so with SHOW_FORCED it shows a hidden keyboard.
        contactEdit.requestFocus();
        //弹出输入法
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        MyRelativeLayout logLayout = (MyRelativeLayout) findViewById(R.id.commentContentLy);
        logLayout.setActivity(activity);
        // The root layout gets the activity and the contact field, the same wiring the comment
        // screen gives its input.
        logLayout.setEditText(contactEdit);
	}

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        // Unregisters from ActivityTracker, matching the add in onCreate; System.gc only requests
        // a collection.
        System.gc();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityTransition.applyTransition(activity, 1);
        }
        // Back is always consumed after finishing with transition 1; other keys go to the
        // superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
