/*
 * Supplies rows of WeiboItem posts for a keyword, each showing an avatar, name, verified badge,
 * time and content with highlighted links, topics and mentions. Pages come from
 * ApiClient.getWeiboComments: the first with empty cursor strings, later ones with the last id and
 * time carried by the previous TopicQuery. Each page is returned as a one-element list holding the
 * service's result, and row views are reused through WeiboViewHolder.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.TopicQuery;
import com.drabetro.model.PageRequest;
import com.drabetro.model.WeiboUser;
import com.drabetro.model.WeiboItem;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiboListAdapter extends PagedAdapter {
    
    Activity activity;
    ApiClient service;
    /**
     * The keyword is passed unchanged to every getWeiboComments call.
     */
    private String keyword;
    private List items;
    boolean showHeader = true;

    public WeiboListAdapter(String keyword, Activity activity, List weibos) {
        this.items = weibos;
        this.activity = activity;
        service = DrabeTro.getApiClient();
        this.keyword = keyword;
    }

    public WeiboItem getItemAt(int position) {
        return (WeiboItem) items.get(position);
    }

    @Override
    public List loadFirstPage(PageRequest previous) {
        List firstPage = new ArrayList();
        firstPage.add(service.getWeiboComments(keyword, "", ""));

        return firstPage;
    }

    @Override
    public List loadNextPage(PageRequest previous) {
        // The previous request must be a TopicQuery or the cast throws; its last id and time act
        // as the cursor.
        TopicQuery query = (TopicQuery) previous;
        List nextPage = new ArrayList();
        nextPage.add(service.getWeiboComments(keyword, query.getLastId(), query.getLastTime()));

        return nextPage;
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
    public boolean isEnabled(int position) {
        // Position 0 is always disabled, so the first row cannot be clicked or selected; other
        // rows defer to the base class.
        if(position == 0) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;

        WeiboItem weibo = (WeiboItem) items.get(position);
        WeiboUser author = weibo.getUser();
        final WeiboViewHolder viewHolder;

        if(convertView == null) {
            viewHolder = new WeiboViewHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.tweet_list_item, null);
            viewHolder.avatarView = (ImageView)view.findViewById(R.id.post_avatar);
            viewHolder.badgeView = (ImageView)view.findViewById(R.id.auth_badge);
            viewHolder.nameView = (TextView)view.findViewById(R.id.post_username);
            viewHolder.timeView = (TextView)view.findViewById(R.id.post_pubtime);
            viewHolder.contentView = (TextView)view.findViewById(R.id.post_content);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (WeiboViewHolder)view.getTag();
        }

        viewHolder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppUtils.displayNetworkImage(AppUtils.getImageLoader(), author.getAvatarUrl(),
          				viewHolder.avatarView, AppUtils.buildImageOptions(R.drawable.article_image));
        viewHolder.nameView.setText(author.getName());
        
        // Verified type 1 gets the blue tick; any other type clears the background with resource
        // 0, so a recycled row does not keep an old badge.
        if(author.getVerifiedType() == 1) {
            viewHolder.badgeView.setBackgroundResource(R.drawable.bluetick);
        }else {
            viewHolder.badgeView.setBackgroundResource(0);
        }
        
        // If formatting the publish time throws, the time label is left as it was.
        try {
          viewHolder.timeView.setText(DateUtils.formatTimestamp(weibo.getPubTime()));
        } catch (Exception e) {  
        }
        
        try {
          // The pattern matches http or https links, #...# topics taken as short as possible, and
          // @ names made of CJK characters, word characters or hyphens.
          Matcher matcher = Pattern.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)").matcher(weibo.getContent());
          SpannableString content = new SpannableString(weibo.getContent());
          
          // Every match gets the same fixed foreground colour span; SPAN_EXCLUSIVE_EXCLUSIVE keeps
          // the colour from spreading to text inserted at its edges.
          while(matcher.find()) {
            content.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 92, 124)), matcher.start(), matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
          }
          
          viewHolder.contentView.setText(content);

        } catch (Exception e) {
          // Any failure while building the spans falls back to the plain content text.
          viewHolder.contentView.setText(weibo.getContent());
        }

        return view;
    }

}
