/*
 * Loads news items for one channel through the shared ApiClient's getContentList. Each NewsItem is
 * bound to a row with title, source, an optional thumbnail, count and time views, and a title
 * color that marks items found in NewsDealInfoDao. loadFirstPage requests page 1, and loadNextPage
 * keeps counting upward from 2. getCount and getView read the list given to the constructor, and
 * rows are recycled through PagedNewsViewHolder.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.model.NewsItem;
import com.drabetro.model.PageRequest;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.List;

public class PagedNewsAdapter extends PagedAdapter {

	private Context context;
	private List items = null;
	Activity activity = null;
	ApiClient dataSource = DrabeTro.getApiClient();
	int channelId;
	String keyword ;
	String tag ;
	private ColorStateList normalColor;
	private ColorStateList highlightColor;
	/**
	 * Here tag comes before keyword in the argument list, the reverse of NewsListAdapter2.
	 */
	public PagedNewsAdapter(Activity activity, Context context, List items, int channelId, String tag, String keyword) {
		this.context = context;
		this.items = items;
		this.activity = activity;
		this.channelId =channelId;
		this.keyword = keyword;
		this.tag = tag;
		Resources resource = activity.getBaseContext().getResources();
		normalColor = resource.getColorStateList(R.color.text_color);
		highlightColor = resource.getColorStateList(R.color.col_channeldown);
	}

	public NewsItem getItemAt(int position) {
		return (NewsItem)items.get(position);
	}
	
	boolean enabled=true;

	@Override
	public List loadFirstPage(PageRequest pr) {
		// The first page is requested with an empty fifth argument, while later pages send the
		// stored tag in that position.
		return dataSource.getContentList(activity, channelId, 1, keyword, "");
	}
	
	private int page = 2 ;
	@Override
	public List loadNextPage(PageRequest pr) {
		// The counter advances on every call whatever comes back. After an empty page the next
		// call asks for the page after it; for example, page 2 is requested, then page 3, even if
		// page 2 was empty.
		return dataSource.getContentList(activity, channelId, page++, keyword, this.tag);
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
		NewsItem item = (NewsItem) items.get(position);
		View rowView = null;
		PagedNewsViewHolder holder  = null;
		
		if (convertView == null) {
			holder =new PagedNewsViewHolder(this);
			// The left or right layout is chosen only when a new row is inflated. Recycled rows
			// keep theirs and read the holder back from the tag.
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
			holder =(PagedNewsViewHolder) rowView.getTag();
		}
		
		// Only a blank thumb hides the picture here; the value offline gets no special handling.
		if (AppUtils.isBlank(item.getThumb())) {
			holder.thumbView.setVisibility(View.GONE);
			holder.container.setVisibility(View.GONE);
		}else{
			holder.thumbView.setVisibility(View.VISIBLE);
			holder.container.setVisibility(View.VISIBLE);
			holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
			try {
				// Any string containing http goes to the image loader with default_thumb as
				// placeholder. Other strings are decoded as local files when the file exists.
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
				// If loading throws, the string is passed to the network loader as a fallback.
				AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(), holder.thumbView,
						AppUtils.buildImageOptions(R.drawable.default_thumb));
			}
		}

		AppUtils.bindNewsCount(activity, item, holder.timeView, holder.commentView);
		
		holder.titleView.setText(item.getTitle());
		holder.sourceView.setText(item.getSource());
		// The read-state store is opened and closed for each bound row.
		NewsDealInfoDao dao = new NewsDealInfoDao(activity);
		if (dao.exists(item.getContentId())){
			holder.titleView.setTextColor(highlightColor);
		}else{
			holder.titleView.setTextColor(normalColor);
		}
		dao.close();
		
		return rowView;
	}
}
