/*
 * Full-screen pager for a post's pictures. onCreate builds Universal Image Loader display options,
 * reads the serializable "listItem" list from the intent and hands it to a PicPagerAdapter. A
 * PicPageChangeListener follows page changes, and a PicInitRunnable runs on PicsHandler 300 ms
 * after creation. The save button starts a PicSaveThread.
 */
package com.drabetro.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.PictureChildViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class DrabeTroWeiboPics extends DrabeTroAbscractActivity implements
		OnClickListener {

	PictureChildViewPager viewPager;
	TextView indexText;
	Activity activity;
	List picList;
	String title = "";

	DrabeTro app;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Assigned in onCreate, so it is null before then.
	 */
	DisplayImageOptions displayOptions;

	Drawable placeholderDrawable = null;
	Bitmap placeholderBitmap = null;

	@Override
	protected int getLayoutId() {
		return R.layout.app_image;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131165355:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.share:
			// Each tap starts a new PicSaveThread, and its result is not awaited here.
			new PicSaveThread(this).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Created during field initialization, so it exists when onCreate posts the delayed runnable.
	 */
	Handler handler = new PicsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = new DrabeTro();
		ActivityTracker.addActivity(this);
		activity = this;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Empty and failed URIs both show the same placeholder, and images are cached on disk,
		// scaled exactly and faded in over 300 ms. RGB_565 takes two bytes per pixel instead of
		// the four of ARGB_8888, which halves the memory for each decoded picture.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_image_empty_white)
				.showImageOnFail(R.drawable.ic_image_empty_white)
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Unchecked cast; when the extra is absent, getSerializableExtra returns null and the
		// adapter receives null.
		picList = (List) getIntent().getSerializableExtra("listItem");
		PicPagerAdapter adapter = new PicPagerAdapter(this, picList);
		viewPager = (PictureChildViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);
		indexText = (TextView) findViewById(R.id.position);
		TextView btnleft = (TextView) findViewById(2131165355);

		btnleft.setOnClickListener(this);
		ThemeHelper.setIconText(activity, btnleft, R.string.back_char);
		btnleft.setOnClickListener(this);
		TextView shareSave = (TextView) findViewById(R.id.share);
		ThemeHelper.setIconText(activity, shareSave, R.string.save_char);
		shareSave.setOnClickListener(this);
		// Keeps only one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new PicPageChangeListener(this));
		Runnable runnable = new PicInitRunnable(this);
		// Posted on the UI thread's handler, so it runs at least 300 ms after onCreate returns.
		handler.postDelayed(runnable, 300);
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with transition 1 and is consumed; other keys go to the base class.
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
		super.onResume();
	}

}
