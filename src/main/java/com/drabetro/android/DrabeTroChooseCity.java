/*
 * Shows a city list with a letter bar and pinned headers. onCreate wires the title bar and list,
 * creates the empty index containers, then picks a source. It uses the stored city JSON when that
 * is non-blank and the network is not connected, starts a CityLoadThread when the network is
 * available, and otherwise shows a toast. Parsed cities land in cityList and CityIndexHandler is
 * signalled with message 1; the back icon and back key both finish with the closing transition.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.crash.DataException;
import com.drabetro.model.CityFactory;
import com.drabetro.special.BladeView;
import com.drabetro.special.PinnedHeaderListView;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrabeTroChooseCity extends DrabeTroAbscractActivity implements
        View.OnClickListener {

    Activity activity;

    Map letterIndex;

    Map cityIndex;

    List cities;

    List letters;

    PinnedHeaderListView cityListView;

    ProgressBar loadingBar;

    /**
     * Filled with CityFactory objects parsed from the "data" array of the stored JSON.
     */
    ArrayList cityList;

    /**
     * Letter index bar; taps go to CitySectionSelectListener.
     */
    private BladeView letterBar;

    /**
     * Gets message 1 once the stored list has been parsed.
     */
    Handler handler = new CityIndexHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.choose_city_layout;
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.titlebar_back_icon:
            activity.finish();
            ActivityTransition.applyTransition(activity, 1);
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;

        ThemeHelper.applyTitleBarColor(activity);

        MyRelativeLayout rootLayout = (MyRelativeLayout) findViewById(R.id.baoliao_root_layout);
        rootLayout.setActivity(activity);

        TextView titleText = (TextView) this.findViewById(R.id.title_bar_title);
        titleText.setText(this.getString(R.string.city_chioce_title));

        TextView shareIcon = (TextView) findViewById(R.id.title_bar_share);
        TextView backIcon = (TextView) findViewById(R.id.titlebar_back_icon);
        shareIcon.setVisibility(View.GONE);

        ThemeHelper.setIconText(activity, backIcon, R.string.icon_back);
        backIcon.setOnClickListener(this);

        this.cityListView = (PinnedHeaderListView) this.findViewById(R.id.address_list);
        this.cityListView.setDivider(getResources().getDrawable(
                R.drawable.list_divider));

        // Created empty before any source is chosen, since loading hands off to the handler or a
        // thread right after.
        cities = new ArrayList<CityFactory>();
        cityIndex = new HashMap();
        letters = new ArrayList();
        letterIndex = new HashMap();

        this.letterBar = (BladeView) this.findViewById(R.id.address_list_bar);
        this.letterBar.setOnItemClickListener(new CitySectionSelectListener(this));

        loadingBar = (ProgressBar) this.findViewById(R.id.address_loading_bar);
        loadingBar.setVisibility(View.VISIBLE);

        String json = AppUtils.getAllCity(activity);

        // The stored JSON is used only offline: it must be non-blank and there must be no
        // connection. With a connection, loading goes to the thread even if stored data exists.
        if (!AppUtils.isBlank(json) && !AppUtils.isNetworkConnected(activity)) {

            try {

                JSONObject dataJson = new JSONObject(json);
                cityList = new ArrayList();

                // A false state leaves cityList empty, but message 1 is still sent below.
                boolean state = dataJson.getBoolean("state");

                if (state) {
                    JSONArray arr = dataJson.getJSONArray("data");

                    for (int i = 0; i < arr.length(); i++) {

                        CityFactory city = new CityFactory(arr.getJSONObject(i));

                        cityList.add(city);
                    }
                }
                // Reached only when parsing finished. A JSONException or DataException prints a
                // trace, sends nothing, and leaves the loading bar visible.
                AppUtils.sendHandlerMessage(handler, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataException e) {
                e.printStackTrace();
            }

        } else if (AppUtils.isNetworkAvailable(activity)) {

            CityLoadThread loadThread = new CityLoadThread(this);
            loadThread.start();

        } else {
            // Offline with no stored data: the spinner is hidden and a toast asks to check the
            // network.
            loadingBar.setVisibility(View.GONE);
            AppUtils.showToastText(activity,
                    this.getString(R.string.check_network));
        }

    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);

        System.gc();
        super.onDestroy();
    }

    /**
     * Back finishes with the closing transition; returning true for back consumes the key, and
     * other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

        case KeyEvent.KEYCODE_BACK:

            this.finish();
            ActivityTransition.applyTransition(activity, 1);

            break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
