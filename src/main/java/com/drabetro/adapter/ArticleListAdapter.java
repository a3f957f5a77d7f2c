/*
 * Feeds a paged list of NewsItem rows to a list view, showing title, summary, optional thumbnail
 * and comment count, with pages fetched through the shared ApiClient. loadFirstPage always asks
 * for page 1, and loadNextPage walks forward from pageIndex, which setPageIndex can reposition.
 * getView reuses rows through ArticleViewHolder and opens a NewsDealInfoDao for each row to colour
 * the title as read or unread.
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
import com.drabetro.model.NewsItem;
import com.drabetro.model.PageRequest;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.List;

public class ArticleListAdapter extends PagedAdapter {
    /**
     * Starts at 2 because loadFirstPage fetches page 1 itself.
     */
    private int pageIndex = 2;
    Activity activity;
    ApiClient service;
    private List items;
    int pageSize;
    
    private ColorStateList normalColor;
    private ColorStateList readColor;

    public ArticleListAdapter(Activity activity, List articles, int pageSize) {
        this.activity = activity;
        service = DrabeTro.getApiClient();
        this.items = articles;
        this.pageSize = pageSize;
        
        // Both colour lists are resolved once here, so getView only swaps references for each row.
        Resources res = activity.getBaseContext().getResources();
        normalColor = res.getColorStateList(R.color.title);
        readColor = res.getColorStateList(R.color.read);
    }

    public NewsItem getItemAt(int position) {
        return (NewsItem) items.get(position);
    }

    @Override
    public List loadFirstPage(PageRequest previous) {
        // The previous request is ignored; this is always page 1, with an empty string argument
        // and the configured pageSize.
        return service.getSurveyOrVoteList(activity, 1, "", pageSize);
    }

    public void bindComments(NewsItem item, TextView commentsView) {
        int commentsCount = item.getComments();

        // Zero hides the label; otherwise it reads as the count, two spaces and the localized
        // comments word.
        if (commentsCount == 0) {
            commentsView.setVisibility(View.GONE);
        } else {
            commentsView.setVisibility(View.VISIBLE);
            commentsView.setText(commentsCount + "  "
                    + activity.getString(R.string.comments));
        }
    }

    @Override
    public List loadNextPage(PageRequest previous) {
        // Fetches the current index and then advances it, e.g. 2 fetches page 2 and leaves 3; an
        // empty page rolls the index back, so the next call retries that page.
        List nextPage = service.getSurveyOrVoteList(activity, pageIndex++, "",
                pageSize);
        if (nextPage.size() == 0) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        NewsItem item = (NewsItem) items.get(position);
        final ArticleViewHolder viewHolder;

        if(convertView == null) {
            viewHolder = new ArticleViewHolder(this);
            // The layout variant follows the splash data's image alignment and is fixed when the
            // row is first inflated; recycled rows keep the variant they were created with.
            if("right".equals(AppUtils.getSplashData(activity).getImageAlign())){
			    view = LayoutInflater.from(activity).inflate(R.layout.article_list_item, null);
            }else{
			    view = LayoutInflater.from(activity).inflate(R.layout.article_list_item_left, null);
            }
            viewHolder.imageLayout = (RelativeLayout) view.findViewById(R.id.list_image_layout);
            viewHolder.subtitleView = (TextView)view.findViewById(R.id.article_summary);
            viewHolder.titleView = (TextView)view.findViewById(R.id.article_title);
            viewHolder.commentsView = (TextView)view.findViewById(R.id.comments);
            viewHolder.spareView = (TextView)view.findViewById(R.id.spare);
            viewHolder.spareView.setVisibility(View.GONE);
            viewHolder.imageView = (ImageView)view.findViewById(R.id.article_image);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ArticleViewHolder)view.getTag();
        }

        // A blank thumbnail collapses both the image and its container.
        if (AppUtils.isBlank(item.getThumb())){
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.imageLayout.setVisibility(View.GONE);
        }else{
            try {
                // A thumbnail containing "http" goes through the image loader; anything else is
                // treated as a local path and decoded only if the file exists.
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
                // Any exception from decoding or loading retries the same string through the
                // network loader.
                AppUtils.displayNetworkImage(AppUtils.getImageLoader(), item.getThumb(),
                    viewHolder.imageView, AppUtils.buildImageOptions(R.drawable.article_image));
            }
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        bindComments(item, viewHolder.commentsView);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.subtitleView.setText(item.getDescription());
        
        // A row counts as read when its content id is in the store; the DAO is closed right after
        // this lookup.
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
