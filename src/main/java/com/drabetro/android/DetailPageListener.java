/*
 * Reacts to page changes in the picture gallery. The leading blank page closes the activity, and
 * the trailing blank page asks the handler to move back. Any real page updates the title, the
 * counter and the description.
 */
package com.drabetro.android;

import android.support.v4.view.ViewPager;

import com.drabetro.model.PicItem;
import com.drabetro.util.AppUtils;

class DetailPageListener implements ViewPager.OnPageChangeListener
{
	final DrabeTroGroupPicsDetail detail;
	
	DetailPageListener(
			DrabeTroGroupPicsDetail detail)
	{
		this.detail = detail;
	}
	
	public void onPageScrollStateChanged(
			int state)
	{
	}
	
	public void onPageScrolled(int position,
			float positionOffset, int positionOffsetPixels)
	{
		
	}
	
	// 第一页向左滑动关闭页面
	public void onPageSelected(int position)
	{
		if (position == 0)
		{
			detail.activity.finish();
		}
		else if (position == detail.picItems
				.size() - 1)
		{
			AppUtils.sendHandlerMessage(detail.handler, 5);
		}
		else
		{
			PicItem pi = (PicItem) detail.picItems
					.get(position);
			detail.currentIndex = position;
			detail.indexText
					.setText(detail.picDetail
							.getTitle());
			// The counter shows position over the list size minus the two blank pages; with 5
			// pictures plus 2 blanks, page 3 shows 3/5.
			detail.totalText
					.setText(
							position
									+ "/"
									+ (detail.picDetail.getPictures().size() - 2
							));
			detail.nameText.setText(pi.getDescription());
		}
	}
	
}
