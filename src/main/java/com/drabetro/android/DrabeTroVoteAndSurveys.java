/*
 * Lists either surveys or votes in a pull-to-refresh list, chosen by the integer "isVote" intent
 * extra (0 for surveys, 1 or anything else for votes). onCreate builds the views and fills the
 * surveys list from the cached JSON that loadLocalSurveys reads. It then starts a programmatic
 * pull refresh when the network is up, or posts message 4 to the VoteSurveysHandler when it is
 * not. The ArticleListAdapter holds the same surveys list object, so the list is refilled in place
 * rather than replaced. When opened as a tab, back actions go to the sliding menu or to a
 * double-press exit instead of finishing.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.ArticleListAdapter;
import com.drabetro.model.NewsItem;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrabeTroVoteAndSurveys extends DrabeTroAbscractActivity implements
		View.OnClickListener {
	ImageView refreshButton;
	ProgressBar progressBar;
	private ListView listView;
	PullToRefreshListView pullListView;
	List surveys;
	ArticleListAdapter surveyAdapter;
	Activity activity;
	int voteType;
	boolean firstLoad = true;
	boolean firstRefresh = true;
	boolean isTab = false;
	Handler handler = new VoteSurveysHandler(this);

	private long pauseTime = 0;

	/**
	 * Stamps the pull header's last-updated label with the current time as formatted by DateUtils;
	 * onCreate calls it once.
	 */
	final void updateRefreshLabel() {
		long curTime = System.currentTimeMillis();
		String text = DateUtils.formatDateTime(curTime);
		pullListView.setLastUpdatedLabel(text);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.drabetro_newslist;
	}

	/**
	 * Builds NewsItems from the cached JSON for the current voteType. The stored text must be an
	 * object with a "time" string and a "data" array, and every array element becomes one item
	 * carrying that same time. Any voteType other than 0 or 1 reads nothing and skips parsing. A
	 * parse failure posts message 3 and returns the items added before the failure, so the result
	 * is never null.
	 */
	public List loadLocalSurveys() {
		List surveys = new ArrayList();
		try {

			String localInfo = "";
			switch (voteType) {
			case 0:
				// 加载首页调查信息
				localInfo = AppUtils.getFirstPageInfo(activity,
						"first_page_survey_info");
				break;

			case 1:
				// 加载首页投票信息
				localInfo = AppUtils.getFirstPageInfo(activity,
						"first_page_vote_info");
				break;
			default:
				break;
			}

			if (!AppUtils.isBlank(localInfo)) {
				JSONObject localInfoJson = new JSONObject(localInfo);
				String time = localInfoJson.getString("time");
				JSONArray surveyJsons = localInfoJson.getJSONArray("data");
				int length = surveyJsons.length();
				for (int i = 0; i < length; i++) {
					surveys.add(new NewsItem(surveyJsons.getJSONObject(i), time));
				}
			}
		} catch (Exception e) {
			AppUtils.sendHandlerMessage(handler, 3);
		}
		return surveys;
	}

	private long lastBackTime = 0;

	/**
	 * The first press shows the toast and records the time, and a second press within 2000 ms
	 * finishes the activity. For example, presses at 10000 ms and 11500 ms differ by 1500, so the
	 * second one exits. A press at 12500 would instead toast again and restart the window. Because
	 * lastBackTime starts at 0, the first press always toasts.
	 */
	public void exitOnDoubleBack() {
		long curTime = System.currentTimeMillis();
		if (curTime - lastBackTime > 2000) {
			Toast.makeText(activity, activity.getString(R.string.pressdoubleback),
					Toast.LENGTH_SHORT).show();
			lastBackTime = curTime;
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// As a tab, back opens the sliding menu rather than closing the activity; otherwise it
		// finishes with the exit transition.
		case R.id.button_back:
			if (isTab) {
				DrabeTro.getSlidingMenu().showMenu();
			} else {
				finish();
				ActivityTransition.applyTransition(activity, 1);
			}
			break;
		case R.id.button_refresh:
			// Swaps the refresh icon for the spinner and triggers the pull refresh after 50 ms;
			// with no network it posts message 4, as onCreate does.
			if (AppUtils.isNetworkAvailable(activity)) {
				progressBar.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.GONE);
				pullListView.doPullRefreshing(true, 50L);
			} else {
				AppUtils.sendHandlerMessage(handler, 4);
			}
			break;
		case R.id.button_home:
			DrabeTro.getSlidingMenu().showSecondaryMenu();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		TextView titleTextView = (TextView) findViewById(R.id.txt_drabetro_title);
		// A missing extra defaults to 1 (votes). The title switch below also treats unknown values
		// as votes, while loadLocalSurveys reads no cache for them.
		voteType = getIntent().getIntExtra("isVote", 1);
		switch (voteType) {
		case 0:
			titleTextView.setText(getString(R.string.drabetro_feature_survey));
			break;
		case 1:
			titleTextView.setText(getString(R.string.drabetro_feature_vote));
			break;
		default:
			titleTextView.setText(getString(R.string.drabetro_feature_vote));
			break;
		}
		TextView homeButton = (TextView) findViewById(R.id.button_home);
		TextView backButton = (TextView) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		isTab = getIntent().getBooleanExtra("isTab", false);

		// Tab mode shows the home button with back/home icon text; standalone mode hides home and
		// hands the activity to the top layout.
		if (isTab) {
			homeButton.setVisibility(View.VISIBLE);
			ThemeHelper.setIconText(activity, backButton, R.string.back);
			ThemeHelper.setIconText(activity, homeButton, R.string.home);
		} else {
			MyRelativeLayout myRelativeLayout = (MyRelativeLayout) findViewById(R.id.topLayoutBg);
			myRelativeLayout.setActivity(activity);
			homeButton.setVisibility(View.GONE);
			ThemeHelper.setIconText(activity, backButton, R.string.backXE60F);
		}

		progressBar = (ProgressBar) findViewById(R.id.progressbar_refresh);
		progressBar.setVisibility(View.VISIBLE);

		refreshButton = (ImageView) findViewById(R.id.button_refresh);
		refreshButton.setVisibility(View.GONE);
		refreshButton.setOnClickListener(this);

		pullListView = (PullToRefreshListView) findViewById(R.id.cmstopnewslist);
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		listView = pullListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.listview_bg));
		pullListView
				.setOnRefreshListener(new VoteAndSurveysRefreshListener(this));
		updateRefreshLabel();
		surveys = new ArrayList();
		listView.setOnItemClickListener(new VoteAndSurveysItemClickListener(this));
		surveys = new ArrayList();
		// The adapter is given the surveys list itself, so later clear/addAll calls on surveys
		// change what it shows without building a new adapter.
		surveyAdapter = new ArticleListAdapter(activity, surveys, voteType);
		listView.setAdapter(surveyAdapter);

		try {

			// Cached items are put in first so the list has content while the network refresh
			// runs; an empty cache leaves the list untouched and sends no message.
			List localSurveys = loadLocalSurveys();
			if (localSurveys.size() > 0) {
				surveys.clear();
				surveys.addAll(localSurveys);
				AppUtils.sendHandlerMessage(handler, 5);
			}
		} catch (Exception e) {
		}

		if (AppUtils.isNetworkAvailable(activity)) {
			progressBar.setVisibility(View.VISIBLE);
			// Starts the pull refresh after 500 ms, with the spinner already showing.
			pullListView.doPullRefreshing(true, 500L);
		} else {
			AppUtils.sendHandlerMessage(handler, 4);
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the addActivity call made in onCreate.
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Back is always consumed (the method returns true), so the default back handling never runs:
	 * tabs use the double-press exit, and standalone screens finish with the transition. Other
	 * keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab) {
				exitOnDoubleBack();
			} else {
				activity.finish();
				ActivityTransition.applyTransition(activity, 1);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
		AppUtils.noopString("\u4fdd\u5b58");
		// Stored in seconds so onResume can measure how long the screen was paused.
		pauseTime = System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onResume() {

		// A pauseTime of 0 means no pause was recorded. Example: paused at 1000 s and resumed at
		// 1400 s gives 400 > 300, so message 11 is posted. The field is then reset so the check
		// runs once per pause.
		if (pauseTime != 0) {
			long currentTime = System.currentTimeMillis() / 1000;
			if ((currentTime - pauseTime) > 300) { // 暂停时间超过5分钟
				AppUtils.sendHandlerMessage(handler, 11);
			}
			pauseTime = 0;
		}
		super.onResume();
	}
}
