/*
 * Loads the sign-up details for detail.contentId off the UI thread and reports to detail.handler.
 * Message 1 means signUpInfo and selectedItems are filled, and message 2 means the result was
 * empty.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class SignUpDetailThread extends Thread {
    final DrabeTroActionSignUpDetail detail;

    public SignUpDetailThread(DrabeTroActionSignUpDetail detail) {
        this.detail = detail;
    }

    public void run() {

        try {
            detail.signUpInfo = DrabeTro.getApiClient().getActivity(detail.contentId);
            if (!AppUtils.isEmpty(detail.signUpInfo)) {
                detail.selectedItems = detail.signUpInfo.getItems();
                AppUtils.sendHandlerMessage(detail.handler, 1);
            } else {
                AppUtils.sendHandlerMessage(detail.handler, 2);
            }
        } catch (Exception exception) {
            // An exception sends no message at all, so the handler is not told.
            exception.printStackTrace();
        }
    }
}
