/*
 * Image view for one waterfall cell that loads its bitmap on a separate ImageLoadThread and frees
 * it when recycled. reloadImage starts a new load only after the bitmap has been released, so
 * cells that come back into range fetch again while loaded cells are left alone.
 */
package com.drabetro.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drabetro.util.ImageLoadTask;

/**
 * 瀑布流中的图片，离开可见范围时回收位图，回到附近时重新加载
 */
public class FlowView extends ImageView
{
  Context context;
  FlowTag flowTag;
  Bitmap bitmap;
  private int rowIndex;
  private int columnIndex;

  public FlowView(Context context)
  {
    super(context);
    this.context = context;
  }

  static Bitmap loadBitmap(String url) throws Exception
  {
    return ImageLoadTask.loadFromSource(url).getBitmap();
  }

  public FlowTag getFlowTag()
  {
    return flowTag;
  }

  public void setFlowTag(FlowTag flowTag)
  {
    this.flowTag = flowTag;
  }

  public void setRowIndex(int rowIndex)
  {
    this.rowIndex = rowIndex;
  }

  public void setColumnIndex(int columnIndex)
  {
    this.columnIndex = columnIndex;
  }

  public void loadImage()
  {
    new ImageLoadThread(this).start();
  }

  public void reloadImage()
  {
    if (bitmap == null)
      loadImage();
  }

  public void recycleImage()
  {
    // The view is cleared before the bitmap is recycled, so it does not draw a recycled bitmap.
    setImageBitmap(null);
    if (bitmap != null && !bitmap.isRecycled())
      bitmap.recycle();
    bitmap = null;
  }
}
