/*
 * Background thread that downloads the user's avatar and saves it as a JPEG in the app cache,
 * named by the MD5 of its URL. It records that path in the saved user info, gives the fragment a
 * PhotoItem for it and posts message 0. Any exception prints its stack trace and ends the thread
 * without sending a message.
 */
package com.drabetro.view.drag;

import android.graphics.Bitmap;

import com.drabetro.model.PhotoItem;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.FileOutputStream;

/**
 * 下载用户头像到本地缓存，保存路径后通知显示
 */
class AvatarDownloadThread extends Thread {
    final UserFragment fragment;
    private final UserInfo userInfo;

    AvatarDownloadThread(UserFragment fragment, UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        try {
            String url = userInfo.getAvatar();
            Bitmap bitmap = MediaUtils.downloadBitmap(url);
            if (bitmap == null) {
                // With no bitmap, nothing is saved and the fragment is not notified.
                return;
            }
            // Hashing the URL gives one cache file per avatar address, so downloading the same URL
            // again overwrites that file.
            String path = MediaUtils.getAppCachePath(AppUtils.md5(url) + ".jpg");
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            userInfo.setLocalHeaderPath(path);
            AppUtils.saveUserInfo(fragment.activity, userInfo);
            PhotoItem photo = new PhotoItem();
            photo.setLocalPath(path);
            // The fragment fields are set before the message is posted, so the handler sees the
            // new photo.
            fragment.avatarPhoto = photo;
            fragment.hasAvatar = true;
            AppUtils.sendHandlerMessage(fragment.handler, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
