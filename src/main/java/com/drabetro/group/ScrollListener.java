package com.drabetro.group;

import android.widget.LinearLayout;

import com.drabetro.android.R;

import com.drabetro.model.PageState;
import com.drabetro.util.AppUtils;

class ScrollListener
  implements ScrollCallback
{
	final WaterPullActivity activity;

  ScrollListener(WaterPullActivity paramFlowActivity)
  {
    this.activity = paramFlowActivity;
  }
  @Override
  public void onReachBottom()
  {
	if(AppUtils.isNetworkAvailable(activity)){
      if (this.activity.reachedEnd)
      {
        this.activity.requesting = true;
        this.activity.startProgressDialog(this.activity.getString(R.string.loading), true, null);
        PageState record = AppUtils.loadPageState(activity, "last_request_group_pic_time");
	    GroupPicLoader gp = new GroupPicLoader(activity, activity.handler, record.getPage() + 1);
	    gp.start();
      }else{
        WaterPullActivity flowactivity = this.activity;
        WaterPullActivity _tmp = this.activity;
        int i = 1 + _tmp.pageNumber;
        _tmp.pageNumber = i;
        flowactivity.loadPage(i, this.activity.pageSize);
      }
	}
  }
  // 根据滚动位置加载可见范围附近的图片，回收远离可见范围的图片（列里每行是一个 GroupPicItemView，图片在它里面）
  @Override
  public void onScroll(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
	  activity.viewHeight = activity.scrollView.getMeasuredHeight();
	  if (paramInt2 > paramInt4) {
		  if (paramInt2 > activity.viewHeight*2){
			  for (int k = 0; k < 2; k++) {
				  LinearLayout localLinearLayout2 = (LinearLayout) activity.columns.get(k);
				  if(((Integer) activity.rowHeightsPerColumn[k].get(activity.topRows[k])).intValue()<=(paramInt2+activity.viewHeight*2) 
						  && ((LinearLayout) activity.columns.get(k)).getChildAt(activity.topRows[k]) instanceof GroupPicItemView){
					  ((GroupPicItemView) ((LinearLayout) activity.columns.get(k)).getChildAt(activity.topRows[k])).getLogo().reloadImage();
	                  activity.topRows[k]=Math.min(activity.topRows[k]+1, activity.rowCounts[k]);
				  }
				  if(((Integer) activity.rowHeightsPerColumn[k].get(activity.bottomRows[k])).intValue()
						  <(paramInt2-activity.viewHeight*2)
						  	 &&localLinearLayout2.getChildAt(activity.bottomRows[k]) instanceof GroupPicItemView){
					  ((GroupPicItemView) localLinearLayout2.getChildAt(activity.bottomRows[k])).getLogo().recycleImage();
					  activity.bottomRows[k]++;
				  }
			  }
		  }
	  } else if (paramInt2>activity.viewHeight*2) {
		  for (int j = 0; j < 2; j++) {
			  LinearLayout localLinearLayout1 = (LinearLayout) activity.columns.get(j);
			  if(((Integer) activity.rowHeightsPerColumn[j].get(activity.topRows[j])).intValue()>(paramInt2+activity.viewHeight*2) 
					  && localLinearLayout1.getChildAt(activity.topRows[j]) instanceof GroupPicItemView){
				  ((GroupPicItemView) localLinearLayout1.getChildAt(activity.topRows[j])).getLogo().recycleImage();
	              activity.topRows[j]--;
			  }
			  if(((Integer) activity.rowHeightsPerColumn[j].get(activity.bottomRows[j])).intValue()
					  >=(paramInt2-activity.viewHeight*2)
					  	&&localLinearLayout1.getChildAt(activity.bottomRows[j]) instanceof GroupPicItemView){
				  ((GroupPicItemView) localLinearLayout1.getChildAt(activity.bottomRows[j])).getLogo().reloadImage();
				  activity.bottomRows[j]=Math.max(activity.bottomRows[j]-1, 0);
			  }
		  }
	  }
	  if(paramInt2 < activity.viewHeight){
          for(int i=0;i<2;i++){
              LinearLayout localLinearLayout3 = (LinearLayout)activity.columns.get(i);
              for (int m = 0; m < 3; m++){
                  if(localLinearLayout3.getChildAt(m) instanceof GroupPicItemView){
                      ((GroupPicItemView) localLinearLayout3.getChildAt(m)).getLogo().reloadImage();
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
