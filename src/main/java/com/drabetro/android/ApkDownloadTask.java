/*
 * Gets the update package in the background and then hands it to the system package installer.
 * onPreExecute posts message 5 before any work, doInBackground resolves the file into imageDir,
 * and onPostExecute starts the install only when imageDir is set. When the download fails, the
 * handler gets message 6 or 1 instead.
 */
package com.drabetro.android;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.drabetro.util.AppUtils;
import com.drabetro.util.DownloadHelper;

import java.io.File;

class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    final SplashActivity activity;

    ApkDownloadTask(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    protected String downloadApk(String... astring) {

        try {
            // The target path is the external storage root plus /exampleapp/ and the server
            // version, e.g. version 2.1 gives .../exampleapp/2.1.apk.
            this.activity.dataDir = new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))).append("/exampleapp/").append(this.activity.updateInfo.getVersion()).append(".apk").toString());
            // An existing file with that name is reused without downloading it again.
            if (this.activity.dataDir.exists())
                this.activity.imageDir = this.activity.dataDir;
            else
                this.activity.imageDir = DownloadHelper.downloadFile(this.activity.updateInfo.getDownloadUrl(), this.activity.updateInfo.getVersion());
        } catch (Exception exception) {
            exception.printStackTrace();
            // 下载失败：删去下了一半的文件，再给出升级提示以便重试
            this.activity.dataDir.delete();
            // updateChecked picks the prompt: message 6 when it is set, 1 otherwise.
            AppUtils.sendHandlerMessage(activity.handler, activity.updateChecked ? 6 : 1);
        }
        // The result is always null; installApk reads imageDir rather than its argument.
        return null;
    }

    protected void installApk(String s) {

        if (this.activity.imageDir == null)
            return;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(this.activity.imageDir), "application/vnd.android.package-archive");
        activity.startActivity(intent);
        activity.finish();
    }

    protected void publishProgressValues(Integer ainteger[]) {
        super.onProgressUpdate(ainteger);
    }

    protected String doInBackground(String... astring) {
        return downloadApk(astring);
    }

    protected void onPostExecute(String s) {
        installApk(s);
    }

    protected void onPreExecute() {
        AppUtils.sendHandlerMessage(activity.handler, 5);
        super.onPreExecute();
    }

    protected void onProgressUpdate(Integer... ainteger) {
        publishProgressValues(ainteger);
    }
}
