/*
 * Shows stored PushMessage entries as list rows, reusing the article row layouts with the
 * thumbnail area always hidden. loadPage reads a batch through DbAccess.loadMessages with
 * DrabeTroMessage.pageSize rows and returns it without touching the items list, which getCount and
 * getView read. Each row shows the message title, its alert text in the source slot, time and
 * comment views set by AppUtils.bindArticleStatus, and a title color chosen from the message
 * status.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTroMessage;
import com.drabetro.android.R;
import com.drabetro.database.DbAccess;
import com.drabetro.database.MessageDao;
import com.drabetro.model.PushMessage;
import com.drabetro.util.AppUtils;

import java.util.List;

public class ListItemAdapter extends BaseAdapter {
	private List items = null;
	Activity activity = null;
	private Context context;
	private ColorStateList normalColor;
	private ColorStateList highlightColor;
	public ListItemAdapter(Activity activity, Context context, List items) {
		this.context = context;
		this.items = items;
		this.activity=activity;
		Resources resource = activity.getBaseContext().getResources();
		normalColor = resource.getColorStateList(R.color.text_color);
		highlightColor = resource.getColorStateList(R.color.col_channeldown);
	}
	
	public PushMessage getItemAt(int position) {
		return (PushMessage)items.get(position);
	}
	
	/**
	 * The page number is passed through unchanged here, unlike FavNewsAdapter.loadPage, which adds
	 * one.
	 */
	public List loadPage(int page) {
		return 	DbAccess.loadMessages(activity,page, DrabeTroMessage.pageSize);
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
		PushMessage item = (PushMessage) items.get(position);
		View rowView = null;
		NewsViewHolder2 holder  = null;
		
		// Inflation and the left or right layout choice happen only for new rows. Recycled rows
		// keep their original layout and holder.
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
		
		// Messages have no thumbnail. Container and image are hidden on every bind, which also
		// clears a visible state left on a recycled row.
		holder.container.setVisibility(View.GONE);
		holder.thumbView.setVisibility(View.GONE);

		AppUtils.bindArticleStatus(activity, item, holder.timeView, holder.commentView);
		holder.titleView.setText(item.getTitle());
		// The source slot shows the message alert text.
		holder.sourceView.setText(item.getAlert());
		//已读的消息标题换色显示
		MessageDao dao=new MessageDao(activity);
		// Status 1 selects the highlight color, and every other value uses the normal color.
		if (item.getStatus()==1){
			holder.titleView.setTextColor(highlightColor);
		}else{
			holder.titleView.setTextColor(normalColor);
		}
		dao.close();
		
		
		return rowView;
	}
}
