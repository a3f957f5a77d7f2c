/*
 * Toggles the gallery's surrounding views when a picture is tapped. The header and page info
 * always switch together, and the footer always takes the opposite visibility.
 */
package com.drabetro.android;

import android.view.View;

import com.drabetro.photoview.OnPhotoTapListener;

class PhotoTapListener implements
		OnPhotoTapListener
{

	final GroupPicsPagerAdapter pagerAdapter;

	PhotoTapListener(
			GroupPicsPagerAdapter pagerAdapter)
	{
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void onViewTap(View view, float x,
			float y)
	{
		// The header's visibility decides the direction: with the header showing, a tap hides the
		// header and page info and shows the footer.
		if (pagerAdapter.detail.headerView
				.getVisibility() == View.VISIBLE)
		{
			pagerAdapter.detail.headerView
					.setVisibility(
							View.GONE);
			pagerAdapter.detail.pageInfoLayout
					.setVisibility(
							View.GONE);
			pagerAdapter.detail.footerView
					.setVisibility(
							View.VISIBLE);
		}
		else
		{
			pagerAdapter.detail.headerView
					.setVisibility(
							View.VISIBLE);
			pagerAdapter.detail.pageInfoLayout
					.setVisibility(
							View.VISIBLE);
			pagerAdapter.detail.footerView
					.setVisibility(
							View.GONE);
		}
	}
}
