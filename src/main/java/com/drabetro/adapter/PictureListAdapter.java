/*
 * Shows each PictureItem in the list as a row with a network-loaded image; clicking any row opens
 * the full picture list through PictureClickListener.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabetro.android.R;
import com.drabetro.model.PictureItem;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;

/**
 * 
 * 功能：图片列表的 Adapter
 *
 */
public class PictureListAdapter extends BaseAdapter {
  ArrayList pictures;
  Activity activity;
  
  public PictureListAdapter(Activity activity, ArrayList pictures) {
    this.activity = activity;
    this.pictures = pictures;
  }
  
  /**
   * Casts without checking, so the list must hold only PictureItem objects.
   */
  public PictureItem getPictureAt(int position) {
    return (PictureItem) pictures.get(position);
  }
  
  @Override
  public int getCount() {
      return pictures.size();
  }
  
  @Override
  public Object getItem(int position) {
      return getPictureAt(position);
  }

  @Override
  public long getItemId(int position) {
      return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PictureItem picture = (PictureItem) pictures.get(position);
    
    // convertView is not reused, so every call inflates a fresh row and attaches a new listener.
    View view = LayoutInflater.from(activity).inflate(R.layout.photo_list_item, null);
    ImageView imageView = (ImageView) view.findViewById(R.id.weibo_photo);
    AppUtils.displayNetworkImage(AppUtils.getImageLoader(),
        picture.getUrl(), imageView, AppUtils.buildImageOptions(R.drawable.article_image));
    // The listener holds only the adapter, so any row click opens the same full list.
    view.setOnClickListener(new PictureClickListener(this));
    
    return view;
  }
}
