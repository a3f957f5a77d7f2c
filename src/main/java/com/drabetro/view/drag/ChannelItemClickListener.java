/*
 * Handles taps on news list rows. It maps the row position to a cached news item, recolors the
 * tapped title with a fixed color list, and opens the content screen chosen by the item's model
 * id. Items with model id 1 open even without a network, while all others need the network and
 * show a toast when it is missing.
 */
package com.drabetro.view.drag;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.model.NewsItem;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    
     final HomeFragment fragment;

     ChannelItemClickListener(HomeFragment homeFragment) {
         super();
         
         this.fragment = homeFragment;
     }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        
        // position 0 is the list header view
        NewsItem newsItem = (NewsItem) fragment.cacheList.get(position - 1);
        if (!newsItem.getUrl().contains("http")
                && newsItem.getUrl().contains("offline")) {
            intent.putExtra("offlilne", true);
        } else {
            intent.putExtra("offlilne", false);
        }
        
        // The content id is the only item field that is put into the Intent; the model id is
        // passed to the starter as a separate argument.
        intent.putExtra("contentid", newsItem.getContentId());
        ColorStateList readColor = fragment.activity.getResources().getColorStateList(
                2131296342);
        
        TextView titleView = (TextView) view.findViewById(2131165544);
        titleView.setTextColor(readColor);
        
        // Model 1 skips the network check below and always opens.
        if (newsItem.getModelId() == 1) {
            ActivityTransition.startContentActivity(fragment.activity, intent, newsItem.getModelId());
            ActivityTransition.applyTransition(fragment.getActivity(), 0);
            
        } else if (!AppUtils.isNetworkAvailable(fragment.activity)) {
            AppUtils.showToastText(fragment.activity, fragment.activity.getString(2131099802));
            
        } else {
            ActivityTransition.startContentActivity(fragment.activity, intent, newsItem.getModelId());
            ActivityTransition.applyTransition(fragment.getActivity(), 0);
        }
    }

}
