package com.drabetro.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.drabetro.model.GroupPicInfo;

/**
 * 异步加载组图图片，结果在activity的UI线程中显示
 */
public class ImageHelper {

	/**
	 * Loads the group picture's URL into the view with an ImageLoadTask of kind SLIDE, giving the
	 * task the activity.
	 */
	public static void loadImage(Context context, GroupPicInfo item, ImageView imageView, Activity activity) {
		new ImageLoadTask(imageView, ImageType.SLIDE, activity).execute(item.getImageUrl());
	}
}
