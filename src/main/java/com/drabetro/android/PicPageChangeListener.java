/*
 * Keeps the picture viewer's current source URL and its "n/total" label in step with the selected
 * page.
 */
package com.drabetro.android;

import android.support.v4.view.ViewPager;

import com.drabetro.model.PictureItem;

class PicPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final DrabeTroWeiboPics pics;

  PicPageChangeListener(DrabeTroWeiboPics pics)
  {
    this.pics = pics;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    // title always holds the selected page's source URL, and PicSaveThread saves whatever it
    // points to.
    this.pics.title = ((PictureItem)this.pics.picList.get(position)).getSourceUrl();
    // The int addition happens before the string concatenation, so index 2 of 5 pictures shows
    // "3/5".
    this.pics.indexText.setText(position + 1 + "/" + this.pics.picList.size());
  }
}
