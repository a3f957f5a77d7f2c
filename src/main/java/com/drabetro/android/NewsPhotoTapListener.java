/*
 * Toggles the detail screen's overlay on each tap: either the header and page-info
 * layout are hidden and the footer is shown, or the reverse. Only the header's visibility decides
 * the branch, so afterwards the header and page info always share one state and the footer has the
 * opposite one.
 */
package com.drabetro.android;

import android.view.View;

class NewsPhotoTapListener implements com.drabetro.photoview.OnPhotoTapListener
{
    final GroupPicsNewsPagerAdapter adapter;

    NewsPhotoTapListener(GroupPicsNewsPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y)
    {
        if (adapter.detail.headerView.getVisibility() == View.VISIBLE)
        {
            adapter.detail.headerView.setVisibility(View.GONE);
            adapter.detail.pageInfoLayout.setVisibility(View.GONE);
            adapter.detail.footerView.setVisibility(View.VISIBLE);
        }
        else
        {
            adapter.detail.headerView.setVisibility(View.VISIBLE);
            adapter.detail.pageInfoLayout.setVisibility(View.VISIBLE);
            adapter.detail.footerView.setVisibility(View.GONE);
        }
    }
}
