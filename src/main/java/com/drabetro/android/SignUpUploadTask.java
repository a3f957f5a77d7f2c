/*
 * Submits a sign-up form. File fields are uploaded first, then all fields are posted with the
 * user's auth; the reply is stored in detail.uploadTask, and detail.handler is signalled with
 * message 0.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.crash.AuthException;
import com.drabetro.crash.UploadException;
import com.drabetro.model.FieldState;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

class SignUpUploadTask implements Runnable {
    final DrabeTroActionSignUpDetail detail;
    private final ArrayList items;
    private final UserInfo request;

    SignUpUploadTask(DrabeTroActionSignUpDetail detail, ArrayList arraylist,
                     UserInfo userinfo) {
        this.detail = detail;
        items = arraylist;
        request = userinfo;
    }

    public void run() {
        int i;
        // 上次提交的结果不留到这次：失败时处理程序据此报网络错误
        detail.uploadTask = null;
        try {
            int j = items.size();
            for (i = 0; i < j; i++) {
                FieldState item = (FieldState) items.get(i);
                // Fields of type 2 hold a local file path. Each non-blank one is uploaded and its
                // value is replaced by the returned file id, so the later request carries ids, not
                // paths.
                if (item.getType() == 2 && !AppUtils.isBlank(item.getValue())) {
                    item.setValue(String.valueOf(DrabeTro.getApiClient().uploadFile(new File(item.getValue())).getFileId()));
                }
            }

            detail.uploadTask = DrabeTro.getApiClient().addActivity(detail.contentId, request.getUserAuth(), items);
            // isBusy mirrors the reply's success flag.
            if (detail.uploadTask.isSuccess())
                detail.isBusy = true;
            else
                detail.isBusy = false;
            AppUtils.sendHandlerMessage(detail.handler, 0);
        } catch (AuthException authexception) {
            authexception.printStackTrace();
            AppUtils.sendHandlerMessage(detail.handler, 0);
        } catch (ApiException apiexception) {
            apiexception.printStackTrace();
            AppUtils.sendHandlerMessage(detail.handler, 0);
        } catch (UploadException uploadexception) {
            uploadexception.printStackTrace();
            AppUtils.sendHandlerMessage(detail.handler, 0);
        }
    }
}
