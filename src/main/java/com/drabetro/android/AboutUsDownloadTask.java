/*
 * Downloads the file at the first URL on a worker thread. Back on the UI thread, it asks the
 * system to open the file as an Android package so the user can install it.
 */
package com.drabetro.android;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.drabetro.util.AppUtils;
import com.drabetro.util.DownloadHelper;

import java.io.File;

/**
 * 下载关于页面中的安装包，完成后打开安装
 */
class AboutUsDownloadTask extends AsyncTask<String, Integer, File> {
    final DrabeTroAboutUs aboutUs;

    AboutUsDownloadTask(DrabeTroAboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }

    @Override
    protected File doInBackground(String... urls) {
        try {
            // Passes the app version from the cached splash config to the download helper along
            // with the URL; any exception, including an empty URL array, yields null.
            return DownloadHelper.downloadFile(urls[0], AppUtils.getSplashData(aboutUs.activity).getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // Null means the download failed, so a network toast is shown instead of the install
        // prompt.
        if (file == null) {
            AppUtils.showToastText(aboutUs.activity, aboutUs.getString(R.string.network_valid));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        aboutUs.startActivity(intent);
    }
}
