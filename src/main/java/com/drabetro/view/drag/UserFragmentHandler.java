/*
 * Applies the results of UserFragment's background work on the handler's thread, chosen by
 * msg.what. Avatar, logout and toast messages update the header. The app grid is rebuilt through a
 * chain: 5 clears the list and sends 8; 8 starts a weather fetch or, when offline, sends 6; 6
 * appends the built entries and installs a new AppGridAdapter.
 */
package com.drabetro.view.drag;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;

import com.drabetro.android.R;
import com.drabetro.model.City;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

class UserFragmentHandler extends Handler {
    final UserFragment fragment;

    UserFragmentHandler(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0: {
                // Message 0 needs fragment.avatarPhoto set, with a local path, before it is sent.
                Bitmap originBitmap = MediaUtils.decodeSampledBitmap(new File(fragment.avatarPhoto.getLocalPath()));
                Bitmap avatarBitmap = Bitmap.createScaledBitmap(originBitmap, 80, 80, true);
                fragment.avatarView.setImageBitmap(avatarBitmap);
            }
            break;
            case 3:
                fragment.refreshUserInfo();
                break;
            case 1:
                AppUtils.showToastText(fragment.activity, fragment.activity.getString(R.string.drop_off_success));
                fragment.refreshUserInfo();
                break;
            case 2:
                AppUtils.showToastText(fragment.activity, fragment.activity.getString(R.string.drop_off_fail));
                break;
            case 4:
                AppUtils.showToastText(fragment.activity, fragment.getString(R.string.default_alert_caozuo));
                break;
            case 6:
                ArrayList buttonList = fragment.buildAppList();
                // Entries are appended, and only message 5 empties appList, so each 6 without a 5
                // before it adds another set of four.
                fragment.appList.addAll(buttonList);
                // A new adapter is created on every message 6, bound to the same shared list.
                fragment.appAdapter = new AppGridAdapter(fragment, fragment.appList, fragment.activity);
                fragment.gridView.setAdapter(fragment.appAdapter);
                fragment.appAdapter.notifyDataSetChanged();
                break;
            case 5:
                fragment.appList.clear();
                AppUtils.sendHandlerMessage(fragment.handler, 8);
                break;
            case 8: {
                City cityInfo = AppUtils.getCityInfo(fragment.activity);
                if (AppUtils.isNetworkAvailable(fragment.activity)) {
                    // The weather thread receives the stored city's weather id and name.
                    new WeatherFetchThread(fragment, cityInfo.getWeatherId(), cityInfo.getName()).start();
                } else {
                    AppUtils.sendHandlerMessage(fragment.handler, 6);
                }
            }
            break;
            default:
                break;
        }
    }
}
