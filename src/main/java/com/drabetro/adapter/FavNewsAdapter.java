/*
 * Binds stored favorites to a list, reading CollectEntity rows through DbAccess.loadFavList with
 * DrabeTroFavNews.pageSize rows per page, in ascending id order. loadFirstPage and loadPage only
 * return a batch. The caller must add it to the list passed to the constructor, which getCount and
 * getView read. Each row shows title, source, an optional thumbnail, time and comment state from
 * AppUtils.bindCommentStatus, and a title color that marks items found in NewsDealInfoDao.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTroFavNews;
import com.drabetro.android.R;
import com.drabetro.database.DbAccess;
import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.CollectEntity;
import com.drabetro.model.NewsItem;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.List;

public class FavNewsAdapter extends BaseAdapter {
	@SuppressWarnings("rawtypes")
	private List items = null;
	/**
	 * Sort clause passed to every favorites query; "id asc" returns favorites in ascending id
	 * order.
	 */
	private String sortOrder="id asc" ;
	Activity activity = null;
	private Context context;
	private ColorStateList normalColor;
	private ColorStateList highlightColor;
	public FavNewsAdapter(Activity activity, Context context, List items) {
		this.context = context;
		this.items = items;
		this.activity=activity;
		Resources resource = activity.getBaseContext().getResources();
		normalColor = resource.getColorStateList(R.color.text_color);
		highlightColor = resource.getColorStateList(R.color.col_channeldown);
	}
	
	public NewsItem getItemAt(int position) {
		return (NewsItem)items.get(position);
	}
	
	
	public List loadFirstPage(){
		return DbAccess.loadFavList(activity, 1, DrabeTroFavNews.pageSize, sortOrder);
	}
		
	/**
	 * The argument is shifted by one before querying. loadPage(1) reads page 2, and loadPage(0)
	 * reads the same page as loadFirstPage.
	 */
	public List loadPage(int page) {
		return 	DbAccess.loadFavList(activity, page+1, DrabeTroFavNews.pageSize, sortOrder);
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
		CollectEntity item = (CollectEntity) items.get(position);
		View rowView = null;
		NewsViewHolder2 holder  = null;
		
		// Inflation happens only for new rows, with the left or right layout picked from the
		// splash settings at that time. Recycled rows reuse the holder from their tag.
		if (convertView == null) {
			holder =new NewsViewHolder2(this);
			if ("right".equals(AppUtils.getSplashData(activity).getListLayout())) {
				rowView = LayoutInflater.from(context).inflate(R.layout.article_list_item_rtol, null);
			}else{
				rowView = LayoutInflater.from(context).inflate(R.layout.article_list_item, null);
			}
			holder.container = (RelativeLayout) rowView.findViewById(R.id.rl_thumbcontainer);
			holder.sourceView = (TextView) rowView.findViewById(R.id.tv_articlelist_item_source);
			holder.titleView = (TextView) rowView.findViewById(R.id.tv_articlelist_item_title);
			holder.timeView = (TextView) rowView.findViewById(R.id.tv_articlelist_item_time);
			holder.commentView = (TextView) rowView.findViewById(R.id.tv_commentcount);
			holder.thumbView = (ImageView) rowView.findViewById(R.id.iv_article_image);
			rowView.setTag(holder);
		}else{
			rowView = convertView ;
			holder =(NewsViewHolder2) rowView.getTag();
		}
		// An empty thumb or the literal value offline means there is no picture, so the thumbnail
		// area is collapsed.
		if (AppUtils.isBlank(item.getThumb()) || "offline".equals(item.getThumb()) || "offline"==item.getThumb()) {
			holder.container.setVisibility(View.GONE);
			holder.thumbView.setVisibility(View.GONE);
		}else{
			holder.container.setVisibility(View.VISIBLE);
			holder.thumbView.setVisibility(View.VISIBLE);
			holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
			try {
				// Remote URLs go to the image loader with default_thumb as placeholder. A string
				// that also contains offline falls to the local-file branch instead.
				if (item.getThumb().contains("http") && !item.getThumb().contains("offline")) {
					AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(), holder.thumbView,
							AppUtils.buildImageOptions(R.drawable.default_thumb));
				}else{
					File imgFile = new  File(item.getThumb());
					if(imgFile.exists()){
						Bitmap myBitmap = MediaUtils.decodeSampledBitmap(imgFile);
						holder.thumbView.setImageBitmap(myBitmap);
					}else{
						// A missing local file shows default_thumb, so the ImageView does not keep
						// the picture from the row it was recycled from.
						holder.thumbView.setImageResource(R.drawable.default_thumb);
					}
				}
			} catch (Exception e) {
				// Any failure in the branches above ends with the string being handed to the
				// network loader.
				AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(), holder.thumbView,
						AppUtils.buildImageOptions(R.drawable.default_thumb));
			}
		}

		// Time and comment views are filled by the shared helper from this entity, before title
		// and source are set.
		AppUtils.bindCommentStatus(activity, item, holder.timeView, holder.commentView);
		holder.titleView.setText(item.getTitle());
		holder.sourceView.setText(item.getSource());
		
		//已读的标题换色显示
		NewsDealInfoDao dao = new NewsDealInfoDao(activity);
		if (dao.exists(item.getContentId())){
			holder.titleView.setTextColor(highlightColor);
		}else{
			holder.titleView.setTextColor(normalColor);
		}
		// The read-state store is opened and closed once per bound row.
		dao.close();
		
		return rowView;
	}


}
