/*
 * Runs the news search screen: a query field above a pull-to-refresh list that loads more rows on
 * scroll. onCreate sets up the title bar, the list and its refresh and item-click helpers, then
 * calls initViews to open the keyboard and attach listeners to the search button and field.
 * Tapping confirm copies the field into keyword and starts a refresh. Each helper object and the
 * handler is given this activity, so the package-visible fields below are the state they can
 * share.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.adapter.PagedNewsAdapter;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.List;

public class DrabeTroSearchNews extends DrabeTroAbscractActivity implements OnClickListener {
	private TextView searchButton;
	EditText searchInput;
	Activity activity;
	PullToRefreshListView refreshList ;
	ListView newsListView;
	PagedNewsAdapter adapter;
	/**
	 * results, keyword, pending and hasMore are package-visible, and the helper objects get this
	 * activity, so the helpers can read and write them; keyword starts empty and both flags start
	 * true.
	 */
	List results;
	String keyword = "";
	boolean pending = true;
	boolean hasMore = true;
	InputMethodManager inputMethodManager;
	 
	/**
	 * Stamps the refresh header with the current time as DateUtils formats it; onCreate calls it
	 * only after refreshList is assigned, which it needs.
	 */
	final void updateLastUpdatedLabel() {
		String dateTimeLabel = DateUtils.formatDateTime(System.currentTimeMillis());
		refreshList.setLastUpdatedLabel(dateTimeLabel);
	}
	
	@Override
	protected int getLayoutId(){
		return R.layout.search_news_layout;
	}

	public void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open as soon as the views are built, so a query can be typed
		// straight away.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		searchButton = (TextView) findViewById(R.id.search_news_button);
		ThemeHelper.setIconText(activity, searchButton, R.string.icon_search);

		searchInput = (EditText) findViewById(R.id.search_news_input);

		MyRelativeLayout myRelativeLayout = (MyRelativeLayout) findViewById(R.id.body);
		myRelativeLayout.setActivity(activity);
		myRelativeLayout.setEditText(searchInput);
		searchButton.setOnClickListener(new SearchClickListener(this));
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		searchInput.setOnKeyListener(new SearchKeyListener(this));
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
		// Back is consumed (true) after finishing with closing transition 1; any other key goes to
		// the default handling.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui2_top_title_back:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.ui2_top_title_confirm:
			searchInput.clearFocus();  
			// keyword is copied from the field before the refresh starts, so the refresh works
			// with the text as it was when confirm was tapped.
			keyword = searchInput.getText().toString();
			refreshList.doPullRefreshing(true, 50L);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// activity must be set before initViews, which passes it to ThemeHelper and
		// MyRelativeLayout.
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		TextView confirmView = (TextView) findViewById(R.id.ui2_top_title_confirm);
		TextView backView = (TextView) findViewById(R.id.ui2_top_title_back);
		backView.setOnClickListener(this);
		ThemeHelper.setIconText(activity, backView, R.string.icon_arrow_left);
		TextView textView = (TextView) findViewById(R.id.ui2_top_title_text);		
		textView.setText(getString(R.string.top_title_search));
		
		confirmView.setVisibility(View.VISIBLE);
		confirmView.setOnClickListener(this);
		
		refreshList = (PullToRefreshListView) findViewById(R.id.search_news_listview);
		refreshList.setPullLoadEnabled(false);
		refreshList.setScrollLoadEnabled(true);
		newsListView = refreshList.getRefreshableView();
		newsListView.setDivider(getResources().getDrawable(R.drawable.category_divider_bg));
		
		refreshList.setOnRefreshListener(new SearchRefreshListener(this));
		updateLastUpdatedLabel();
		newsListView.setOnItemClickListener(new SearchItemClickListener(this));
		
		initViews();
	}
	
	/**
	 * Built during construction, before onCreate, and given this activity.
	 */
	Handler handler = new SearchNewsHandler(this);
}
