/*
 * Uploads a picked avatar file using the saved user's auth. On a non-null reply it stores the
 * returned avatar URL and the file's path in the saved user info. A null reply, an UploadException
 * or an ApiException posts message 4 to the fragment's handler; success posts nothing.
 */
package com.drabetro.view.drag;

import com.drabetro.android.DrabeTro;
import com.drabetro.crash.ApiException;
import com.drabetro.crash.UploadException;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

import java.io.File;

/**
 * 上传新头像，成功后保存头像地址和本地路径
 */
class AvatarUploadRunnable implements Runnable {
    final UserFragment fragment;
    private final File file;

    AvatarUploadRunnable(UserFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void run() {
        // Loaded before the upload so that the same object can be updated and saved afterwards.
        UserInfo user = AppUtils.getUserInfo(fragment.activity);
        try {
            UserInfo result = DrabeTro.getApiClient().uploadAvatar(file, user.getUserAuth());
            if (result != null) {
                user.setAvatar(result.getAvatar());
                // The uploaded file itself becomes the local avatar copy, so no download is
                // needed.
                user.setLocalHeaderPath(file.getAbsolutePath());
                AppUtils.saveUserInfo(fragment.activity, user);
                // Returning here skips the message that is sent when no result was obtained.
                return;
            }
        } catch (UploadException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
        AppUtils.sendHandlerMessage(fragment.handler, 4);
    }
}
