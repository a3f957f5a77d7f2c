/*
 * Binds GroupPicInfo items to inflated content_item views for ContentActivity. Each bind stores
 * the item and its size as view tags, sets the click and download-touch listeners, resets the
 * progress bar to visible and picks an image source. The source is a network load through
 * ImageHelper, a stored copy found by PicInfoDao when offline, or a plain file path when the URL
 * has no "http".
 */
package com.drabetro.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.database.PicInfoDao;
import com.drabetro.model.GroupPicInfo;
import com.drabetro.model.PhotoItem;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ImageHelper;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ContentAdapter extends BaseAdapter {

	public ViewHolder viewCache;
	public List items;
	public ContentActivity activity;

	public ContentAdapter(Context c, List items) {
		this.items = items;
		// The context must be a ContentActivity; any other context makes this cast throw.
		this.activity = (ContentActivity) c;
		viewCache = new ViewHolder();
	}

	public Map getItemMap(int position) {
		return null;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getItemMap(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView keeps its old contents, so every field below is set again on each
		// bind, not only after inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.content_item, null);
		}

		GroupPicInfo item = (GroupPicInfo) this.items.get(position);
		final String url = item.getImageUrl();
		convertView.setTag(item);
		convertView.setTag(R.id.image_width, item.getWidth());
		convertView.setTag(R.id.image_height, item.getHeight());

		InfoImageView img = (InfoImageView) convertView.findViewById(R.id.iv_template1_item_image);
		img.setTag(url);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setOnClickListener(new ItemClickListener(this, item));

		TextView tv = (TextView) convertView.findViewById(R.id.iv_template1_item_title);
		tv.setText(item.getTitle());

		ImageView bgImg = (ImageView) convertView.findViewById(R.id.iv_content_coverage);
		LinearLayout downloadImg = (LinearLayout)convertView.findViewById(R.id.iv_template1_item_download);
		ProgressBar downloadPb = (ProgressBar) convertView.findViewById(R.id.pb_item_img1);
		// ContentActivity and ImageLoaderThread read a visible bar as not yet loaded, so a rebound
		// view is queued for loading again.
		downloadPb.setVisibility(View.VISIBLE);
		
		int height = this.activity.getWindowManager().getDefaultDisplay().getHeight();
		
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(params);

		// 加载图片
		if (!AppUtils.isBlank(item.getImageUrl())) {
			img.setVisibility(View.VISIBLE);
			// Any URL containing "http" counts as remote. Offline, a bitmap is set only when
			// PicInfoDao has a PhotoItem with a non-blank file path.
			if (item.getImageUrl().contains("http")) {
				if (AppUtils.isNetworkAvailable(this.activity)) {
					ImageHelper.loadImage(this.activity, item, img, this.activity);
				} else {
					PicInfoDao picDao = new PicInfoDao(this.activity);
					PhotoItem photoItem = picDao.getByImageUrl(item.getImageUrl());
					if (!AppUtils.isEmpty(photoItem) && !AppUtils.isBlank(photoItem.getLocalPath())) {
						img.setImageBitmap(MediaUtils.decodeSampledBitmap(new File(photoItem.getLocalPath())));
					}
				}
			} else {
				img.setImageBitmap(MediaUtils.decodeSampledBitmap(new File(item.getImageUrl())));
			}
		}

		// 下载
		downloadImg.setOnTouchListener(new ItemTouchListener(this, bgImg, convertView));

		return convertView;
	}
}
