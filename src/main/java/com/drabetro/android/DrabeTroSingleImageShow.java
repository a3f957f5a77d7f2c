/*
 * Shows one image, from a web address or a local file, in a PhotoView and lets the user save it.
 * onCreate reads the "url" extra, wires the refresh, back and save controls, and posts code 2 to a
 * SingleImageHandler bound to this activity. loadBitmap picks a branch by whether the url contains
 * "http": for a local file it decodes the bitmap itself, and in every case it posts a code to that
 * handler. loadImage passes a url to the shared ImageLoader. The bitmap field is what the save
 * button writes out; when it is empty, saving runs an ImageSaveRunnable on a new thread instead.
 */
package com.drabetro.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.photoview.PhotoView;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;
import com.drabetro.util.ThemeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @desc:单个图片展示
 */
public class DrabeTroSingleImageShow extends DrabeTroAbscractActivity implements View.OnClickListener {
	/**
	 * Built in onCreate and null before it, so loadImage must not run before onCreate.
	 */
	DisplayImageOptions displayOptions;
	String url;
	PhotoView photoView;
	ImageView imageView;
	ProgressBar progressBar;
	Activity activity;
	Toast toast;
	/**
	 * Created when the field is initialised, so it exists before onCreate posts its first message.
	 */
	Handler handler = new SingleImageHandler(this);
	/**
	 * Text for the save toast; onClick resets it to the failure string before each save attempt.
	 */
	String message = "";
	Bitmap bitmap = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The result arrives later through the listener, which gets this activity, not through a
	 * return value.
	 */
	void loadImage(PhotoView view) {
		imageLoader.displayImage(url, view, displayOptions, new SingleImageLoadingListener(this));
	}

	/**
	 * 加载显示图片
	 */
	final void loadBitmap() {
		// 网络地址
		if (url.contains("http")) {
			// 网络状况良好
			if (AppUtils.isNetworkAvailable(activity)) {
				// The network branch loads nothing itself and only posts code 1, or code 3 when
				// offline.
				AppUtils.sendHandlerMessage(handler, 1);
			} else {
				AppUtils.sendHandlerMessage(handler, 3);
			}
		}
		// 本地地址
		else {
			File file = new File(url);
			if (file.exists()) {
				// Decoded on the calling thread; the field is set before code 0 is posted, so
				// whatever handles that message sees the new bitmap.
				bitmap = MediaUtils.decodeSampledBitmap(file);
				AppUtils.sendHandlerMessage(handler, 0);
			} else {
				// A missing file posts code 6 and leaves the bitmap field unchanged.
				AppUtils.sendHandlerMessage(handler, 6);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.single_image;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.refresh:
			// Sends the same code that onCreate sends at start-up.
			AppUtils.sendHandlerMessage(handler, 2);
			break;
		case R.id.back:
			// Recycles only a bitmap that exists and is not yet recycled, so pressing back twice
			// cannot recycle it twice.
			if (!AppUtils.isEmpty(bitmap) && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.save:
			message = getString(R.string.saveImageFailed);
			if (!AppUtils.isEmpty(bitmap)) {
				try {
					// The file name is the md5 of the url plus the url's text from its last dot,
					// so "/pics/cat.jpg" becomes md5("/pics/cat.jpg") + ".jpg".
					message = MediaUtils.saveBitmap(AppUtils.md5(url) + url.substring(url.lastIndexOf(".")), bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			} else {
				if (AppUtils.isNetworkAvailable(activity)) {
					// With no decoded bitmap, saving is handed to a background thread when online;
					// offline, code 4 is posted.
					new Thread(new ImageSaveRunnable(this)).start();
				} else {
					AppUtils.sendHandlerMessage(handler, 4);
				}
			}
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		// RGB_565 uses two bytes per pixel, and the crash drawable is shown both for an empty uri
		// and for a failed load.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.crash)
				.showImageOnFail(R.drawable.crash).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
				.displayer(new SimpleBitmapDisplayer()).build();

		url = getIntent().getStringExtra("url");
		// The refresh control and the progress bar both start hidden.
		imageView = (ImageView) findViewById(R.id.refresh);
		imageView.setVisibility(View.GONE);
		imageView.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar.setVisibility(View.GONE);

		// 显示图片
		photoView = (PhotoView) findViewById(R.id.iv_photo);

		TextView saveView = (TextView) findViewById(R.id.save);
		saveView.setOnClickListener(this);
		ThemeHelper.setIconText(activity, saveView, R.string.icon_save);

		findViewById(R.id.back).setOnClickListener(this);
		// Posted last, once every view is found and wired.
		AppUtils.sendHandlerMessage(handler, 2);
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
			finish();
			ActivityTransition.applyTransition(activity, 1);
		}
		// Returns true for back so the system does not handle it again; other keys go to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
