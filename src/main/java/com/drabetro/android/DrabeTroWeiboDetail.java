/*
 * Screen that shows one weibo post as a header above a pull-to-refresh list. onCreate binds the
 * header and title-bar views and reads the post id and follower and following counts from the
 * launching intent. It then starts a LoadDetailThread when online, or else posts code 4 to a
 * WeiboDetailHandler. The refresh button reruns the same thread. Repost and comment open the share
 * screen with the post's data, but only after weibo has been set. pendingRefresh makes onResume
 * start a pull refresh.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.adapter.WeiboListAdapter;
import com.drabetro.model.TopicQuery;
import com.drabetro.model.WeiboPost;
import com.drabetro.share.ShareUtils;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DrabeTroWeiboDetail extends DrabeTroAbscractActivity implements
		OnClickListener {

	RelativeLayout headerLayout;
	TextView timeText, contentText, sourceText, repostText;
	ListView listView;
	ProgressBar progressBar;
	GridView picGrid;
	ImageView avatarImage;
	ImageView refreshButton;
	/**
	 * Stays empty unless the intent's "id" extra is non-blank, and an empty id stops the initial
	 * load.
	 */
	String weiboId = "";
	TopicQuery lastQuery = null;
	WeiboListAdapter adapter;
	List weiboList;

	private TextView titleText;
	Activity activity;

	/* 动态刷新所要使用的变量 */
	PullToRefreshListView pullRefreshList;
	/**
	 * Both default to 0 and are overwritten only when the intent supplies a non-zero value.
	 */
	int fansCount = 0, followCount = 0;
	/**
	 * pendingRefresh is read in onResume; when true, returning to the screen starts a pull
	 * refresh.
	 */
	boolean pendingRefresh = false, loadFinished = false, pullDown = true, hasMoreData = true;
	ImageView avatarView, backgroundImage;
	TextView nameText, genderText, locationText;
	LinearLayout statsLayout;

	TextView bioText;
	RelativeLayout followLayout;
	ImageView followImage;
	GridView followerGrid;
	TextView followersCountText, followingCountText, weiboCountText;
	/**
	 * Null until a load fills it; repost and comment post code 4 instead of opening the share
	 * screen while it is empty.
	 */
	WeiboPost weibo;

	/**
	 * 更新刷新时间
	 */
	final void updateRefreshTime() {
		// Labels the pull-to-refresh header with the current time as formatted by DateUtils.
		String time = DateUtils.formatDateTime(System.currentTimeMillis());
		pullRefreshList.setLastUpdatedLabel(time);
	}

	/**
	 * Created during field initialization, before onCreate runs, so it exists for the
	 * sendHandlerMessage calls made there.
	 */
	Handler handler = new WeiboDetailHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.weibo_detail;
	}

	@Override
	public void onClick(View v) {
		// The share intent is the launching intent itself, so its extras such as "id" carry over.
		// It gets shareType and its target class before the switch, even when the click is back or
		// refresh.
		Intent intent = this.getIntent();
		intent.putExtra("shareType", ShareUtils.getShareType(activity));
		intent.setClass(activity, DrabeTroShare.class);
		switch (v.getId()) {
		// Back closes with transition 1, the same one the back key uses.
		case R.id.titlebtn_left:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.refresh:
			// Refresh needs a network; offline it posts code 4 instead of starting a thread.
			if (AppUtils.isNetworkAvailable(activity)) {
				LoadDetailThread refreshThread = new LoadDetailThread(this);
				refreshThread.start();
			} else {
				AppUtils.sendHandlerMessage(handler, 4);
			}
			break;
		case R.id.transmit:
			if (AppUtils.isEmpty(weibo)) {
				AppUtils.sendHandlerMessage(handler, 4);
				break;
			}
			// Repost sends the post's comment list under "weiboid" with mode 1. The comment branch
			// below differs only in mode 2 and its default text.
			intent.putExtra("weiboid", weibo.getCommentList());
			intent.putExtra("transmitOrComent", 1);
			intent.putExtra("defaultContent",
					getString(R.string.default_content));
			activity.startActivity(intent);
			ActivityTransition
					.applyTransition(activity, 0);
			break;
		case R.id.commment:
			if (AppUtils.isEmpty(weibo)) {
				AppUtils.sendHandlerMessage(handler, 4);
				break;
			}
			intent.putExtra("weiboid", weibo.getCommentList());
			intent.putExtra("transmitOrComent", 2);
			intent.putExtra("defaultContent",
					getString(R.string.default_cmt_content));
			activity.startActivity(intent);
			ActivityTransition
					.applyTransition(activity, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this call comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		// Cleared so that repost and comment stay blocked until a load sets the post.
		weibo = null;
		ThemeHelper.applyTitleBarColor(activity);

		MyRelativeLayout content = (MyRelativeLayout) findViewById(R.id.content);
		content.setActivity(activity);

		TextView commentText = (TextView) this.findViewById(R.id.commment);
		TextView transmitText = (TextView) this.findViewById(R.id.transmit);
		ThemeHelper.setIconText(activity, transmitText,
				R.string.transmit_char);
		ThemeHelper.setIconText(activity, commentText, R.string.comment_char);
		transmitText.setOnClickListener(this);
		commentText.setOnClickListener(this);

		
		// 初始化返回按钮
		TextView btnLeft = (TextView) findViewById(R.id.titlebtn_left);
		ThemeHelper.setIconText(activity, btnLeft, R.string.back_char);
		btnLeft.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.titlebar_text);
		titleText.setText(getString(R.string.weibo_detail_title));
		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		refreshButton = (ImageView) findViewById(R.id.refresh);
		refreshButton.setVisibility(View.GONE);
		refreshButton.setOnClickListener(this);

		// 初始化下拉刷新元素pullRefreshList
		pullRefreshList = (PullToRefreshListView) this
				.findViewById(R.id.content_list);
		// Pulling up does not load; loading more happens by scrolling to the end, while pulling
		// down calls DetailRefreshListener.
		pullRefreshList.setPullLoadEnabled(false);
		pullRefreshList.setScrollLoadEnabled(true);
		listView = pullRefreshList.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		pullRefreshList.setOnRefreshListener(new DetailRefreshListener(this));
		updateRefreshTime();

		// 修改listview头部信息。
		LayoutInflater inflater = LayoutInflater.from(this);
		// The post is a non-clickable header row, so the list's item positions are shifted by one.
		View header = inflater.inflate(R.layout.item_weibo_topic_list, null);
		header.setClickable(false);
		listView.addHeaderView(header);

		avatarView = (ImageView) findViewById(R.id.imgview_avatar);
		backgroundImage = (ImageView) findViewById(R.id.imgview_background);
		nameText = (TextView) findViewById(R.id.txtview_name);
		genderText = (TextView) findViewById(R.id.txtview_gender);
		locationText = (TextView) findViewById(R.id.txtview_location);
		timeText = (TextView) this.findViewById(R.id.time);
		sourceText = (TextView) this.findViewById(R.id.source);
		contentText = (TextView) this.findViewById(R.id.weibo_content);
		repostText = (TextView) this.findViewById(R.id.repost);
		picGrid = (GridView) this.findViewById(R.id.picgridview);
		avatarImage = (ImageView) findViewById(2131165525);

		headerLayout = (RelativeLayout) findViewById(R.id.topic_header_layout);
		statsLayout = (LinearLayout) findViewById(R.id.stats_layout);

		bioText = (TextView) findViewById(R.id.txtview_bio);
		followLayout = (RelativeLayout) findViewById(R.id.follow_layout);
		followImage = (ImageView) findViewById(R.id.iamgview_follow);
		followerGrid = (GridView) findViewById(R.id.follower_grid);

		followersCountText = (TextView) findViewById(R.id.txtview_followers_count);
		followingCountText = (TextView) findViewById(R.id.txtview_following_count);
		weiboCountText = (TextView) findViewById(R.id.txtview_weibo_count);
		weiboList = new ArrayList();
		if (!AppUtils.isBlank(this.getIntent().getStringExtra("id"))) {
			weiboId = this.getIntent().getStringExtra("id");
		}

		if (this.getIntent().getIntExtra("Followers", 0) != 0) {
			fansCount = this.getIntent().getIntExtra("Followers", 0);
		}
		if (this.getIntent().getIntExtra("Following", 0) != 0) {
			followCount = this.getIntent().getIntExtra("Following", 0);
		}

		// The initial load needs both a connection and a non-blank id; if either is missing, code
		// 4 is posted.
		if (AppUtils.isNetworkAvailable(activity)
				&& !AppUtils.isBlank(weiboId)) {
			LoadDetailThread refreshThread = new LoadDetailThread(this);
			refreshThread.start();
		} else {
			AppUtils.sendHandlerMessage(handler, 4);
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
		// Back closes with the back transition. The key is consumed only for back, and every other
		// key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume and starts a pull refresh (true, 50) only when pendingRefresh
		// was set.
		if (pendingRefresh == true) {
			this.pullRefreshList.doPullRefreshing(true, 50);
		}
		super.onResume();
	}
}
