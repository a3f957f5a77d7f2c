/*
 * Pages the gallery pictures in a ViewPager, each page a PhotoView loaded through the detail
 * screen's image loader. The constructor adds a blank PicItem at both ends of the list it is
 * given. That list is the screen's picItems, so the page listener and handler see the padded list
 * and treat page 0 and the last page as edges. Taps go to PhotoTapListener and load progress goes
 * to PicLoadingListener.
 */
package com.drabetro.android;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.drabetro.model.PicItem;
import com.drabetro.photoview.PhotoView;

import java.util.List;

class GroupPicsPagerAdapter extends
		PagerAdapter
{

	final DrabeTroGroupPicsDetail detail;

	/**
	 * This is the caller's list object itself, and the constructor mutates it.
	 */
	private List items;
	private LayoutInflater inflater;

	GroupPicsPagerAdapter(
			DrabeTroGroupPicsDetail detail,
			List items)
	{
		this.detail = detail;
		this.items = items;
		
		// add two virtual items as the first and the last page
		PicItem vPicItem = new PicItem();
		// Inserting at 0 and then appending shifts every real picture up by one, so 5 pictures
		// become 7 pages.
		this.items.add(0, vPicItem);
		vPicItem = new PicItem();
		this.items.add(vPicItem);

		inflater = this.detail
				.getLayoutInflater();

	}

	@Override
	public void destroyItem(
			ViewGroup container,
			int position, Object object)
	{
		((ViewPager) container)
				.removeView((View) object);
	}

	@Override
	public void finishUpdate(View container)
	{
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object instantiateItem(
			ViewGroup container,
			final int position)
	{
		// The layout is inflated without attaching because the view is added to the pager
		// explicitly below.
		View imageLayout = inflater
				.inflate(
						2130903138,
						container,
						false);
		PhotoView imageView = (PhotoView) imageLayout
				.findViewById(2131165471);
		imageView
				.setOnPhotoTapListener(new PhotoTapListener(
						this));
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(2131165611);
		final PicItem item = (PicItem) items
				.get(position);
		// The two blank edge pages get no image request and only hide their spinner.
		if (position == 0
				|| position == items.size() - 1)
		{
			spinner.setVisibility(View.GONE);
		}
		else
		{
			detail.imageLoader
					.displayImage(
							item.getImageUrl(),
							imageView,
							detail.displayOptions,
							new PicLoadingListener(
									this ,spinner));
		}

		((ViewPager) container)
				.addView(imageLayout, 0);

		// The returned view is the page's key: isViewFromObject compares against it and
		// destroyItem removes it.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(
			View view, Object object)
	{
		return view.equals(object);
	}

	@Override
	public void restoreState(
			Parcelable state,
			ClassLoader loader)
	{
	}

	@Override
	public Parcelable saveState()
	{
		return null;
	}

	@Override
	public void startUpdate(View container)
	{
	}

}
