package com.drabetro.view.drag;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroActions;
import com.drabetro.android.DrabeTroBaoLiao;
import com.drabetro.android.DrabeTroFavNews;
import com.drabetro.android.DrabeTroLinkErWeiMa;
import com.drabetro.android.DrabeTroLives;
import com.drabetro.android.DrabeTroMessage;
import com.drabetro.android.DrabeTroSearchNews;
import com.drabetro.android.DrabeTroSpTopic;
import com.drabetro.android.DrabeTroVideos;
import com.drabetro.android.DrabeTroVoteAndSurveys;
import com.drabetro.android.DrabeTroWeibo;
import com.drabetro.android.newhome.DrabeTroWeatherActivity;
import com.drabetro.model.AppConfig;
import com.drabetro.model.AppEntry;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.zbar.lib.CaptureActivity;

class AppEntryClickListener implements View.OnClickListener {

	/**
	 * The adapter supplies both the activity used as context and the fragment, and the listener
	 * reads them at click time, so they must already be set when a tap arrives.
	 */
	final AppGridAdapter owner;
	private final AppEntry entry;
	
	AppEntryClickListener(AppGridAdapter gridAdapter, AppEntry appEntry) {
		owner = gridAdapter;
		this.entry = appEntry;
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, and "isTab" is false on every branch, so each target
		// screen receives it whichever key matched.
		Intent intent = new Intent();
		intent.putExtra("isTab", false);

		if ("app:baoliao".equals(entry.getLink())) {
			intent.setClass(owner.activity, DrabeTroBaoLiao.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);

		} else if ("app:weather".equals(entry.getLink())) { 
			intent.setClass(owner.activity, DrabeTroWeatherActivity.class);
			// This branch starts the screen from the fragment instead of the activity, so a result
			// would be delivered to the fragment, while the transition is still applied to the
			// activity.
			owner.fragment.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);

		} else if ("app:favorite".equals(entry.getLink())) {
			intent.setClass(owner.activity, DrabeTroFavNews.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);

		} else if ("app:search".equals(entry.getLink())) {
			intent.setClass(owner.activity, DrabeTroSearchNews.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);

		} else if ("app:message".equals(entry.getLink())) {
			intent.setClass(owner.activity, DrabeTroMessage.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);
			
		} else if ("app:picture".equals(entry.getLink())) {
			intent.setClass(owner.activity, PullToRefreshSampleActivity.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);
			
		} else if ("app:special".equals(entry.getLink())) {
			intent.setClass(owner.activity, DrabeTroSpTopic.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);

		} else if ("app:live".equals(entry.getLink())) {
			intent.setClass(owner.activity, DrabeTroLives.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);

		} else if ("app:video".equals(entry.getLink())) {
			intent.setClass(owner.activity, DrabeTroVideos.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);

		} else if ("app:qrcode".equals(entry.getLink())) {
			// When there is no camera, only a toast is shown and no screen opens.
			if (AppUtils.hasCamera(owner.activity)) {
				intent.setClass(owner.activity, CaptureActivity.class);
				owner.activity.startActivity(intent);
				ActivityTransition.applyTransition(owner.activity, 0);
				
			} else {
				AppUtils.showToastText(owner.activity, owner.activity.getString(2131099904));
			}

		} else if ("app:vote".equals(entry.getLink())) {	//投票
			// Vote and survey share one screen, and the "isVote" extra tells them apart: 1 here
			// for a vote, 0 in the survey branch.
			intent.putExtra("isVote", 1);
			intent.setClass(owner.activity, DrabeTroVoteAndSurveys.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);

		} else if ("app:activity".equals(entry.getLink())) {
			intent.setClass(owner.activity, DrabeTroActions.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);

		} else if ("app:survey".equals(entry.getLink())) {	//调查
			intent.putExtra("isVote", 0);	//0表示是调查

			intent.setClass(owner.activity, DrabeTroVoteAndSurveys.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);
			
		} else if ("app:weibo".equals(entry.getLink())) {
			
			// Weibo opens only when the splash config has a state of exactly 1 and a non-blank
			// key; any other state, or a blank key, shows an alert instead.
			AppConfig appConfig = AppUtils.getSplashData(owner.activity);
			if (appConfig.getWeiboState() == 1 && !AppUtils.isBlank(appConfig.getWeiboKey())) {
				intent.setClass(owner.activity, DrabeTroWeibo.class);
				owner.activity.startActivity(intent);
				ActivityTransition.applyTransition(owner.activity, 0);
				
			} else {
				AppUtils.showAlertDialog(owner.activity, owner.activity.getString(2131099834), 
					owner.activity.getString(2131100000));
			}
			
		} else if (entry.getLink().contains("http://")) {
			// The full link string is passed on unchanged as "content".
			intent.putExtra("content", entry.getLink());
			intent.setClass(owner.activity, DrabeTroLinkErWeiMa.class);
			owner.activity.startActivity(intent);
			ActivityTransition.applyTransition(owner.activity, 0);
			
		} else {
			AppUtils.showAlertDialog(owner.activity, owner.activity.getString(2131099834), 
					owner.activity.getString(2131100001));
		}
	}

}
