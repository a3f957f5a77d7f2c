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

  PicPagerAdapter(DrabeTroWeiboPics pics, List items)
  {
    this.pics = pics;
    this.items = items;
    this.inflater = pics.getLayoutInflater();
  }

  /**
   * The object handed back is the view returned by instantiateItem, so it can be removed directly.
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)object);
  }

  @Override
  public void finishUpdate(View view)
  {
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    // The layout is inflated without attaching, and the view is added to the pager explicitly
    // after its load has been started.
    View page = this.inflater.inflate(2130903138, container, false);
    PhotoView photoView = (PhotoView)page.findViewById(2131165471);
    ProgressBar progressBar = (ProgressBar)page.findViewById(2131165611);
    PictureItem item = (PictureItem)this.items.get(position);
    // Loads the display URL, not the source URL that PicSaveThread saves; the listener receives
    // this page's own progress bar.
    this.pics.imageLoader.displayImage(item.getUrl(), photoView, this.pics.displayOptions, new PicsImageLoadingListener(this, progressBar));
    ((ViewPager)container).addView(page, 0);
    return page;
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    // Equality works because instantiateItem returns the page view as its key.
    return view.equals(object);
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader)
  {
  }

  @Override
  public Parcelable saveState()
  {
    // Nothing is saved, so restoreState has nothing to read.
    return null;
  }

  @Override
  public void startUpdate(View view)
  {
  }
}
