package com.drabetro.android;

import android.content.Context;

import com.drabetro.util.AppUtils;

class SignUpDetailLoadRunnable implements Runnable {
    final DrabeTroActionSignUpDetail detail;

    SignUpDetailLoadRunnable(DrabeTroActionSignUpDetail cmstopactionsignupdetail) {
        super();
        detail = cmstopactionsignupdetail;
    }

    public void run() {

        if (AppUtils.isNetworkAvailable((Context) detail.activity) && detail.contentId != 0) {
            (new SignUpDetailThread(detail)).start();
        }
    }
}
