/*
 * Starts loading the sign-up details only when a network is available and contentId is non-zero;
 * otherwise it does nothing.
 */
package com.drabetro.android;


import com.drabetro.util.AppUtils;

class SignUpDetailLoadRunnable implements Runnable {
    final DrabeTroActionSignUpDetail detail;

    SignUpDetailLoadRunnable(DrabeTroActionSignUpDetail detail) {
        super();
        this.detail = detail;
    }

    public void run() {

        if (AppUtils.isNetworkAvailable(detail.activity) && detail.contentId != 0) {
            (new SignUpDetailThread(detail)).start();
        }
    }
}
