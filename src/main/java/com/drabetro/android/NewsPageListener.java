/*
 * Reacts to page changes in the group-pictures news screen. The leading blank page closes the
 * activity. The trailing blank page either moves on to the next article or asks the handler to
 * step back. A real page updates the title, the counter and the description.
 */
package com.drabetro.android;

import android.support.v4.view.ViewPager;

import com.drabetro.model.PicItem;
import com.drabetro.util.AppUtils;

class NewsPageListener implements
		ViewPager.OnPageChangeListener
{
	final DrabeTroGroupPicsNewsDetail detail;
	
	NewsPageListener(
			DrabeTroGroupPicsNewsDetail detail)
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
	
	// 第一页向左滑动关闭页面 ;//最后一页 , 如果有下篇 则刷新页面
	public void onPageSelected(int position)
	{
		if (position == 0)
		{
			detail.activity.finish();
		}
		else if (position == detail.picList
				.size() - 1)
		{
			
			if (detail.hasNext)
			{
				// Moving to the next article marks that a previous one now exists and advances
				// currentIndex before refreshContent runs.
				detail.hasPrevious = true;
				detail.currentIndex = detail.currentIndex + 1;
				detail.refreshContent();
			}
			else
			{
				// With no next article, message 5 returns the pager to the last real picture.
				AppUtils.sendHandlerMessage(detail.handler,
						5);
			}
		}
		else
		{
			AppUtils.noopString("arg0位置" + position);
			PicItem pi = (PicItem) detail.picList
					.get(position);
			detail.position = position;
			detail.indexText
					.setText(detail.picDetail
							.getTitle());
			// The counter shows position over the list size minus the two blanks; with 6 pictures
			// plus 2 blanks, page 2 reads 2/6.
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
