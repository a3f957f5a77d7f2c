/*
 * Shows a survey and submits the user's answers. onCreate reads the "contentid" extra. When it is
 * nonzero, it saves a read record in NewsDealInfoDao if none exists yet and, when online, starts a
 * SurveyLoadRunnable thread. Otherwise it posts code 4 when offline, or code 3 when there is no
 * id, to SurveyDetailHandler. Submit checks, in this order, a required login, the allowed flag,
 * the submitted flag, an empty question container and blank required fields. Only then does it
 * disable itself and pass the user and the FieldState tags to a SurveySubmitRunnable thread.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.FieldState;
import com.drabetro.model.CacheHolder;
import com.drabetro.model.ContentItem;
import com.drabetro.model.Survey;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

import java.util.ArrayList;

/**
 * 调查投票
 */
public class DrabeTroSurveyDetail extends DrabeTroAbscractActivity implements View.OnClickListener {
	TextView nameView, timeView, resultView, tipView;
	Activity activity;
	Handler handler = new SurveyDetailHandler(this);
	LinearLayout questionContainer;
	ProgressBar progressBar;
	Button submitButton;
	EditText editText;
	ArrayList answers;
	boolean submitted = false;
	/**
	 * Starts true, so submitting is allowed unless something clears it.
	 */
	boolean allowed = true;
	/**
	 * Stays 0 when the extra is missing, which sends onCreate down the no-survey branch.
	 */
	int contentId;
	/**
	 * onCreate sets a blank Survey at once, so getNeedLogin can be called before the load
	 * finishes.
	 */
	Survey survey;
	TextView hintView;

	CacheHolder response = null;

	@Override
	protected int getLayoutId() {
		return R.layout.survey_detail;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.submitCmd:
			UserInfo user = AppUtils.getUserInfo(activity);
			// 需要SNS身份认证
			if (survey.getNeedLogin() == 1 && user.getUserId() == 0) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle(getString(R.string.hint));
				dialog.setMessage(getString(R.string.snsIdentifyTip));
				dialog.setPositiveButton(getString(R.string.cancel), new DialogDismissListener(this));
				dialog.setNegativeButton(getString(R.string.login), new LoginDialogListener(this));
				dialog.create().show();
			}
			// 投票未开始或已结束
			else if (!allowed) {
				AppUtils.showAlertDialog(activity, getString(R.string.hint), getString(R.string.voteTimeLimit));
			}
			// 已提交
			else if (submitted) {
				AppUtils.showAlertDialog(activity, getString(R.string.hint), getString(R.string.voteed));
			} else if (questionContainer.getChildCount() == 0) {
				AppUtils.showAlertDialog(activity, getString(R.string.hint), activity.getString(R.string.pollNoItem));
				break;
			}
			// 问题项
			else {
				// 问题项集合
				ArrayList<FieldState> actions = new ArrayList<FieldState>();
				// 收集选项
				int childCount = questionContainer.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View root = questionContainer.getChildAt(i);
					FieldState item = (FieldState) root.getTag();
					actions.add(item);
				}
				// 没有选择任何选项
				if (actions.size() == 0) {
					AppUtils.showAlertDialog(activity, getString(R.string.hint), activity.getString(R.string.pollNoItem));
				}
				// 网络状况不佳
				else if (!AppUtils.isNetworkAvailable(activity)) {
					AppUtils.showAlertDialog(activity, getString(R.string.hint), activity.getString(R.string.networkTip));
				} else {
					boolean notice = false;
					int size = actions.size();
					// A required field passes if either its value or its extra text is non-blank;
					// the first one that fails shows the hint and stops the loop, so only one
					// dialog appears.
					for (int i = 0; i < size; i++) {
						if (actions.get(i).getRequired() == 1
								&& AppUtils.isBlank(actions.get(i).getValue())
								&& AppUtils.isBlank(actions.get(i).getExtraText())) {
							AppUtils.showAlertDialog(activity, getString(R.string.hint), activity
									.getString(R.string.voteNoContent));
							notice = true;
						}
						if (notice) {
							break;
						}
					}
					if (!notice) {
						// Made unclickable before the thread starts, so a second tap cannot start
						// a second submission.
						submitButton.setClickable(false);
						new Thread(new SurveySubmitRunnable(this, user, actions)).start();

					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		survey = new Survey();

		ThemeHelper.applyTitleBarColor(activity);
		ThemeHelper.applyThemeColor(activity, R.id.submitCmd);

		// The container is given this hidden EditText along with the activity.
		editText = (EditText) findViewById(R.id.hiddenText);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		MyRelativeLayout container = (MyRelativeLayout) findViewById(R.id.container);
		container.setActivity(activity);
		container.setEditText(editText);
		TextView secondary = (TextView) findViewById(R.id.secondary);
		TextView back = (TextView) findViewById(R.id.back);

		ThemeHelper.setIconText(activity, back, R.string.icon_back);

		secondary.setVisibility(View.GONE);
		secondary.setBackgroundResource(R.drawable.title_btn_bg_full);
		secondary.setText(getString(R.string.addsurvey));
		secondary.setVisibility(View.GONE);
		submitButton = (Button) findViewById(R.id.submitCmd);
		submitButton.setOnClickListener(this);
		submitButton.setText(getString(R.string.addsurvey));
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.surveyTitle));
		tipView = (TextView) findViewById(R.id.tipInfo);
		nameView = (TextView) findViewById(R.id.surveyName);
		hintView = (TextView) findViewById(R.id.surveyHint);
		hintView.setText(getString(R.string.voteHint));
		timeView = (TextView) findViewById(R.id.surveyTime);
		resultView = (TextView) findViewById(R.id.viewResult);
		questionContainer = (LinearLayout) findViewById(R.id.itemContainer);

		// Reads the same extra twice; contentId keeps its default 0 when the extra is absent or 0.
		if (getIntent().getIntExtra("contentid", 0) != 0) {
			contentId = getIntent().getIntExtra("contentid", 0);
		}
		if (contentId != 0) {
			// 更新最近阅读
			ContentItem item = new ContentItem();
			item.setContentId(contentId);
			item.setDealSuccess(0);
			item.setIsRead(1);
			NewsDealInfoDao dao = new NewsDealInfoDao(this);
			// Saves only when no record exists for this id, so reopening a survey adds no
			// duplicate row; the DAO is closed either way.
			if (!dao.exists(contentId)) {
				dao.save(item);
			}
			dao.close();

			// The spinner is shown only when the load thread actually starts.
			if (AppUtils.isNetworkAvailable(this)) {
				progressBar.setVisibility(View.VISIBLE);
				new Thread(new SurveyLoadRunnable(this)).start();
			} else {
				AppUtils.sendHandlerMessage(handler, 4);
			}
		} else {
			AppUtils.sendHandlerMessage(handler, 3);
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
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
		super.onResume();
	}

}
