/*
 * Drives paging and image memory for the two-column waterfall in WaterPullActivity by reading and
 * moving that activity's per-column row indexes. Reaching the bottom either adds the next local
 * page or, once reachedEnd is set, requests the next server page through GroupPicLoader. Scrolling
 * keeps images loaded within two screen heights of the visible area and recycles those beyond it.
 */
package com.drabetro.group;

import android.widget.LinearLayout;

import com.drabetro.android.R;

import com.drabetro.model.PageState;
import com.drabetro.util.AppUtils;

class ScrollListener
  implements ScrollCallback
{
	final WaterPullActivity activity;

  ScrollListener(WaterPullActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void onReachBottom()
  {
	// Reaching the bottom does nothing without a network.
	if(AppUtils.isNetworkAvailable(activity)){
      if (this.activity.reachedEnd)
      {
        this.activity.requesting = true;
        this.activity.startProgressDialog(this.activity.getString(R.string.loading), true, null);
        // The server page requested is one past the current page saved under this key.
        PageState record = AppUtils.loadPageState(activity, "last_request_group_pic_time");
	    GroupPicLoader gp = new GroupPicLoader(activity, activity.handler, record.getCurrentPage() + 1);
	    gp.start();
      }else{
        // pageNumber is incremented before use, so the first call adds page 1 after the page 0
        // that initLayout added.
        this.activity.loadPage(++this.activity.pageNumber, this.activity.pageSize);
      }
	}
  }
  // 根据滚动位置加载可见范围附近的图片，回收远离可见范围的图片（列里每行是一个 GroupPicItemView，图片在它里面）
  @Override
  public void onScroll(int l, int t, int oldl, int oldt) {
	  activity.viewHeight = activity.scrollView.getMeasuredHeight();
	  if (t > oldt) {
		  // Downward work starts only past two screen heights. Example: with viewHeight 800 and t
		  // 2000, a row whose cumulative height is at most 3600 is reloaded, and one ending below
		  // 400 is recycled.
		  if (t > activity.viewHeight*2){
			  // Per column and per event, at most one row at topRows is reloaded and advanced,
			  // capped at the last row index, and at most one row at bottomRows is recycled and
			  // advanced.
			  for (int k = 0; k < 2; k++) {
				  LinearLayout column = (LinearLayout) activity.columns.get(k);
				  if(((Integer) activity.rowHeightsPerColumn[k].get(activity.topRows[k])).intValue()<=(t+activity.viewHeight*2) 
						  && ((LinearLayout) activity.columns.get(k)).getChildAt(activity.topRows[k]) instanceof GroupPicItemView){
					  ((GroupPicItemView) ((LinearLayout) activity.columns.get(k)).getChildAt(activity.topRows[k])).getLogo().reloadImage();
	                  activity.topRows[k]=Math.min(activity.topRows[k]+1, activity.rowCounts[k]);
				  }
				  if(((Integer) activity.rowHeightsPerColumn[k].get(activity.bottomRows[k])).intValue()
						  <(t-activity.viewHeight*2)
						  	 &&column.getChildAt(activity.bottomRows[k]) instanceof GroupPicItemView){
					  ((GroupPicItemView) column.getChildAt(activity.bottomRows[k])).getLogo().recycleImage();
					  activity.bottomRows[k]++;
				  }
			  }
		  }
	  } else if (t>activity.viewHeight*2) {
		  for (int j = 0; j < 2; j++) {
			  LinearLayout column = (LinearLayout) activity.columns.get(j);
			  if(((Integer) activity.rowHeightsPerColumn[j].get(activity.topRows[j])).intValue()>(t+activity.viewHeight*2) 
					  && column.getChildAt(activity.topRows[j]) instanceof GroupPicItemView){
				  ((GroupPicItemView) column.getChildAt(activity.topRows[j])).getLogo().recycleImage();
	              activity.topRows[j]--;
			  }
			  if(((Integer) activity.rowHeightsPerColumn[j].get(activity.bottomRows[j])).intValue()
					  >=(t-activity.viewHeight*2)
					  	&&column.getChildAt(activity.bottomRows[j]) instanceof GroupPicItemView){
				  ((GroupPicItemView) column.getChildAt(activity.bottomRows[j])).getLogo().reloadImage();
				  activity.bottomRows[j]=Math.max(activity.bottomRows[j]-1, 0);
			  }
		  }
	  }
	  // Within the first screen, the first three rows of each column are reloaded whatever the
	  // indexes say.
	  if(t < activity.viewHeight){
          for(int i=0;i<2;i++){
              LinearLayout column = (LinearLayout)activity.columns.get(i);
              for (int m = 0; m < 3; m++){
                  if(column.getChildAt(m) instanceof GroupPicItemView){
                      ((GroupPicItemView) column.getChildAt(m)).getLogo().reloadImage();
                  }
              }
          }
      }
  }
  @Override
  public void onPullStart()
  {
  }
  @Override
  public void onPullEnd()
  {
  }
}
