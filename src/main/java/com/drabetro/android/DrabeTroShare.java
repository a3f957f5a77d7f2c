/*
 * Composes and sends text to a chosen target. onCreate reads the shareType, defaultContent,
 * transmitOrComent and weiboid extras, sets the button and title texts with updateSendButton, and
 * opens the keyboard with a character counter. On confirm, onClick pads the text and branches on
 * shareType: sina sends through ShareHelper or a ShareThread, qq logs in or sends on a background
 * thread, and anything else opens the system chooser. onResume can also send through the qq path
 * when shouldSendOnResume is true.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.model.AppConfig;
import com.drabetro.model.OAuthToken;
import com.drabetro.share.ShareHelper;
import com.drabetro.share.ShareInfo;
import com.drabetro.share.ShareManager;
import com.drabetro.share.ShareUtils;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.TextCounterWatcher;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

public class DrabeTroShare extends DrabeTroAbscractActivity implements OnClickListener {
	private EditText contentInput;
	private TextView titleView;
	private Button sendButton;
	private AppConfig accountStore;
	String shareType = "";
	private String defaultContent = "";
	/**
	 * 0, 1 or 2 as read from the transmitOrComent extra; it picks the button and title strings and
	 * is passed to ShareHelper.shareToWeibo.
	 */
	int shareMode;
	String weiboId;
	Activity activity;
	
	boolean sending = false;
	String lastText = "";
	
	@Override
	protected int getLayoutId(){
		return R.layout.activity_share_layout;
	}
	
	public void updateSendButton() {
		// Mode 0 uses the comment_title strings, 1 the repita_title strings and 2 the send_title
		// strings. In modes 0 and 1, a shareType other than sina or qq gets the weixin title, and
		// mode 2 ignores shareType. Any other mode leaves both texts as they are.
		switch (shareMode) {
		case 0:
			sendButton.setText(getString(R.string.comment_title));
			if ("sina".equals(shareType) || shareType == "sina") {
				titleView.setText(getString(R.string.comment_title_sina_blog));
			} else if ("qq".equals(shareType) || shareType == "qq") {
				titleView.setText(getString(R.string.comment_title_qq_blog_common));
			} else {
				titleView.setText(getString(R.string.comment_title_weixin));
			}
			
			break;
		case 1:
			sendButton.setText(getString(R.string.repita_title));
			if ("sina".equals(shareType) || shareType == "sina") {
				titleView.setText(getString(R.string.repita_title_sina_blog));
			} else if ("qq".equals(shareType) || shareType == "qq") {
				titleView.setText(getString(R.string.repita_title_qq_blog_common));
			} else {
				titleView.setText(getString(R.string.repita_title_weixin));
			}

			break;
		case 2:
			sendButton.setText(getString(R.string.send_title));
			titleView.setText(getString(R.string.send_title_blog));
			
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// hide the soft keyboard
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
		
		switch (v.getId()) {
		case R.id.ui2_top_title_back:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.ui2_top_title_confirm:
			if (!AppUtils.isNetworkAvailable(activity)) {
				// When offline, message 4 goes to handler and nothing is sent.
				AppUtils.sendHandlerMessage(handler, 4);
				return;
			}
			// Two spaces are appended, and this padded string is what gets checked and sent on
			// every branch.
			String text = new StringBuilder(contentInput.getText().toString()).append("  ").toString();

			if (AppUtils.isBlank(text)) {
				contentInput.requestFocus();
				AppUtils.showToastText(activity, activity.getString(R.string.comment_email_error));
				return;
			}

			if ("sina".equals(shareType) || shareType == "sina") {
				// Both the token and its secret must be non-blank; otherwise a login toast is
				// shown and nothing is sent.
				OAuthToken token = AppConfig.getToken(accountStore, "SinaWeibo");
				if (AppUtils.isBlank(token.getToken()) || AppUtils.isBlank(token.getTokenSecret())) {
					AppUtils.showToastText(activity, activity.getString(R.string.comment_login));
					return;
				}

				// Authorization is not awaited; the code goes straight on to read the share info.
				if (!ShareHelper.isAuthorized()) {
					ShareHelper.authorize(activity);
				}

				ShareInfo weiboCommunity = ShareManager.getInstance(activity).getShareInfo();

				// With share info, a cancelable spinner is stored in the static
				// ShareHelper.progressDialog and ShareThread sends; without it,
				// ShareHelper.shareToWeibo sends and reports through handler.
				if (null != weiboCommunity) {

					ShareHelper.progressDialog = new ProgressDialog(activity);
					ShareHelper.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					ShareHelper.progressDialog.setMessage(activity.getString(R.string.share_sending));
					ShareHelper.progressDialog.setCancelable(true);
					ShareHelper.progressDialog.show();
					new ShareThread(this, weiboCommunity, text).start();
				} else {
					ShareHelper.shareToWeibo(activity, text, shareMode, weiboId, handler);
				}
			} else if ("qq".equals(shareType) || shareType == "qq") {
				OAuthToken token = AppConfig.getToken(accountStore, "TencentWeibo");
				if (AppUtils.isBlank(token.getToken()) || AppUtils.isBlank(token.getTokenSecret())) {
					AppUtils.showToastText(activity, activity.getString(R.string.comment_login));
					return;
				}
				// If QQ still needs authorization, QqLoginRunnable runs on its own thread;
				// otherwise the text is sent at once.
				if (ShareUtils.needsQqAuthorization(activity)) {
					new Thread(new QqLoginRunnable(this)).start();
				} else {
					sendInBackground(text);
				}
			} else {							
				// Any other shareType hands the plain text to the system chooser.
				Intent intent = new Intent();
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
				ActivityTransition.applyTransition(activity, 0);

			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		// Build.VERSION.SDK is a string and is parsed here; API levels above 14 get the
		// translucent theme.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) > 14) {
			setTheme(R.style.TRANSLUCENT_BACKGROUND);
		}

		// Without a shareType extra the activity finishes and shows an alert, but finish does not
		// end this method, so the rest of onCreate still runs.
		if (!AppUtils.isBlank(getIntent().getStringExtra("shareType"))) {			
			shareType = getIntent().getStringExtra("shareType");
			defaultContent = getIntent().getStringExtra("defaultContent");
			// shareMode defaults to 0; weiboid is read only for nonzero modes.
			shareMode = getIntent().getIntExtra("transmitOrComent", 0);
			if(shareMode != 0) {
				weiboId = getIntent().getStringExtra("weiboid");
			}
		} else {
			activity.finish();
			AppUtils.showAlertDialog(activity, getString(R.string.getdata_error), getString(R.string.close));
		}
		accountStore = AppUtils.getSplashData(activity);

		sendButton = (Button) findViewById(R.id.ui2_top_title_confirm);

		TextView backView = (TextView) findViewById(R.id.ui2_top_title_back);
		ThemeHelper.setIconText(activity, backView, R.string.icon_arrow_left);
		sendButton.setBackgroundResource(R.drawable.short_title_bar_button_background);
		sendButton.setText(getString(R.string.comment_title));
		backView.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.ui2_top_title_text);
		titleView.setText(getString(R.string.title_share));

		// Runs after sendButton and titleView are found and replaces the default texts set just
		// above.
		updateSendButton();

		contentInput = (EditText) findViewById(R.id.share_form_content_input);
		contentInput.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		MyRelativeLayout myRelativeLayout = (MyRelativeLayout) findViewById(R.id.body);
		myRelativeLayout.setActivity(activity);
		myRelativeLayout.setEditText(contentInput);

		TextView charCounter = (TextView) findViewById(R.id.share_form_char_counter);
		TextCounterWatcher watcher = new TextCounterWatcher(contentInput, charCounter);
		
		// The counter first shows the watcher's maximum length; the watcher updates it once added
		// to the field.
		charCounter.setText(new StringBuilder().append(watcher.getMaxLength()).toString());		
		contentInput.addTextChangedListener(watcher);
		
		if (!AppUtils.isBlank(defaultContent)) {
			// defaultContent becomes the hint, not the text, so the field itself starts empty.
			contentInput.setHint(defaultContent);
			contentInput.setSelection(contentInput.getText().toString().length());
		}
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			ActivityTransition.applyTransition(this.activity, 1);
			break;
		default:
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {	super.onPause();}
	
	@Override
	protected void onResume() {
		super.onResume();
		String text = new StringBuilder(contentInput.getText().toString()).append("  ").toString();
		// shouldSendOnResume starts false; when it is true and QQ needs no authorization, the
		// current non-blank text is sent on resume.
		if(shouldSendOnResume && !ShareUtils.needsQqAuthorization(activity)) {			
			if (!AppUtils.isBlank(text)) {
				sendInBackground(text);
			}
			
		}
	}

	/**
	 * Sends on a new thread through QqShareRunnable; the confirm click and onResume both use it.
	 */
	private void sendInBackground(String text) {
		new Thread(new QqShareRunnable(this, text)).start();
	}

	boolean shouldSendOnResume = false;	
	
	Handler handler = new ShareHandler(this);
	
}
