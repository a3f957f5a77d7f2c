/*
 * Shows one vote's details and lets the user submit a choice. onCreate reads the "contentid"
 * extra, records that item as read in NewsDealInfoDao, and calls loadDetail, which hides the
 * content and starts VoteDetailFetchThread. The screen holds two lists: an option list with a
 * vote-button footer, and a result list that starts hidden. Each list has its own inflated copy of
 * vote_header and its own set of header text views. Tapping vote checks the submitting, canVote
 * and voted flags, encodes the selected option ids as a bracketed list in selectedIds, and starts
 * a VoteDetailLoader thread with the user's info.
 */
package com.drabetro.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.CheckableListAdapter;
import com.drabetro.adapter.ProgressListAdapter;
import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.ContentItem;
import com.drabetro.model.DownloadTask;
import com.drabetro.model.UserInfo;
import com.drabetro.model.VoteDetail;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

import java.util.ArrayList;

public class DrabeTroVoteDetail extends DrabeTroAbscractActivity implements
		View.OnClickListener {
	ProgressBar progressBar;
	ImageView refreshButton;
	Activity activity;
	// 内容主体
	LinearLayout contentLayout;
	// 内容
	int contentId = 0;
	/**
	 * Guard flags read by the vote button in the order submitting, canVote, voted; only the first
	 * one that blocks is reported.
	 */
	boolean submitting = false;
	boolean voted = false;
	boolean canVote = true;
	Button voteButton;
	// 解析后的详细信息
	VoteDetail voteInfo;
	// 解析后的详细信息,可选项
	ArrayList optionList;
	// 已选可选项
	String selectedIds = "";
	// 选项明细
	CheckableListAdapter optionAdapter = null;
	ProgressListAdapter resultAdapter = null;
	// 用户已选择的可选项列表
	ArrayList selectedOptions = null;
	/**
	 * Both lists sit on the same screen; onCreate shows the option list and starts the result list
	 * as GONE.
	 */
	ListView optionListView;
	ListView resultListView;
	/**
	 * Each list gets its own header view because a View can have only one parent, hence the two
	 * inflations of vote_header.
	 */
	private View headerView;
	private View secondHeaderView;
	TextView titleView;
	TextView dateView;
	TextView countView;
	private TextView statusView;
	TextView timeView;
	TextView secondTitleView;
	TextView secondDateView;
	TextView secondCountView;
	private TextView secondStatusView;
	TextView secondTimeView;

	// 备份上一次的提示文字
	String lastMessage = "";

	Handler handler = new VoteDetailHandler(this);

	/**
	 * 加载投票详细
	 */
	private void loadDetail() {
		// Hides the reload button and content and shows the spinner before the fetch thread
		// starts, so the reload button can't start a second load while one runs. With no network,
		// only message 4 is posted and the views stay as they were.
		if (AppUtils.isNetworkAvailable(activity)) {
			refreshButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			VoteDetailFetchThread fetchThread = new VoteDetailFetchThread(this);
			fetchThread.start();
		} else {
			AppUtils.sendHandlerMessage(handler, 4);
		}
	}

	protected int getLayoutId() {
		return R.layout.drabetro_vote;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button_back:
			finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		// The reload button retries loadDetail, for example after a failed load.
		case R.id.button_reload:
			loadDetail();
			break;
		case R.id.button_vote:
			// User info is read before the checks so it can be handed to the loader thread.
			UserInfo userInfo = AppUtils.getUserInfo(activity);
			if (submitting) {
				AppUtils.showAlertDialog(activity, getString(R.string.warn),
						getString(R.string.locked));
			} else if (!canVote) {
				AppUtils.showAlertDialog(activity, getString(R.string.warn),
						getString(R.string.expired));
			} else if (voted) {
				AppUtils.showAlertDialog(activity, getString(R.string.warn),
						getString(R.string.voted));
			} else if (AppUtils.isEmpty(optionAdapter)
					|| CheckableListAdapter.getSelectedItems().size() == 0) {
				// A null or empty option adapter, or no selected items, means there is nothing to
				// submit. Selections come from CheckableListAdapter's static getSelectedItems, not
				// from the optionAdapter instance.
				Toast.makeText(activity, getString(R.string.choose),
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				selectedOptions = CheckableListAdapter.getSelectedItems();
				// Builds the id list by hand: the first id opens with "[", the last appends "]",
				// and middle ones are comma-prefixed. For ids 3, 7, 9 this gives "[3", ",7" and
				// ",9]", so "[3,7,9]". With one selection the i == 0 branch would open the bracket
				// and never close it, which is why that case is handled separately as "[id]".
				if (selectedOptions.size() != 1) {
					StringBuilder buffer = new StringBuilder();
					int length = selectedOptions.size();
					for (int i = 0; i < length; i++) {
						if (i == 0) {
							buffer.append("[" + ((DownloadTask) selectedOptions.get(i)).getId());
						} else if (i == selectedOptions.size() - 1) {
							buffer.append("," + ((DownloadTask) selectedOptions.get(i)).getId() + "]");
						} else {
							buffer.append("," + ((DownloadTask) selectedOptions.get(i)).getId());
						}
					}
					selectedIds = buffer.toString();
				} else if (selectedOptions.size() == 1) {
					selectedIds = "[" + ((DownloadTask) selectedOptions.get(0)).getId() + "]";
				}
				// Blank ids are treated like no selection; otherwise the submission runs off the
				// UI thread.
				if (AppUtils.isBlank(selectedIds)) {
					Toast.makeText(activity, getString(R.string.choose),
							Toast.LENGTH_SHORT).show();
				} else {
					Thread voteDetailLoaderThread = new Thread(
							new VoteDetailLoader(this, userInfo));
					voteDetailLoaderThread.start();
				}
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		MyRelativeLayout myRelativeLayout = (MyRelativeLayout) findViewById(R.id.topLayoutBg);
		myRelativeLayout.setActivity(activity);
		// voteInfo starts as an empty VoteDetail so it is non-null before any fetch result
		// arrives.
		voteInfo = new VoteDetail();
		TextView homeButton = (TextView) findViewById(R.id.button_home);
		TextView backButton = (TextView) findViewById(R.id.button_back);
		ThemeHelper.setIconText(activity, backButton, R.string.backXE60F);
		ThemeHelper.setIconText(activity, homeButton, R.string.home);
		homeButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.txt_drabetro_title);
		titleTextView.setText(getString(R.string.drabetro_feature_vote));

		headerView = LayoutInflater.from(this).inflate(R.layout.vote_header,
				null);
		optionListView = (ListView) findViewById(R.id.listview_vote);
		optionListView.setSelector(R.color.list_selector);
		optionListView.setCacheColorHint(Color.TRANSPARENT);
		optionListView.setVisibility(View.VISIBLE);
		optionListView.addHeaderView(headerView);
		optionListView.setDivider(null);
		optionListView.setDividerHeight(0);
		View footerView = LayoutInflater.from(activity).inflate(
				R.layout.video_footer, null);
		voteButton = (Button) footerView.findViewById(R.id.button_vote);
		voteButton.setOnClickListener(this);
		voteButton.setText(getString(R.string.vote));
		// Added with isSelectable false, so the footer row does not act as a list item; the vote
		// button inside it takes taps through its own listener.
		optionListView.addFooterView(footerView, null, false);

		ThemeHelper.applyThemeColor(activity, R.id.button_vote);

		secondHeaderView = LayoutInflater.from(this).inflate(
				R.layout.vote_header, null);
		resultListView = (ListView) findViewById(R.id.listview_voteresult);
		resultListView.setVisibility(View.GONE);
		resultListView.setSelector(R.color.list_selector);
		resultListView.setCacheColorHint(Color.TRANSPARENT);
		resultListView.addHeaderView(secondHeaderView);
		titleView = (TextView) headerView.findViewById(R.id.txt_title);
		dateView = (TextView) headerView.findViewById(R.id.txt_time);
		statusView = (TextView) headerView.findViewById(R.id.votestatus);
		// Both headers start with the can-vote status text.
		statusView.setText(getString(R.string.canvote));
		countView = (TextView) headerView.findViewById(R.id.votecount);
		timeView = (TextView) headerView.findViewById(R.id.votebegintime);
		secondTitleView = (TextView) secondHeaderView
				.findViewById(R.id.txt_title);
		secondDateView = (TextView) secondHeaderView.findViewById(R.id.txt_time);
		secondStatusView = (TextView) secondHeaderView
				.findViewById(R.id.votestatus);
		secondStatusView.setText(getString(R.string.canvote));
		secondCountView = (TextView) secondHeaderView
				.findViewById(R.id.votecount);
		secondTimeView = (TextView) secondHeaderView
				.findViewById(R.id.votebegintime);

		progressBar = (ProgressBar) findViewById(R.id.progressbar_refresh);
		refreshButton = (ImageView) findViewById(R.id.button_reload);
		refreshButton.setOnClickListener(this);

		contentLayout = (LinearLayout) findViewById(R.id.layout_votedetail);

		// An absent or zero extra leaves contentId at 0.
		if (getIntent().getIntExtra("contentid", 0) != 0) {
			contentId = getIntent().getIntExtra("contentid", 0);
		}

		// Marks the item as read with dealSuccess 0, saving it only when no row exists for this
		// id, so repeat visits don't duplicate it. The DAO is closed before loading starts. A zero
		// id skips loading and posts message 0 to the handler.
		if (contentId != 0) {
			ContentItem contentItem = new ContentItem();
			contentItem.setContentId(contentId);
			contentItem.setDealSuccess(0);
			contentItem.setIsRead(1);
			NewsDealInfoDao newsDealInfoDao = new NewsDealInfoDao(this);
			if (!newsDealInfoDao.exists(contentId)) {
				newsDealInfoDao.save(contentItem);
			}
			newsDealInfoDao.close();
			loadDetail();
		} else {
			AppUtils.sendHandlerMessage(handler, 0);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from ActivityTracker, matching the addActivity call in onCreate.
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Back is consumed and always finishes with the exit transition; other keys go to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
