/*
 * Feeds a paged list of MediaItem rows to a list view, showing title, summary, optional thumbnail,
 * comment count and a minutes:seconds duration badge. Pages come from the shared ApiClient's video
 * list: loadFirstPage always fetches page 1, and loadNextPage advances pageIndex, which
 * setPageIndex can reset. getView reuses rows through MediaViewHolder and opens a NewsDealInfoDao
 * to colour the title as read or unread.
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
import com.drabetro.model.MediaItem;
import com.drabetro.model.PageRequest;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.List;

public class MediaListAdapter extends PagedAdapter {
  Activity activity;
  ApiClient service;
  private List items;
  /**
   * Starts at 2 because the first page is fetched separately as page 1.
   */
  private int pageIndex = 2;
  
  private ColorStateList normalColor;
  private ColorStateList readColor;
  
  public MediaListAdapter(Activity activity, List videos) {
    this.activity = activity;
    this.items = videos;
    service = DrabeTro.getApiClient();
    
    Resources res = activity.getBaseContext().getResources();
    normalColor = res.getColorStateList(R.color.title);
    readColor = res.getColorStateList(R.color.read);
  }

  public MediaItem getItemAt(int position) {
    return (MediaItem) items.get(position);
  }
  
  @Override
  public List loadFirstPage(PageRequest previous) {
    // The previous request is ignored; this is always page 1, with an empty string argument.
    return service.getVideoList(activity, 1, "");
  }
  
  public void bindStats(MediaItem item, TextView commentsView,
                        TextView durationView, RelativeLayout durationLayout) {
    int commentsCount = item.getCommentCount();
    // Zero comments hides the label; otherwise it shows the count, two spaces and the localized
    // comments word.
    if(commentsCount == 0) {
      commentsView.setVisibility(View.GONE);
    }else {
      commentsView.setVisibility(View.VISIBLE);
      commentsView.setText(commentsCount + "  " + activity.getString(R.string.comments));
    }
    
    int duration = item.getDuration();
  
    // The duration is in seconds and is split into minutes and zero-padded seconds, e.g. 125
    // becomes "2:05"; zero or a negative value hides both the text and its container.
    if(duration > 0) {
      durationLayout.setVisibility(View.VISIBLE);
      durationView.setVisibility(View.VISIBLE);
      durationView.setText(String.format("%d:%02d", duration / 60, duration % 60));
    }else {
      durationView.setVisibility(View.GONE);
      durationLayout.setVisibility(View.GONE);
    }
  }
  
  @Override
  public List loadNextPage(PageRequest previous) {
    // Fetches the current index and then advances it; an empty result rolls the index back, so the
    // same page is requested next time.
    List nextPage = service.getVideoList(activity, pageIndex++, "");
    if(nextPage.size() == 0) {
        pageIndex--;
    }
    return nextPage;
  }
  
  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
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
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view;
    
    MediaItem item = (MediaItem) items.get(position);
    final MediaViewHolder viewHolder;
    
    if(convertView == null) {
      viewHolder = new MediaViewHolder(this);
      // The layout variant follows the splash data's image alignment and is fixed when the row is
      // first inflated.
      if("right".equals(AppUtils.getSplashData(activity).getImageAlign())){
			  view = LayoutInflater.from(activity).inflate(R.layout.media_item, null);
      }else{
			  view = LayoutInflater.from(activity).inflate(R.layout.media_item_left, null);
      }
      viewHolder.imageLayout = (RelativeLayout) view.findViewById(R.id.list_image_layout);
	    viewHolder.subtitleView = (TextView)view.findViewById(R.id.article_summary);
	    viewHolder.titleView = (TextView)view.findViewById(R.id.article_title);
	    viewHolder.commentsView = (TextView)view.findViewById(R.id.comments);
	    viewHolder.durationView = (TextView)view.findViewById(R.id.video_duration);
      viewHolder.durationLayout = (RelativeLayout)view.findViewById(R.id.video_duration_layout);
	    viewHolder.imageView = (ImageView)view.findViewById(R.id.article_image);
	    view.setTag(viewHolder);
    }else {
      view = convertView;
      viewHolder = (MediaViewHolder)view.getTag();
    }
    
    if (AppUtils.isBlank(item.getThumb())){
    	viewHolder.imageView.setVisibility(View.GONE);
        viewHolder.imageLayout.setVisibility(View.GONE);
    }else{
        // Visibility and scale type are set before loading; a thumbnail containing "http" is
        // loaded from the network, and anything else is loaded as an existing local file.
        viewHolder.imageView.setVisibility(View.VISIBLE);
    	viewHolder.imageLayout.setVisibility(View.VISIBLE);
    	viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    	try {
        	if(item.getThumb().contains("http")){
        		AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(),
              viewHolder.imageView, AppUtils.buildImageOptions(R.drawable.article_image));
        	}else{
        		File f = new File(item.getThumb());
        		if(f.exists()){
        			Bitmap bm = MediaUtils.decodeSampledBitmap(f);
        			viewHolder.imageView.setImageBitmap(bm);
        		}
        	}
    	}catch(Exception e) {
    		// Any exception from decoding or loading retries the same string through the network
    		// loader.
    		AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(),
            viewHolder.imageView, AppUtils.buildImageOptions(R.drawable.article_image));
    	}
    }
    bindStats(item, viewHolder.commentsView, viewHolder.durationView, viewHolder.durationLayout);
    viewHolder.titleView.setText(item.getTitle());
    viewHolder.subtitleView.setText(item.getSummary());
    
    // Read state comes from whether the content id is in the store; the DAO is closed straight
    // after the check.
    NewsDealInfoDao ndidao = new NewsDealInfoDao(activity);
    if (ndidao.exists(item.getContentId())){
        viewHolder.titleView.setTextColor(readColor);
    }else{
    	viewHolder.titleView.setTextColor(normalColor);
    }
    ndidao.close();

    return view;
  }
}
