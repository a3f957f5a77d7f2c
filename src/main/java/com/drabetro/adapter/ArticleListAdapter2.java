/*
 * Feeds a list view with LiveInfo rows fetched page by page from the shared ApiClient. Each row
 * shows a title, a source, an optional thumbnail and a title color that marks items already
 * recorded in NewsDealInfoDao. loadFirstPage always asks for page 1, while loadNextPage walks
 * forward from page 2 through the page field, which setPage can reset. getCount and getView read
 * the list given to the constructor, so the caller must add loaded pages to that same list. Rows
 * are recycled through a NewsViewHolder2 stored as the view tag.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.LiveInfo;
import com.drabetro.model.PageRequest;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.List;

public class ArticleListAdapter2 extends PagedAdapter {

	private List items = null;
	Activity activity = null;
	ApiClient dataSource = DrabeTro.getApiClient();
	private ColorStateList normalColor;
	private ColorStateList visitedColor;
	public ArticleListAdapter2(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
		// Both title colors are resolved once here, so getView only swaps references for each row.
		Resources resource = activity.getBaseContext().getResources();
		normalColor = resource.getColorStateList(R.color.text_color);
		visitedColor = resource.getColorStateList(R.color.col_channeldown);

	}
	
	public LiveInfo getItemAt(int position) {
		return (LiveInfo)items.get(position);
	}
	

	@Override
	public List loadFirstPage(PageRequest pr) {
		return dataSource.getLiveList(activity, 1, "");
	}
	
	/**
	 * Next page to request. It starts at 2 because loadFirstPage already fetches page 1.
	 */
	private int page = 2 ;
	@Override
	public List loadNextPage(PageRequest pr) {
		// Post-increment requests the current page and moves on. If the result is empty the
		// counter is moved back, so the next call asks for the same page again. Example: page 2 is
		// requested and page becomes 3; an empty result sets it back to 2.
		List results = dataSource.getLiveList(activity, page++, "");
		if(results.size()==0){
			page--;
		}
		return results;
	}
	

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveInfo item = (LiveInfo) items.get(position);
		View rowView = null;
		NewsViewHolder2 holder  = null;
		
		// A row is inflated only when no recycled view is offered. The left or right layout is
		// chosen at that moment, so a recycled row keeps the layout it was first inflated with.
		if (convertView == null) {
			holder =new NewsViewHolder2(this);
			if ("right".equals(AppUtils.getSplashData(activity).getListLayout())) {
				rowView = LayoutInflater.from(activity).inflate(R.layout.live_list_item_rtol, null);
			}else{
				rowView = LayoutInflater.from(activity).inflate(R.layout.live_list_item, null);
			}
			holder.container = (RelativeLayout) rowView.findViewById(R.id.rl_thumbcontainer);
			holder.sourceView = (TextView) rowView.findViewById(R.id.tv_articlelist_item_source);
			holder.titleView = (TextView) rowView.findViewById(R.id.tv_articlelist_item_title);
			holder.timeView = (TextView) rowView.findViewById(R.id.tv_articlelist_item_time);
			holder.commentView = (TextView) rowView.findViewById(R.id.tv_live_commentcount);
			holder.commentContainer = (RelativeLayout) rowView.findViewById(R.id.rl_commentcontainer);
			holder.thumbView = (ImageView) rowView.findViewById(R.id.iv_article_image);
			rowView.setTag(holder);
		}else{
			rowView = convertView ;
			holder =(NewsViewHolder2) rowView.getTag();
		}
		
		// A blank thumb collapses both the image and its container, so the text takes the full row
		// width.
		if (AppUtils.isBlank(item.getThumb())) {
			holder.thumbView.setVisibility(View.GONE);
			holder.container.setVisibility(View.GONE);
		}else{
			holder.thumbView.setVisibility(View.VISIBLE);
			holder.container.setVisibility(View.VISIBLE);
			holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
			try {
				// A thumb containing http goes through the image loader with default_thumb as
				// placeholder. Anything else is treated as a local file path and decoded only if
				// the file exists.
				if (item.getThumb().contains("http")) {
					AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(), holder.thumbView,
							AppUtils.buildImageOptions(R.drawable.default_thumb));
				}else{
					File imgFile = new  File(item.getThumb());
					if(imgFile.exists()){
						Bitmap myBitmap = MediaUtils.decodeSampledBitmap(imgFile);
						holder.thumbView.setImageBitmap(myBitmap);
						
					}
				}
			} catch (Exception e) {
				// If the local branch throws, the thumb string is handed to the network loader as
				// a last attempt.
				AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(), holder.thumbView,
						AppUtils.buildImageOptions(R.drawable.default_thumb));
			}
		}

		// This row never shows the comment count, its container or the time. They are hidden on
		// every bind so recycled rows cannot bring them back.
		holder.commentView.setVisibility(View.GONE);
		holder.commentContainer.setVisibility(View.GONE);
		holder.timeView.setVisibility(View.GONE);
		holder.titleView.setText(item.getTitle());
		holder.sourceView.setText(item.getSource());
		
		//已读的标题换色显示
		NewsDealInfoDao dao = new NewsDealInfoDao(activity);
		if (dao.exists(item.getContentId())){
			holder.titleView.setTextColor(visitedColor);
		}else{
			holder.titleView.setTextColor(normalColor);
		}
		// A store object is opened for each bound row and closed before the view is returned.
		dao.close();
		return rowView;
	}
}
