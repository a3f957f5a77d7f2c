/*
 * Applies UI updates for HomeFragment, keyed by the message codes that the fragment's load methods
 * and retry click post. It reads and writes the fragment's package-visible views and lists
 * directly, so those fields must be set before any message is handled.
 */
package com.drabetro.view.drag;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.util.AppUtils;

class HomeHandler extends Handler {
    
    final HomeFragment fragment;

    HomeHandler(HomeFragment homeFragment) {
        super();
        
        this.fragment = homeFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;
               
        // Message 0 means the news list is loaded; the retry image shows only when both the news
        // cache and the slides are empty.
        case 0:
            fragment.progressBar.setVisibility(View.GONE);
            fragment.updateVisibility();
            fragment.adapter.notifyDataSetChanged();
            
            if (((AppUtils.isEmpty(fragment.cacheList)) || (fragment.cacheList.size() == 0)) && (fragment.items.size() == 0)) {
                fragment.retryImage.setVisibility(View.VISIBLE);
            } else {
                fragment.retryImage.setVisibility(View.GONE);
            }
            break;
            
        // Message 2 takes the slide list from the last network response and then rebuilds the
        // gallery from it.
        case 2:
            fragment.items = fragment.response.getList();
            fragment.updateGallery();
            break;
            
        case 3:
            fragment.updateGallery();
            break;
            
        case 4:
            fragment.progressBar.setVisibility(View.GONE);
            AppUtils.showToastText(fragment.activity, fragment.activity.getString(2131099802));
            break;
            
        // Message 5 hides only the gallery container and leaves the header's visibility unchanged.
        case 5:
            fragment.galleryContainer.setVisibility(View.GONE);
            break;
            
        // Message 6 means the database had no slides. Retry is shown here, and a later message 0
        // hides it again if news items exist.
        case 6:
            fragment.galleryContainer.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.retryImage.setVisibility(View.VISIBLE);
            break;
            
        // Message 7 means there was no network at start; retry is shown only when there is no
        // cached news.
        case 7:
            AppUtils.showToastText(fragment.activity, fragment.activity.getString(2131099802));
            
            if ((AppUtils.isEmpty(fragment.cacheList)) || (fragment.cacheList.size() == 0)) {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.retryImage.setVisibility(View.VISIBLE);
            } else {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.retryImage.setVisibility(View.GONE);
            }
            break;
            
        // Message 8 ends both pull directions after a failed refresh and still updates the time
        // label.
        case 8:
            AppUtils.showToastText(fragment.activity, fragment.activity.getString(2131099802));
            
            fragment.pullListView.onPullDownRefreshComplete();
            fragment.pullListView.onPullUpRefreshComplete();
            fragment.updateRefreshTime();
            break;
        }
    }

}
