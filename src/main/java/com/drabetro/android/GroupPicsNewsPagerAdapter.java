/*
 * Pages the pictures of a group-pictures news item in a ViewPager. The constructor adds a blank
 * PicItem at both ends of the list it receives, which is the screen's picList, so the real
 * pictures sit at pages 1 to size-2. The edge pages show a hint layout instead of an image, and on
 * the last one the hint names the next article from groupList when hasNext is set. Real pages load
 * through the screen's image loader with ImageLoadProgressListener, and taps go to
 * NewsPhotoTapListener.
 */
package com.drabetro.android;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.model.GroupPicInfo;
import com.drabetro.model.PicItem;
import com.drabetro.photoview.PhotoView;

import java.util.List;

class GroupPicsNewsPagerAdapter extends
		PagerAdapter
{
	final DrabeTroGroupPicsNewsDetail detail;
	/**
	 * This is the caller's list object itself, and the constructor mutates it in place.
	 */
	private List items;
	private LayoutInflater inflater;
	
	GroupPicsNewsPagerAdapter(
			DrabeTroGroupPicsNewsDetail detail,
			List items)
	{
		this.detail = detail;
		this.items = items;
		
		// add two virtual items as the first
		// and the last page
		PicItem vPicItem = new PicItem();
		// After padding, 4 pictures become 6 pages: a blank, the four pictures, and another blank.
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
		View imageLayout = inflater
				.inflate(
						2130903138,
						container,
						false);
		PhotoView imageView = (PhotoView) imageLayout
				.findViewById(2131165471);
		imageView
				.setOnPhotoTapListener(new NewsPhotoTapListener(
						this));
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(2131165611);
		final PicItem item = (PicItem) items
				.get(position);
		
		// The hint layout and its two texts exist in every page, but only the edge pages show
		// them.
		final RelativeLayout hintLaytou = (RelativeLayout) imageLayout
				.findViewById(2131165608);
		
		final TextView hintNextTextView = (TextView) imageLayout
				.findViewById(2131165609);
		final TextView hintNextCountView = (TextView) imageLayout
				.findViewById(2131165610);
		// The leading blank page only shows the hint and hides the spinner, and no image is
		// requested.
		if (position == 0)
		{
			hintLaytou
					.setVisibility(
							View.VISIBLE);
			spinner
					.setVisibility(View.GONE);
		}
		else if (position == items.size() - 1)
		{
			hintLaytou
					.setVisibility(
							View.VISIBLE);
			spinner
					.setVisibility(View.GONE);
			
			// hasNext decides the hint text. With a next article, its title is read from groupList
			// at currentIndex + 1; without one, a different string shows and the second text is
			// cleared.
			if (detail.hasNext)
			{
				hintNextTextView
						.setText(detail
								.getString(
										2131099868));
				// Appending an empty string turns a null title into the text null instead of
				// passing null to setText.
				hintNextCountView
						.setText(((GroupPicInfo) detail.groupList
								.get(detail.currentIndex + 1))
								.getTitle()
								+ "");
				
			}
			else
			{
				hintNextTextView
						.setText(detail
								.getString(
										2131099869));
				hintNextCountView.setText("");
			}
			
		}
		else
		{
			// Real pages hide the hint and load the picture, and the listener drives this page's
			// spinner.
			hintLaytou
					.setVisibility(View.GONE);
			detail.imageLoader
					.displayImage(
							item.getImageUrl(),
							imageView,
							detail.displayOptions,
							new ImageLoadProgressListener(
									this ,
									spinner));
		}
		
		((ViewPager) container)
				.addView(imageLayout, 0);
		
		// The inflated page is added to the pager and also returned as its key for
		// isViewFromObject and destroyItem.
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
