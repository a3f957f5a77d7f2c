/*
 * Shows the text settings screen. onCreate registers it with ActivityTracker, sets activity and
 * the title colour, then initViews wires the title bar, finds the list and posts message 0 to
 * SettingTextHandler, which does the rest of the work. Back, the back key and the confirm branch
 * of onClick all finish with closing transition 1.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

public class DrabeTroSettingText extends DrabeTroAbscractActivity implements OnClickListener {

	private TextView titleView;
	ListView listView;
	Activity activity;
	
	@Override
	protected int getLayoutId(){
		return R.layout.ui2_setting_text_layout;
	}

	public void initViews() {
		TextView confirmView = (TextView) findViewById(R.id.ui2_top_title_confirm);
		TextView backView = (TextView) findViewById(R.id.ui2_top_title_back);
		// Confirm stays hidden; it gets text and a background but no click listener in this
		// method.
		confirmView.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.ui2_top_title_text);
		titleView.setText(getString(R.string.setting_text));
		confirmView.setText(getString(R.string.ui2_done));
		ThemeHelper.setIconText(activity, backView, R.string.icon_arrow_left);
		confirmView.setBackgroundResource(R.drawable.short_title_bar_button_background);
		backView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.text_news_layout_listview);
		MyRelativeLayout myRelativeLayout = (MyRelativeLayout) findViewById(R.id.body);
		myRelativeLayout.setActivity(activity);
		// handler is a field built during construction, so it exists here; the work for message 0
		// is done in SettingTextHandler.
		AppUtils.sendHandlerMessage(handler, 0);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui2_top_title_back:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.ui2_top_title_confirm:
			activity.finish();			
			ActivityTransition.applyTransition(activity, 1);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		// activity must be set before initViews, which passes it to ThemeHelper and
		// MyRelativeLayout.
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		initViews();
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
			ActivityTransition.applyTransition(activity, 1);
			break;
		default:
			break;
		}
		// Back is consumed (true) after finishing; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {	super.onPause();}
	@Override
	protected void onResume() {super.onResume();	}
	
	private Handler handler = new SettingTextHandler(this);
	
}
