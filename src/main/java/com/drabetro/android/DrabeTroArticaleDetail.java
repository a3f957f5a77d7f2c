/*
 * Shows one article inside a WebView and handles favoriting, sharing, commenting and swipe
 * gestures for it. onCreate reads the "contentid" and "offlilne" extras, configures the WebView,
 * toolbar buttons and a share popup, and sets the favorite star from FavoriteDao. It also records
 * the item as read in NewsDealInfoDao and then calls loadArticle, which starts ArticleFetchThread
 * or posts a numeric code to the handler. onClick, onTouch and onKeyDown all dismiss morePopup and
 * read contentId and article, so they rely on onCreate having built the popup first.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.database.ArticleDao;
import com.drabetro.database.FavoriteDao;
import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.AppConfig;
import com.drabetro.model.ArticleContent;
import com.drabetro.model.CachedPicDetail;
import com.drabetro.model.CollectEntity;
import com.drabetro.model.ContentItem;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DrabeTroArticaleDetail extends DrabeTroAbscractActivity implements View.OnClickListener, View.OnTouchListener {
	WebView webView;
	Activity activity;
	CachedPicDetail offlineInfo;
	Toast toast;
	ArticleDao database;
	private LayoutInflater inflater;
	TextView footerView;
	private View popupView;
	private PopupWindow morePopup;
	ProgressBar progressBar;
	// 初使触摸屏幕时X轴的位置
	private float touchStartX;
	// 初使触摸屏幕时X、Y轴的位置
	float downX;
	private float downY;
	private TextView collectButton;
	private long loadTimeout = 15000;
	/**
	 * Zero means no "contentid" extra was supplied, and every article action below checks
	 * contentId != 0 before touching article.
	 */
	int contentId = 0;
	ArticleContent article = null;
	boolean offline = false;
	private ImageView coverView;
	/**
	 * The handler holds a reference to this activity; onCreate and loadArticle post bare numeric
	 * codes to it through AppUtils.sendHandlerMessage.
	 */
	Handler handler = new ArticleDetailHandler(this);
	/**
	 * Reset to false on each ACTION_DOWN; once isBeyondSlop returns true it stays true until the
	 * next down event.
	 */
	private boolean moved = false;
	private WebSettings webSettings;
	long downTime;

	@Override
	protected int getLayoutId() {
		return R.layout.article_detail;
	}

	/**
	 * 加载内容
	 */
	public void loadArticle(int contentId) {
		// Checks the network first: offline, no fetch thread is started and code 4 goes to the
		// handler instead.
		Boolean isNetwork = AppUtils.isNetworkAvailable(activity);
		if (isNetwork) {
			// 新开线程下载
			new ArticleFetchThread(this, contentId).start();
		} else {
			AppUtils.sendHandlerMessage(handler, 4);
		}
	}

	/**
	 * 监听点击事件
	 */
	public void onClick(View v) {
		Intent intent = getIntent();
		// A single space is the fallback, because the concatenation below throws when article is
		// null and the empty catch keeps this default. For example, title "A", share URL "u" and
		// summary "s" give "A###u###s".
		String shareText = " ";
		try {
			shareText = article.getTitle() + "###" + article.getShareUrl() + "###" + article.getSummary();
		} catch (Exception e) {
		}
		// Toolbar buttons, the WebView and every popup entry share this listener and are told
		// apart only by view id.
		switch (v.getId()) {
		case R.id.articleweb:
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			}
			break;
		case R.id.btn_back:
			// 返回按钮事件
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			}
			finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.span_favorite:

			// 收藏按钮事件

			if (morePopup.isShowing()) {
				morePopup.dismiss();
			}

			if (contentId != 0 && !AppUtils.isEmpty(article)) {
				// 将内容封装为要收藏的对象
				CollectEntity data = new CollectEntity();
				// The favorite record copies the article's fields and uses type 1.
				data.setContentId(article.getContentId());
				data.setType(1);
				data.setModelId(article.getModelId());
				data.setDescription(article.getSummary());
				data.setThumb(article.getThumb());
				data.setUrl(article.getUrl());
				data.setTitle(article.getTitle());
				try {
					// Milliseconds become whole seconds before formatting, e.g. 12345678 ms gives
					// "12345"; if formatting throws, the time is simply left unset.
					data.setTime(DateUtils.formatTimestamp(String.valueOf(System.currentTimeMillis() / 1000)));
				} catch (Exception e) {
				}
				FavoriteDao dao = new FavoriteDao(activity);

				// Toggles the favorite: an existing row is deleted, otherwise one is saved. The
				// toast text and star icon change only when the database call reports success.
				if (dao.exists(contentId)) {

					if (dao.delete(contentId)) {
						toast.setText(R.string.tips_uncollected);
						ThemeHelper.setIconText(activity, collectButton, R.string.icon_star_empty);
					}
				} else {
					if (dao.save(data)) {
						toast.setText(R.string.tips_collected);
						ThemeHelper.setIconText(activity, collectButton, R.string.icon_star);
					}
				}
				// The DAO is closed in both branches before the toast is shown.
				dao.close();
				toast.show();
			} else {
				toast.setText(R.string.article_empty);
				toast.show();
			}
			break;
		case R.id.span_share:

			// 分享按钮事件
			if (contentId != 0 && !AppUtils.isEmpty(article)) {
				AppUtils.showShareDialog(activity, false, null, shareText, article.getShareUrl(), article.getThumb(),
						article.getTitle());
			} else {
				toast.setText(R.string.article_empty);
				toast.show();
			}
			break;
		case R.id.span_comment:

			// 评论按钮事件
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			}

			if (contentId != 0 && !AppUtils.isEmpty(article)) {
				AppConfig splashData = AppUtils.getSplashData(activity);

				// Comments open only if the article allows them, the app config has them enabled
				// and the topic id is non-zero. If any of these is 0, an alert is shown and the
				// break leaves the switch.
				if (article.getAllowComment() == 0 || splashData.getCommentEnabled() == 0 || article.getTopicId() == 0) {

					AppUtils.showAlertDialog(activity, getString(R.string.notice),
							activity.getString(R.string.comment_close));
					break;
				}

				// Reuses this activity's own launch intent, so its existing extras such as
				// "contentid" go to the comment screen along with "topicid".
				intent.setClass(DrabeTroArticaleDetail.this, DrabeTroComment.class);
				intent.putExtra("topicid", article.getTopicId());
				DrabeTroArticaleDetail.this.startActivity(intent);
				ActivityTransition.applyTransition(DrabeTroArticaleDetail.this, 0);
			} else {
				toast.setText(R.string.article_empty);
				toast.show();
			}
			break;
		// Both popup share entries open DrabeTroShare with the same text and differ only in the
		// "shareType" extra.
		case R.id.popup_share_content:
			intent.setClass(DrabeTroArticaleDetail.this, DrabeTroShare.class);
			intent.putExtra("transmitOrComent", 0);
			intent.putExtra("shareType", "sina");
			intent.putExtra("defaultContent", shareText);
			activity.startActivity(intent);
			morePopup.dismiss();
			break;
		case R.id.popup_share_to_qq:
			intent.setClass(DrabeTroArticaleDetail.this, DrabeTroShare.class);
			intent.putExtra("transmitOrComent", 0);
			intent.putExtra("shareType", "qq");
			intent.putExtra("defaultContent", shareText);
			activity.startActivity(intent);
			morePopup.dismiss();
			break;
		case R.id.popup_share_to_sms:
			morePopup.dismiss();
			// If no app can handle the smsto: intent, startActivity throws and the catch shows the
			// article_empty toast instead.
			try {
				Uri smsToUri = Uri.parse("smsto:");
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", shareText);
				activity.startActivity(mIntent);
			} catch (Exception e) {
				toast.setText(R.string.article_empty);
				toast.show();
			}

			break;
		case R.id.popup_share_to_email:
			morePopup.dismiss();
			// The message/rfc822 type narrows the chooser to mail apps, and the chooser lets the
			// user pick one.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			String[] tos = { "feedback@mail.example" };
			String[] ccs = { "feedback@mail.example" };
			// Intent.EXTRA_EMAIL, Intent.EXTRA_CC 等都是Intent类中预先定义好的
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
			emailIntent.putExtra(android.content.Intent.EXTRA_CC, ccs);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.email_subject));
			emailIntent.setType("message/rfc822"); // 设置邮件格式
			startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.email_address_selected)));
			break;
		}
	}

	/**
	 * 创建内容
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = DrabeTroArticaleDetail.this;
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(DrabeTroArticaleDetail.this);
		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		// The display metrics are used only to give the popup the full screen width.
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// 接收contentid跟offlide的参数
		if (getIntent().getIntExtra("contentid", 0) != 0) {
			// The default of 0 leaves contentId at 0, which later routes onCreate to handler code
			// 2.
			contentId = getIntent().getIntExtra("contentid", 0);
		}
		if (getIntent().getBooleanExtra("offlilne", false)) {
			offline = getIntent().getBooleanExtra("offlilne", false);
		}

		// 获取webview，设置webview的客户端
		webView = (WebView) findViewById(R.id.articleweb);
		webView.setWebViewClient(new ArticleWebViewClient(this));
		webView.setWebChromeClient(new ArticleChromeClient(this));
		coverView = (ImageView) findViewById(R.id.cover_imageView);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar.setVisibility(View.GONE);
		webView.setOnTouchListener(this);
		webSettings = webView.getSettings();
		try {
			// On API 16 and above, the setting is called through reflection; any reflection
			// failure is only printed, and setup continues with the settings below.
			if (Build.VERSION.SDK_INT >= 16) {
				Class<?> clazz = webView.getSettings().getClass();
				// 通过反射调用，不允许file协议的页面跨域访问
				Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
				if (method != null) {
					method.invoke(webView.getSettings(), false);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// Cached copies are served even when stale, and the network is used only when nothing is
		// cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 本地缓存
		webSettings.setAllowFileAccess(true);
		TextView commenetButton = (TextView) findViewById(R.id.span_comment);
		commenetButton.setOnClickListener(this);
		TextView backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		collectButton = (TextView) findViewById(R.id.span_favorite);
		collectButton.setOnClickListener(this);
		TextView shareButton = (TextView) findViewById(R.id.span_share);
		shareButton.setOnClickListener(this);
		ThemeHelper.setIconText(activity, backButton, R.string.icon_back);
		ThemeHelper.setIconText(activity, commenetButton, R.string.icon_comment);
		ThemeHelper.setIconText(activity, collectButton, R.string.icon_star);
		ThemeHelper.setIconText(activity, shareButton, R.string.icon_share);
		footerView = (TextView) findViewById(R.id.more);
		// 弹出对话框
		this.inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.article_detail_more, null);
		// The popup spans the screen width and is 300 pixels tall.
		morePopup = new PopupWindow(popupView, metric.widthPixels, 300);
		popupView.findViewById(R.id.popup_share_to_qq).setOnClickListener(this);
		popupView.findViewById(R.id.popup_share_to_sms).setOnClickListener(this);
		popupView.findViewById(R.id.popup_share_to_email).setOnClickListener(this);
		popupView.findViewById(R.id.popup_share_content).setOnClickListener(this);

		// 更新按钮状态
		FavoriteDao dao = new FavoriteDao(activity);

		// This overrides the icon_star set a few lines above, so the star reflects the saved state
		// for this id.
		if (dao.exists(contentId)) {
			ThemeHelper.setIconText(activity, collectButton, R.string.icon_star);
		} else {
			ThemeHelper.setIconText(activity, collectButton, R.string.icon_star_empty);
		}
		dao.close();
		// 加载内容

		if (contentId != 0) {

			// Marks the item as read but not yet successfully handled; it is saved only when no
			// row exists for the id, so reopening the article adds no duplicate.
			ContentItem item = new ContentItem();
			item.setContentId(contentId);
			item.setDealSuccess(0);
			item.setIsRead(1);
			NewsDealInfoDao dao1 = new NewsDealInfoDao(activity);
			if (!(dao1.exists(contentId))) {
				dao1.save(item);
			}
			dao1.close();
			// The WebView stays hidden and the progress bar shows while the fetch runs.
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			loadArticle(contentId);
		} else {
			// With no content id nothing is fetched; code 2 is posted and onCreate returns.
			AppUtils.sendHandlerMessage(handler, 2);
			return;
		}
	}

	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		ShareSDK.stopSDK(activity);
		System.gc();
		super.onDestroy();
	}

	/*
	 * 处理物理返回键
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean handled = false;
		// Back first walks the WebView's history and finishes the activity only when there is
		// none. Other keys return false without reaching super.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			}
			webView.goBack();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			}
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			handled = true;
		}
		return handled;
	}

	public void onPause() {
		super.onPause();
	}

	protected void onResume() {

		super.onResume();
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The activity's own touch handling gives the default result, which only a recognised
		// swipe replaces with true.
		boolean ret = super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			AppUtils.noopString("lastTouchX" + touchStartX);
			touchStartX = event.getX();
			downY = event.getY();
			downX = event.getX();
			// 获取按下时的时间戳，判断按下和抬起的时间差
			downTime = event.getEventTime();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			moved = isBeyondSlop(event);
			break;
		case MotionEvent.ACTION_UP:
			float curPosX = event.getX();
			float curPosY = event.getY();
			// 获取抬起的时间戳
			long upTime = event.getEventTime();
			float deltaX = Math.abs(downX - curPosX);
			float deltaY = Math.abs(downY - curPosY);
			AppUtils.noopString("Touch Event========" + "Distance: " + deltaX + "px Time: "
					+ (upTime - downTime) + "ms");
			// A swipe needs more than 200 px of horizontal travel and less than 100 px of vertical
			// drift. For example, down at (50, 300) and up at (300, 340) gives deltaX 250 and
			// deltaY 40, a left-to-right swipe that finishes the activity.
			final int FLING_MIN_DISTANCE = 200, FLING_MIN_Y = 100;
			// 从左至右滑动
			if (downX < curPosX && (deltaX > FLING_MIN_DISTANCE && deltaY < FLING_MIN_Y)) {
				finish();
				ActivityTransition.applyTransition(activity, 1);
				ret = true;
			} else if (downX > curPosX && (deltaX > FLING_MIN_DISTANCE && deltaY < FLING_MIN_Y)) {
				AppConfig splashData = AppUtils.getSplashData(activity);

				if (morePopup.isShowing()) {
					morePopup.dismiss();
				}

				// 如果管理员没有开启评论则不允许跳转
				if (contentId != 0 && !AppUtils.isEmpty(article) && article.getAllowComment() != 0
						&& splashData.getCommentEnabled() != 0 && article.getTopicId() != 0) {
					Intent intent = this.getIntent();
					intent.setClass(DrabeTroArticaleDetail.this, DrabeTroComment.class);
					intent.putExtra("topicid", article.getTopicId());
					DrabeTroArticaleDetail.this.startActivity(intent);
					ActivityTransition.applyTransition(DrabeTroArticaleDetail.this, 0);
				}
				ret = true;
			}

			break;
		}

		return ret;
	}

	/**
	 * Only horizontal distance from touchStartX counts, with a 10 px threshold, and the OR with
	 * moved keeps the result true once it has been crossed.
	 */
	private boolean isBeyondSlop(MotionEvent event) {
		int MOVE_SLOP = 10;
		boolean result;
		if (moved || (Math.abs(event.getX() - touchStartX) > MOVE_SLOP)) {
			result = true;
		} else
			result = false;
		return result;
	}

}
