/*
 * Shows one special topic as an ExpandableListView with an image header. onCreate wires the back
 * button, hides the secondary button and the header image, sizes the header from the screen width,
 * and starts a TopicLoadRunnable on a new thread. TopicLoadRunnable and TopicDetailHandler both
 * get this activity. Back, by button or by key, closes the screen with transition 1.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.adapter.ChannelExpandableAdapter;
import com.drabetro.model.SpecialDetail;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情界面
 */
public class DrabeTroSpTopicDetail extends DrabeTroAbscractActivity implements View.OnClickListener {
	ExpandableListView expandableListView;
	// 保存当前展开项
	int currentGroup = 0;
	Activity activity;
	ImageView headerImage;
	TextView titleView;
	SpecialDetail detail;

	boolean loading = false;
	Handler handler = new TopicDetailHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.sp_topic_detail;
	}

	List groups = new ArrayList();
	ArrayList groupList = new ArrayList();
	ArrayList childList = new ArrayList();
	ChannelExpandableAdapter expandableAdapter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ThemeHelper.applyTitleBarColor(activity);
		((MyRelativeLayout) findViewById(R.id.container)).setActivity(activity);
		titleView = (TextView) findViewById(R.id.title);
		TextView secondary = (TextView) findViewById(R.id.secondary);
		TextView back = (TextView) findViewById(R.id.back);
		ThemeHelper.setIconText(activity, back, R.string.icon_back);
		ThemeHelper.setIconText(activity, secondary, R.string.icon_search);
		// 设置按钮监听事件
		back.setOnClickListener(this);
		secondary.setOnClickListener(this);
		secondary.setVisibility(View.GONE);
		expandableListView = (ExpandableListView) findViewById(R.id.topicList);
		// 专题列表图片
		View view = LayoutInflater.from(activity).inflate(R.layout.sp_topic_detail_header, null);
		headerImage = (ImageView) view.findViewById(R.id.headerImage);
		headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		headerImage.setVisibility(View.GONE);
		// A null indicator removes the default expand arrow from group rows.
		expandableListView.setGroupIndicator(null);
		// Height is three quarters of the width, multiplied before dividing: a width of 1081 gives
		// 3243 / 4 = 810 in integer math.
		view.setLayoutParams(new AbsListView.LayoutParams(DrabeTro.screenWidth, DrabeTro.screenWidth * 3 / 4));
		// The header is added before any adapter is set, as older list views require. The load
		// thread starts only after this, so the views are ready for whatever it updates.
		expandableListView.addHeaderView(view);
		// 加载专题
		new Thread(new TopicLoadRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
		}
		// Consumes back so the system does not close the screen a second time.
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
	public void onStart() {
		super.onStart();
	}
}
