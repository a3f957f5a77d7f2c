/*
 * Handles a download request from the about-us web view: it checks storage, then network, and only
 * then hands the URL to an AboutUsDownloadTask.
 */
package com.drabetro.android;

import android.webkit.DownloadListener;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

class AboutUsDownloadListener implements DownloadListener {
    final DrabeTroAboutUs aboutUs;

    AboutUsDownloadListener(DrabeTroAboutUs us) {
        aboutUs = us;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
        // Storage is checked before network, so when there is no external storage the user sees
        // only the storage message, whatever the connection state.
        if(!MediaUtils.isExternalStorageMounted()){
            AppUtils.showToastText(aboutUs.activity, aboutUs.activity.getString(R.string.sdcard_not_exist));
            return;
        }
        if (AppUtils.isNetworkConnected(aboutUs.activity)) {
            // Only the URL reaches the task; the user agent, disposition, MIME type and length are
            // dropped.
            AboutUsDownloadTask task = new AboutUsDownloadTask(
                    aboutUs);
            task.execute(url);
        } else {
            AppUtils.showToastText(aboutUs.activity, aboutUs.activity.getString(R.string.network_valid));
        }

    }

}
