/*
 * Pager adapter for the picture viewer. Each page inflates a layout holding a PhotoView and a
 * progress bar, then starts an image load for the item's display URL, with a listener that toggles
 * that bar. The page view itself is the key object returned to the pager, which is why
 * isViewFromObject compares the two and destroyItem removes the same object. No paging state is
 * saved or restored.
 */
package com.drabetro.android;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.drabetro.model.PictureItem;
import com.drabetro.photoview.PhotoView;

import java.util.List;

class PicPagerAdapter extends PagerAdapter
{
  /**
   * List of PictureItem; its size is the page count.
   */
  private List items;
  private LayoutInflater inflater;
  final DrabeTroWeiboPics pics;

  PicPagerAdapter(DrabeTroWeiboPics paramDrabeTroWeiboPics, List paramList)
  {
    this.pics = paramDrabeTroWeiboPics;
    this.items = paramList;
    this.inflater = paramDrabeTroWeiboPics.getLayoutInflater();
  }

  /**
   * The object handed back is the view returned by instantiateItem, so it can be removed directly.
   */
  @Override
  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    ((ViewPager)paramViewGroup).removeView((View)paramObject);
  }

  @Override
  public void finishUpdate(View paramView)
  {
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    // The layout is inflated without attaching, and the view is added to the pager explicitly
    // after its load has been started.
    View localView = this.inflater.inflate(2130903138, paramViewGroup, false);
    PhotoView localPhotoView = (PhotoView)localView.findViewById(2131165471);
    ProgressBar localProgressBar = (ProgressBar)localView.findViewById(2131165611);
    PictureItem localPictureItem = (PictureItem)this.items.get(paramInt);
    // Loads the display URL, not the source URL that PicSaveThread saves; the listener receives
    // this page's own progress bar.
    this.pics.imageLoader.displayImage(localPictureItem.getDisplayUrl(), localPhotoView, this.pics.displayOptions, new PicsImageLoadingListener(this, localProgressBar));
    ((ViewPager)paramViewGroup).addView(localView, 0);
    return localView;
  }

  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    // Equality works because instantiateItem returns the page view as its key.
    return paramView.equals(paramObject);
  }

  @Override
  public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  @Override
  public Parcelable saveState()
  {
    // Nothing is saved, so restoreState has nothing to read.
    return null;
  }

  @Override
  public void startUpdate(View paramView)
  {
  }
}
