/*
 * Probes the server with one GET request and records in serverOk whether the request and the
 * reading of its body finished without an exception.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;

class HttpFetchTask implements Runnable {
    final SplashActivity activity;
    private final HttpClient client;
    private final GetMethod method;

    HttpFetchTask(SplashActivity splashactivity, HttpClient httpclient,
                  GetMethod getmethod) {
        activity = splashactivity;
        client = httpclient;
        method = getmethod;
    }

    public void run() {

        try {
            client.executeMethod(method);
            // The body is read and discarded; only whether an exception is thrown matters.
            method.getResponseBodyAsString();
            activity.serverOk = true;
        } catch (Exception e) {
            AppUtils.noopString((new StringBuilder("ggg"))
                    .append(e.getMessage()).toString());
            activity.serverOk = false;
        }
    }
}
