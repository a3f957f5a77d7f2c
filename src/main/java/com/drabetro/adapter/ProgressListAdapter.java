/*
 * Lists DownloadTask progress rows, each with a title, a percent label and a progress bar, and
 * reuses row views through ProgressViewHolder.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.DownloadTask;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;

public class ProgressListAdapter extends BaseAdapter {
  private ArrayList items;
  private LayoutInflater inflater = null;
  
  public ProgressListAdapter(ArrayList items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
  
  @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadTask item = (DownloadTask) items.get(position);
		View view;
		final ProgressViewHolder viewHolder;

		if (convertView == null) {
		  viewHolder = new ProgressViewHolder(this);
			view = inflater.inflate(R.layout.progress_list_item, null);
			viewHolder.titleView = (TextView) view
					.findViewById(R.id.progress_description);
			viewHolder.percentView = (TextView) view
					.findViewById(R.id.progress_status);
			viewHolder.progressBar = (ProgressBar) view
					.findViewById(R.id.progress_bar);
			viewHolder.statusIcon = (ImageView) view
					.findViewById(R.id.status_icon);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ProgressViewHolder) view.getTag();
		}
		
		// The last row hides its status icon while every other row shows it; both branches are
		// needed because recycled rows keep their previous visibility.
		if(position == items.size() - 1) {
		  viewHolder.statusIcon.setVisibility(View.GONE);
		} else {
		  viewHolder.statusIcon.setVisibility(View.VISIBLE);
		}
		// 设置标题和百分比
		viewHolder.titleView.setText(item.getTitle());
		// The percent is shown as text with a trailing "%", e.g. "40%", separately from the bar.
		viewHolder.percentView.setText(item.getPercent() + "%");
		
		// AppUtils.toInt converts the percent for the bar; if it throws, the stack trace is
		// printed and the bar keeps whatever progress it had.
		try {
		  viewHolder.progressBar.setProgress(AppUtils.toInt(item.getPercent()));
		} catch (Exception e) {
		  e.printStackTrace();
		}
		
		return view;
	}
}
