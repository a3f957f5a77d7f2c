/*
 * Checks the weather screen, the city chooser and the QR scanner path against the server started
 * by AppDriver, opening each screen from the main activity through AppDriver.openApp with an app:
 * link or a URL. chooseCity writes a city into the app's storage through AppUtils.saveCity before
 * the weather screen reads it, and text reads a TextView by id. The weather test depends on its
 * order of steps: the first fetch leaves kept data, a second opening within ten minutes shows that
 * data, the refresh button fetches the newly saved city, and moving the saved refresh time back 11
 * minutes forces a new fetch. The last test covers a city with no weather on the server and a
 * device without a camera.
 */
package com.drabetro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTroChooseCity;
import com.drabetro.android.DrabeTroLinkErWeiMa;
import com.drabetro.android.R;
import com.drabetro.android.newhome.DrabeTroWeatherActivity;
import com.drabetro.model.City;
import com.drabetro.model.CityFactory;
import com.drabetro.util.AppUtils;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * There is no shared setup: each test starts the server itself, and the weather tests save their
 * city before or during the test.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherQrTest {

    /**
     * Casts the found view, so the id must belong to a TextView in that activity.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a City through CityFactory and sets only its name and weather id. The weather screen
     * later shows that name as its title once it has fetched that city's weather.
     */
    static void chooseCity(String name, String weatherId) {
        City city = new CityFactory().create();
        city.setName(name);
        city.setWeatherId(weatherId);
        // A bare Activity serves only as the Context for saving; the weather screen started later
        // reads the city back from the same storage.
        AppUtils.saveCity(Robolectric.buildActivity(Activity.class).get(), city);
    }

    /** J49: the chosen city's weather and forecast; kept for 10 minutes, fetched again when older or on refresh. */
    @Test
    public void weatherOfChosenCity() throws Exception {
        // The city is saved before the app starts, so the first opening of app:weather already
        // fetches 杭州.
        chooseCity("杭州", "101210101");
        AppDriver.startServer();
        Activity main = AppDriver.startApp();
        Activity weather = AppDriver.openApp(main, "app:weather");
        assertEquals(DrabeTroWeatherActivity.class, weather.getClass());
        assertTrue(AppDriver.until(() -> text(weather, R.id.smc_title).equals("杭州"), 10000));
        assertEquals("多云", text(weather, R.id.weather_desc));
        assertEquals(weather.getString(R.string.txicon_weather_duoyun), text(weather, R.id.weather_icon));
        assertEquals("65%", text(weather, R.id.weather_live_humidity));
        assertEquals("4~12  ℃", text(weather, R.id.weather_live_temperature));
        assertEquals("北风 3级", text(weather, R.id.weather_live_wind));
        // There is no alert for 杭州, so weather_alert is hidden; after the 宁波 fetch below it holds
        // 大风蓝色预警.
        assertEquals(View.GONE, weather.findViewById(R.id.weather_alert).getVisibility());
        ListView forecast = (ListView) weather.findViewById(R.id.weather_forecast_list);
        // There are three forecast rows. getView is called directly for row 1, the 明天 row, so the
        // check does not depend on the list being laid out.
        assertEquals(3, forecast.getAdapter().getCount());
        View tomorrow = forecast.getAdapter().getView(1, null, forecast);
        assertEquals("明天", ((TextView) tomorrow.findViewById(R.id.title)).getText().toString());
        assertEquals("星期六   12月19日", ((TextView) tomorrow.findViewById(R.id.day_and_date)).getText().toString());
        assertEquals("小雨", ((TextView) tomorrow.findViewById(R.id.weather_description)).getText().toString());
        assertEquals(weather.getString(R.string.txicon_weather_xiaoyu),
                ((TextView) tomorrow.findViewById(R.id.weather_icon)).getText().toString());

        // within 10 minutes the screen opened again shows the kept weather, though the saved city changed
        chooseCity("宁波", "101210401");
        // The test lets the reopened screen run before checking that the title is still 杭州, the
        // kept weather rather than the newly saved 宁波.
        Activity again = AppDriver.openApp(main, "app:weather");
        AppDriver.run(1500);
        assertEquals("杭州", text(again, R.id.smc_title));
        // the refresh button fetches it
        again.findViewById(R.id.weather_forecast_refresh).performClick();
        // The refresh reads the saved city again, so the title becomes 宁波 and its alert appears.
        assertTrue(AppDriver.until(() -> text(again, R.id.smc_title).equals("宁波"), 10000));
        assertEquals("大风蓝色预警", text(again, R.id.weather_alert));

        // older than 10 minutes: it is fetched again
        chooseCity("北京", "101010100");
        // Sets the saved refresh time to 11 * 60 * 1000 = 660000 ms ago, past the 10-minute limit,
        // so the next opening fetches 北京 instead of showing the kept 宁波 data.
        AppUtils.saveRefreshWeatherTime(again, System.currentTimeMillis() - 11 * 60 * 1000L);
        Activity later = AppDriver.openApp(main, "app:weather");
        assertTrue(AppDriver.until(() -> text(later, R.id.smc_title).equals("北京"), 10000));
    }

    /** J50: the city list in letter sections with the side index; the chosen city is kept and its weather shown. */
    @Test
    public void chooseCity() throws Exception {
        AppDriver.startServer();
        Activity weather = AppDriver.openApp(AppDriver.startApp(), "app:weather");
        weather.findViewById(R.id.smc_setting_button).performClick();
        // The request Intent is peeked before AppDriver.next so it can be handed back later
        // through receiveResult, the way the system pairs a result with its request.
        Intent asked = shadowOf(weather).peekNextStartedActivityForResult().intent;
        Activity chooser = AppDriver.next(weather, 10000);
        assertEquals(DrabeTroChooseCity.class, chooser.getClass());
        ListView cities = (ListView) chooser.findViewById(R.id.address_list);
        // The server returns three cities, one per letter section, giving the sections [B, H, N];
        // the third row, 宁波, shows the letter N.
        assertTrue(AppDriver.until(() -> cities.getChildCount() == 3, 10000));
        assertEquals("[B, H, N]", java.util.Arrays.toString(((android.widget.SectionIndexer) cities.getAdapter()).getSections()));
        assertEquals("宁波", ((TextView) cities.getChildAt(2).findViewById(R.id.city_list_item_cityname)).getText().toString());
        assertEquals("N", ((TextView) cities.getChildAt(2).findViewById(R.id.city_list_item_letter)).getText().toString());

        // the side index: touching "N" (the 15th of #, A..Z) selects 宁波's row
        View bar = chooser.findViewById(R.id.address_list_bar);
        // The bar's height is split into 27 equal slots, # then A to Z, so N is slot index 14 (A=1
        // … N=14); 14.5/27 of the height is the middle of that slot.
        float y = bar.getHeight() * 14.5f / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Touching N selects the first row of the N section, which is position 2.
        assertEquals(2, cities.getSelectedItemPosition());

        // The row click finishes the chooser with result code 5, puts the weather id in
        // cityWeatherid, and saves 宁波 as the current city.
        cities.getChildAt(2).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(5, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("101210401", result.getStringExtra("cityWeatherid"));
        assertEquals("宁波", AppUtils.getCityInfo(chooser).getName());

        // Hands the result back to the weather screen's onActivityResult, which leads to 宁波's
        // weather being fetched and shown.
        shadowOf(weather).receiveResult(asked, 5, result);
        assertTrue(AppDriver.until(() -> text(weather, R.id.smc_title).equals("宁波"), 10000));
        assertEquals("阴", text(weather, R.id.weather_desc));
    }

    /** J51: the scanner hands back a link, which opens in the link screen; so do an http:// tab and app-square link. */
    @Test
    public void scanQrCodeAndOpenLinks() throws Exception {
        AppDriver.startServer();
        // The scanner hands back this link, a page served by the test server.
        String page = AppDriver.server.getBaseUrl() + "/file/page.html";
        // With the camera feature set, app:qrcode opens CaptureActivity; noWeatherAndNoCamera
        // clears the feature and expects a toast instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Activity main = AppDriver.startApp();
        Activity capture = AppDriver.openApp(main, "app:qrcode");
        assertEquals(CaptureActivity.class, capture.getClass());
        // the camera reads the code
        Intent scanned = new Intent(capture.getIntent()).putExtra("result", page);
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scanned).setup().get();
        Activity link = AppDriver.next(scanner, 10000);
        assertEquals(DrabeTroLinkErWeiMa.class, link.getClass());
        assertEquals("扫一扫", text(link, R.id.tv_left));
        assertEquals(page, shadowOf((WebView) link.findViewById(R.id.erweima_webview)).getLastLoadedUrl());

        // the bottom tab "服务" and the app square's "校园服务" load the same page
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_host_widget);
        // Clicks the last RadioButton of the tab bar; the activity shown in that tab loads the
        // page in its erweima_webview.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        Activity tab = AppDriver.currentTab(main);
        AppDriver.run(500);
        assertEquals(page, shadowOf((WebView) tab.findViewById(R.id.erweima_webview)).getLastLoadedUrl());
        // openApp with a plain http URL opens the link screen as well.
        Activity service = AppDriver.openApp(main, page);
        AppDriver.run(500);
        assertEquals(page, shadowOf((WebView) service.findViewById(R.id.erweima_webview)).getLastLoadedUrl());
    }

    /** The mistakes these jobs check for: a city the server has no weather for, a device without a camera. */
    @Test
    public void noWeatherAndNoCamera() throws Exception {
        // With an empty weather id, the test expects a msg_fetch_weather_failed toast and a hidden
        // progress bar.
        chooseCity("上海", "");
        AppDriver.startServer();
        Activity main = AppDriver.startApp();
        Activity weather = AppDriver.openApp(main, "app:weather");
        assertTrue(AppDriver.until(() -> weather.getString(R.string.msg_fetch_weather_failed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, weather.findViewById(R.id.weather_forecast_progress_bar).getVisibility());

        // Without the camera feature, app:qrcode shows msg_check_camera instead of opening the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        AppDriver.openApp(main, "app:qrcode");
        assertEquals(main.getString(R.string.msg_check_camera), ShadowToast.getTextOfLatestToast());
    }
}
