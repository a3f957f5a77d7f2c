/*
 * Full-screen picture screen that steps through a list of groups held by
 * PullToRefreshSampleActivity. The "contentid" extra is used as an index into that shared list.
 * refreshContent turns the index into a content id, works out the hasPrevious and hasNext flags
 * and the favourite icon, then starts a NewsLoadThread whose results, like those of the other
 * paths, reach the NewsHandler as numeric codes. onClick offers the same share, comment,
 * favourite, download and close actions on the loaded picDetail, and downloads from picList at
 * position.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.database.FavoriteDao;
import com.drabetro.model.AppConfig;
import com.drabetro.model.CollectEntity;
import com.drabetro.model.GroupPicInfo;
import com.drabetro.model.PicItem;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.MediaUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.PictureChildViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

public class DrabeTroGroupPicsNewsDetail extends FragmentActivity implements
		View.OnClickListener {

	View headerView;
	View footerView;
	
	RelativeLayout pageInfoLayout;
	TextView nameText;
	TextView indexText;
	TextView totalText;
	PictureChildViewPager viewPager;

	private TextView collectButton;

	Toast toast;

	String statusText;
	TextView commentCountText;
	int contentId = 0;
	/**
	 * Starts as an empty object so onClick's getters work before the load finishes.
	 */
	com.drabetro.model.PicDetail picDetail = new com.drabetro.model.PicDetail();
	
	float downX = 0.0f;
	float downY = 0.0f;
	boolean isScaled = false;
	float scale = 1.0f;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	// sharepopup window
	private PopupWindow sharePopup;
	private LayoutInflater inflater;
	private View sharePopupView;

	/**
	 * Picture list the download button reads at index position.
	 */
	List picList;

	public static Bitmap placeholderBitmap;
	Activity activity;
	// current index
	int currentIndex = -1;

	// picture
	LinkedList groupList = null;

	/**
	 * Derived in refreshContent from currentIndex and the list size.
	 */
	boolean hasPrevious = false, hasNext = false;
	/**
	 * Index into picList used by the download button; it starts at 0.
	 */
	int position = 0;

	Handler handler = new NewsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pic_detail);
		
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading()
				.cacheOnDisc().cacheInMemory()
				.displayer(new SimpleBitmapDisplayer()).build();
		
		Bitmap source = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.empty_photo_thumb_small));
		placeholderBitmap = MediaUtils.scaleToThumbnail(source);
		
		ActivityTracker.addActivity(this);
		ShareSDK.initSDK(this);

		activity = this;

		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		headerView = findViewById(R.id.pic_detail_header);
		footerView = findViewById(R.id.pic_detail_footer);
		
		pageInfoLayout = (RelativeLayout) findViewById(R.id.page_info_layout);
		indexText = (TextView) findViewById(R.id.page_index_text);
		totalText = (TextView) findViewById(R.id.page_total_text);
		nameText = (TextView) findViewById(R.id.page_name_text);
		
		viewPager = (PictureChildViewPager) findViewById(R.id.view_pager);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new NewsPageListener(this));

		// Runs the init task on the main thread 100 ms after onCreate, after refreshContent has
		// already started the load.
		handler.postDelayed(new NewsInitTask(this), 100);

		TextView comment = (TextView) findViewById(R.id.comment_button);
		comment.setOnClickListener(this);

		TextView close = (TextView) findViewById(R.id.close_button);
		close.setOnClickListener(this);

		collectButton = (TextView) findViewById(R.id.collect_button);
		collectButton.setOnClickListener(this);

		TextView share = (TextView) findViewById(R.id.share_button);
		share.setOnClickListener(this);

		TextView back = (TextView) findViewById(R.id.back_btn);
		back.setOnClickListener(this);

		TextView down = (TextView) findViewById(R.id.download_button);
		down.setOnClickListener(this);

		ThemeHelper.setIconText(activity, back, 2131100081);
		ThemeHelper.setIconText(activity, down, 2131100083);
		ThemeHelper.setIconText(activity, close, 2131100081);
		ThemeHelper.setIconText(activity, comment, 2131100077);
		ThemeHelper.setIconText(activity, collectButton, 2131100076);
		ThemeHelper.setIconText(activity, share, 2131100082);
		
		commentCountText = (TextView) findViewById(R.id.comment_count_text);
		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		sharePopupView = inflater.inflate(R.layout.share_popup_menu, null);

		// Full screen width in pixels and 350 px high.
		sharePopup = new PopupWindow(sharePopupView, dm.widthPixels, 350);

		sharePopupView.findViewById(R.id.shareQzone).setOnClickListener(this);
		sharePopupView.findViewById(R.id.shareMessage).setOnClickListener(this);
		sharePopupView.findViewById(R.id.shareEmail).setOnClickListener(this);
		sharePopupView.findViewById(R.id.shareSina).setOnClickListener(this);

		// The value is kept only when the extra is present; otherwise currentIndex stays -1.
		if (getIntent().getIntExtra("contentid", -1) != -1) {
			currentIndex = getIntent().getIntExtra("contentid", -1);
		}

		// Takes the list before refreshContent runs, because refreshContent reads its size and
		// entries.
		groupList = PullToRefreshSampleActivity.getSharedItems();

		refreshContent();
	}

	/**
	 * Must run after groupList and currentIndex are set. The content id is read only for a
	 * non-empty list and a known index; otherwise contentId keeps its previous value.
	 */
	final void refreshContent() {
		if (!AppUtils.isEmpty(groupList)
				&& currentIndex != -1 && groupList.size() != 0) {
			contentId = ((GroupPicInfo) groupList.get(currentIndex)).getContentId();
		}

		int size = groupList.size();
		// With size 5: index 4 gives previous only, index 0 gives next only, and index 2 gives
		// both. Index -1 also falls through to both.
		if (size == 1) {// 如果组图只有一张，既不可以向前翻页也不可以向后翻页
			hasPrevious = false;
			hasNext = false;
		} else if (currentIndex == size - 1 && currentIndex - 1 >= 0) {// 如果是最后一张，只可以向前翻页
			hasPrevious = true;
			hasNext = false;
		} else if (currentIndex == 0 && currentIndex + 1 <= size - 1) {// 如果是第一张，可以向后翻页
			hasPrevious = false;
			hasNext = true;
		} else {
			hasPrevious = true;
			hasNext = true;
		}

		// Sets the collect icon from whether a favourite row exists for the chosen content id.
		FavoriteDao dao = new FavoriteDao(activity);
		if (dao.exists(contentId)) {
			ThemeHelper.setIconText(activity, collectButton, 2131100076);
		} else {
			ThemeHelper.setIconText(activity, collectButton, 2131100063);
		}
		dao.close();

		// Loads the detail for the chosen id; code 2 is posted only when contentId is -1.
		if (contentId != -1) {
			loadPage(contentId);
		} else {
			AppUtils.sendHandlerMessage(handler, 2);
		}
	}

	/**
	 * Loads on a background NewsLoadThread when the network is available; otherwise it posts code
	 * 4.
	 */
	public void loadPage(final int id) {
		if (AppUtils.isNetworkAvailable(activity)) {
			new NewsLoadThread(this, id).start();
		} else {
			AppUtils.sendHandlerMessage(handler, 4);
		}
	}

	@Override
	protected void onDestroy() {
		// Reverses the tracker registration and the ShareSDK init from onCreate.
		ActivityTracker.removeActivity(this);
		System.gc();
		ShareSDK.stopSDK(activity);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back closes with transition 1 and is consumed by returning true; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// The launching intent is reused, so started activities inherit its extras, including the
		// index passed in as "contentid".
		final Intent intent = getIntent();
		String shareTitle = " ";
		// Share text is title, share URL and summary joined by "###"; any exception leaves a
		// single space.
		try {
			shareTitle = picDetail.getTitle() + "###" + picDetail.getShareUrl()
					+ "###" + picDetail.getSummary();
		} catch (Exception e) {
		}

		switch (v.getId()) {
		case R.id.share_button:
			if (contentId != 0 && !AppUtils.isEmpty(picDetail)) {
				AppUtils.showShareDialog(this.activity, false, null, shareTitle, picDetail.getShareUrl(), picDetail.getThumb(), picDetail.getTitle());
			} else {
				toast.setText(R.string.data_error);
				toast.show();
			}
			break;

		case R.id.comment_button:
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			}
			if (contentId != 0 && !AppUtils.isEmpty(picDetail)) {
				AppConfig splashdata = AppUtils.getSplashData(activity);

				// The comment screen opens only when the item allows comments, the app-wide status
				// is non-zero and a topic id exists; otherwise an alert explains.
				if (picDetail.getAllowComment() == 0
						|| splashdata.getCommentStatus() == 0
						|| picDetail.getTopicId() == 0) {
					AppUtils.showAlertDialog(
							activity,
							getString(R.string.app_name),
							activity.getString(2131099887));
				} else {
					intent.setClass(activity, DrabeTroComment.class);
					intent.putExtra("topicid", picDetail.getTopicId());
					activity.startActivity(intent);
					ActivityTransition.applyTransition(activity, 0);
				}
			} else {
				toast.setText(R.string.data_error);
				toast.show();
			}
			break;

		case R.id.shareMessage:
			sharePopup.dismiss();
			try {
				// Starts an SMS composer prefilled with the share text; a failure to start it
				// shows the data error toast.
				Uri uri = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", shareTitle);
				activity.startActivity(it);
			} catch (Exception e) {
				toast.setText(R.string.data_error);
				toast.show();
			}
			break;

		case R.id.shareEmail:
			Intent email = new Intent(android.content.Intent.ACTION_SEND);

			String[] emailReciver = new String[] { "feedback@mail.example" }; // 收件人

			String[] emailCcer = new String[] { "feedback@mail.example" }; // 抄送人

			email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);

			email.putExtra(android.content.Intent.EXTRA_CC, emailCcer);

			email.putExtra(android.content.Intent.EXTRA_TEXT, shareTitle);

			email.putExtra(android.content.Intent.EXTRA_SUBJECT,
					activity.getString(R.string.share));

			// 调用系统的分享方式类型
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email,
					activity.getString(R.string.send_email_to)));
			sharePopup.dismiss();

			break;

		case R.id.shareQzone:
			// Both social share targets open DrabeTroShare with the share type and text added to
			// the reused intent.
			intent.setClass(activity, DrabeTroShare.class);
			intent.putExtra("transmitOrComent", 0);
			intent.putExtra("shareType", "qq");
			intent.putExtra("defaultContent", shareTitle);
			activity.startActivity(intent);
			sharePopup.dismiss();
			break;

		case R.id.shareSina:
			intent.setClass(activity, DrabeTroShare.class);
			intent.putExtra("transmitOrComent", 0);
			intent.putExtra("shareType", "sina");
			intent.putExtra("defaultContent", shareTitle);
			activity.startActivity(intent);
			sharePopup.dismiss();

			break;
		case R.id.collect_button:
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			}
			if (contentId != 0 && !AppUtils.isEmpty(picDetail)) {

				// The favourite entry uses model id 2 and the loaded detail's category, summary,
				// thumbnail, URL and title.
				CollectEntity cei = new CollectEntity();
				cei.setContentId(contentId);
				cei.setModelId(2);
				cei.setCategoryId(picDetail.getCategoryId());
				cei.setDescription(picDetail.getSummary());
				cei.setThumb(picDetail.getThumb());
				cei.setUrl(picDetail.getUrl());
				cei.setTitle(picDetail.getTitle());

				try {
					cei.setTime(DateUtils.formatTimestamp(String
							.valueOf(System.currentTimeMillis() / 1000)));
				} catch (Exception e) {
				}

				FavoriteDao dao2 = new FavoriteDao(activity);
				// Deletes an existing favourite or saves a new one, updating the text and icon
				// only on success; the toast is shown afterwards in every case.
				if (dao2.exists(contentId)) {
					if (dao2.delete(contentId)) {
						toast.setText(R.string.uncollect_toast);
						ThemeHelper.setIconText(activity, collectButton, 2131100063);
					}
				} else {
					if (dao2.save(cei)) {
						toast.setText(R.string.collect_success);
						ThemeHelper.setIconText(activity, collectButton, 2131100076);
					}
				}
				dao2.close();
				toast.show();
			} else {
				toast.setText(R.string.data_error);
				toast.show();
			}
			break;

		case R.id.close_button:
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			}
			finish();
			ActivityTransition.applyTransition(activity, 1);
			break;

		case R.id.download_button:
			// Takes the image URL at position and downloads it on a new thread when online;
			// otherwise it posts code 4.
			statusText = getString(R.string.downloading);
			String url = ((PicItem) picList
					.get(position)).getImageUrl();

			if (AppUtils.isNetworkAvailable(activity)) {
				Thread t = new Thread(new NewsDownloadTask(this, url));
				t.start();
			} else {
				AppUtils.sendHandlerMessage(handler, 4);
			}

			break;
		case R.id.back_btn:
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			}
			// Closes like the back key, dismissing the popup first if it is showing.
			finish();
			ActivityTransition.applyTransition(activity, 1);
			break;

		default:
			break;
		}
	}
}
