/*
 * Resets the picture viewer to its first page: it takes the first picture's source URL as title
 * and sets the label to "1/total".
 */
package com.drabetro.android;

import com.drabetro.model.PictureItem;

class PicInitRunnable
  implements Runnable
{
  final DrabeTroWeiboPics pics;

  PicInitRunnable(DrabeTroWeiboPics pics)
  {
    this.pics = pics;
  }

  @Override
  public void run()
  {
    // Needs a non-empty picList, because get(0) throws otherwise.
    this.pics.title = ((PictureItem)this.pics.picList.get(0)).getSourceUrl();
    this.pics.viewPager.setCurrentItem(0);
    this.pics.indexText.setText("1/" + this.pics.picList.size());
  }
}
