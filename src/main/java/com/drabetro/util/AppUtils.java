/*
 * Static helpers for an Android news client. Most methods save and restore settings, caches and
 * login data in private SharedPreferences files; each save/get pair shares one file name and key
 * set, so a get call returns its defaults until the matching save has committed. Other helpers
 * validate strings with regular expressions, compare dotted version strings, check connectivity,
 * decide whether to load images from the network type and a user flag, and fill list labels by
 * model id. For offline packages, unzipAndParse extracts an archive and then calls
 * parseJsonDirectory, which walks the extracted tree and passes each JSON file to parseJsonFile;
 * that method records the file through OfflineInfoDao and stores news, slides or article content
 * through the database helpers. Download work is started on a new Thread for every call.
 */
package com.drabetro.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.drabetro.android.DrabeTro;
import com.drabetro.crash.DataException;
import com.drabetro.database.ArticleDao;
import com.drabetro.database.DbAccess;
import com.drabetro.database.OfflineInfoDao;
import com.drabetro.database.SlideInfoDao;
import com.drabetro.model.AppConfig;
import com.drabetro.model.ArticleContent;
import com.drabetro.model.CachedPicDetail;
import com.drabetro.model.City;
import com.drabetro.model.CityFactory;
import com.drabetro.model.CollectEntity;
import com.drabetro.model.DataResponse;
import com.drabetro.model.FontSizeSetting;
import com.drabetro.model.HeadlineInfo;
import com.drabetro.model.NewsItem;
import com.drabetro.model.PageState;
import com.drabetro.model.PhotoItem;
import com.drabetro.model.PushMessage;
import com.drabetro.model.UserInfo;
import com.drabetro.model.WeatherData;
import com.drabetro.service.hznydx.Triple;
import com.drabetro.share.callback.ShareContentCustomizeDemo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.weibo.beans.OAuth;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so all state lives in SharedPreferences files, the file
 * system, the database helpers or the views and objects passed in.
 */
public class AppUtils {

	/**
	 * Ignores its argument and returns at once.
	 */
	public static void noopString(String str) {
	}

	/**
	 * first must not be null, because equals is called on it. A null second simply gives false
	 * from equals, and the reference test cannot match it either.
	 */
	public static boolean isSameString(String first, String second) {
		if (first.equals(second) || second == first)
			return true;
		else
			return false;
	}

	/**
	 * Takes any Object, but only null and the empty string count as empty. Any other object counts
	 * as present, which is why the page-state loaders can use this method as a null check on a
	 * PageState.
	 */
	public static boolean isEmpty(Object string) {

		return ("".equals(string) || null == string);
	}

	public static boolean isBlank(String string) {
		// Also treats the four-letter text "null" as blank, which covers values that were turned
		// into strings from a missing field. Whitespace such as " " is not blank.
		return ("".equals(string) || null == string || "null".equals(string) || null == string);
	}

	/**
	 * Returns the digest as 32 lowercase hex characters. The text is encoded with the platform
	 * default charset, so non-ASCII input hashes according to that charset. Any exception,
	 * including a null argument, is caught and produces null.
	 */
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF turns the signed byte into 0..255. The byte -1 becomes "ff",
				// and the byte 10 becomes "a", which the loop below pads to "0a" so that every
				// byte takes exactly two characters.
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (Exception e) {
		}
		return null;

	}

	/**
	 * Push is treated as enabled until savePushEnable has stored false in the same file and key.
	 */
	public static boolean isPushEnabled(Context context) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("push_enable", Context.MODE_PRIVATE);
		return localSharedPreferences.getBoolean("push_is_enable", true);
	}

	public static void savePushEnable(Context context, boolean isEnable) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("push_enable", Context.MODE_PRIVATE);
		Editor localEditor = localSharedPreferences.edit();
		localEditor.putBoolean("push_is_enable", isEnable);
		// commit writes synchronously on the calling thread before returning. Every save helper
		// here follows this pattern, so a get called right after a save sees the new value.
		localEditor.commit();
	}

	/**
	 * Stores the JSON text as given, without parsing it. getAllApp returns it unchanged.
	 */
	public static void saveAllApp(Activity activity, String jsonString) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("all_app", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("allapp", jsonString);
		editor.commit();
	}

	/**
	 * Returns "" when nothing was saved, and null only when reading the preferences throws.
	 */
	public static String getAllApp(Context context) {
		String menuJson = null;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("all_app", Context.MODE_PRIVATE);
			menuJson = sharedPreferences.getString("allapp", "");
		} catch (Exception e) {
		}

		return menuJson;
	}

	public static void saveWeatherInfo(Context context, String weatherInfo) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("weather_info", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("weather_info", weatherInfo);
		editor.commit();
	}

	/**
	 * Returns the cached weather JSON, or "" when none is stored. loadWeatherBackground parses
	 * this value to restart a download.
	 */
	public static String getWeatherInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("weather_info", Context.MODE_PRIVATE);
		return sharedPreferences.getString("weather_info", "");
	}

	public static void saveRefreshWeatherTime(Context context, long refreshTime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("refresh_weather_time", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putLong("refresh_weather_time", refreshTime);
		editor.commit();
	}

	/**
	 * Returns 0 until saveRefreshWeatherTime has stored a time in the same file and key.
	 */
	public static long getRefreshWeatherTime(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("refresh_weather_time", Context.MODE_PRIVATE);
		return sharedPreferences.getLong("refresh_weather_time", 0);
	}

	public static void saveAllCity(Activity activity, String cityList) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("all_city", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("allcity", cityList);
		editor.commit();
	}

	/**
	 * Same fallback rules as getAllApp: "" when nothing was saved, null if the read throws.
	 */
	public static String getAllCity(Context context) {
		String menuJson = null;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("all_city", Context.MODE_PRIVATE);
			menuJson = sharedPreferences.getString("allcity", "");
		} catch (Exception e) {
		}

		return menuJson;
	}

	/**
	 * Stores only the name and the weather id; getCityInfo rebuilds a City from these two keys.
	 */
	public static void saveCity(Activity activity, City city) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("city", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("name", city.getName());
		editor.putString("weatherid", city.getWeatherId());
		editor.commit();
	}

	/**
	 * Builds the City through CityFactory and fills in the stored name and weather id, which are
	 * "" when never saved. If anything in the try block throws, a new City with both fields set to
	 * "" is built in the catch.
	 */
	public static City getCityInfo(Context context) {
		City city = null;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("city", Context.MODE_PRIVATE);
			CityFactory factory = new CityFactory();
			city = factory.create();
			String name = sharedPreferences.getString("name", "");
			String weatherId = sharedPreferences.getString("weatherid", "");
			city.setName(name);
			city.setWeatherId(weatherId);
		} catch (Exception e) {
			city = new CityFactory().create();
			city.setName("");
			city.setWeatherId("");
		}

		return city;
	}

	/**
	 * The key is fixed and the caller picks the file, so each distinct file name keeps its own
	 * independent flag. isListenedSaved reads it back, with false as the default.
	 */
	public static void saveListened(Activity activity, String sharePreferenceName, boolean isListented) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();		
		edit.putBoolean("isListented", isListented);
		edit.commit();		
	}

	public static boolean isListenedSaved(Activity activity, String sharePreferenceName) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isListented", false);
	}

	/**
	 * Writes the user fields in one commit. getUserInfo reads them back from the same keys.
	 */
	public static void saveUserInfo(Activity activity, UserInfo userInfo) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("userid", userInfo.getUserId());
		editor.putString("userName", userInfo.getUserName());
		editor.putString("email", userInfo.getEmail());
		editor.putString("userauth", userInfo.getUserAuth());
		editor.putString("avatar", userInfo.getAvatar());
		editor.putString("localHeaderPath", userInfo.getLocalHeaderPath());
		editor.putString("url", userInfo.getUrl());
		editor.putString("thumb", userInfo.getThumb());
		editor.commit();
	}

	/**
	 * Fields missing from the file come back as 0 for the user id and "" for every string field.
	 */
	public static UserInfo getUserInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		UserInfo userInfo = new UserInfo();
		userInfo.setAvatar(sharedPreferences.getString("avatar", ""));
		userInfo.setEmail(sharedPreferences.getString("email", ""));
		userInfo.setUserAuth(sharedPreferences.getString("userauth", ""));
		userInfo.setUserName(sharedPreferences.getString("userName", ""));
		userInfo.setUserId(sharedPreferences.getInt("userid", 0));
		userInfo.setLocalHeaderPath(sharedPreferences.getString("localHeaderPath", ""));
		userInfo.setUrl(sharedPreferences.getString("url", ""));
		userInfo.setThumb(sharedPreferences.getString("thumb", ""));
		return userInfo;
	}

	/**
	 * Stores the text size and the list position of the chosen size, both as ints.
	 */
	public static void saveSettingConfig(Context context, FontSizeSetting fontSize) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("textSize", fontSize.getTextSize());
		editor.putInt("textSizePositon", fontSize.getTextSizePosition());
		editor.commit();
	}

	/**
	 * Defaults to text size 14 and position 1 until saveSettingConfig has run.
	 */
	public static FontSizeSetting getSettingConfig(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
		FontSizeSetting fontSizeSetting = new FontSizeSetting();
		fontSizeSetting.setTextSize(sharedPreferences.getInt("textSize", 14));
		fontSizeSetting.setTextSizePosition(sharedPreferences.getInt("textSizePositon", 1));
		return fontSizeSetting;
	}

	/**
	 * The headline object must not be null, because its three fields are read without a check. The
	 * lowest-id getter and the theme getters are wrapped in try blocks, so if they throw, the
	 * stack trace is printed and the remaining puts still commit.
	 */
	public static void saveSplashData(Activity activity, AppConfig splashData) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("SplashData_info", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("app_version_url", splashData.getAppVersionUrl());
		editor.putString("app_version_decs", splashData.getAppVersionDesc());
		editor.putString("app_version", splashData.getAppVersion());
		editor.putInt("category_version", splashData.getCategoryVersion());
		editor.putInt("square_version", splashData.getSquareVersion());
		editor.putInt("isCommentLogin", splashData.getIsCommentLogin());

		editor.putInt("weather_version", splashData.getWeatherVersion());

		try {
			editor.putString("lowestid", splashData.getLowestId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.putInt("isOpen", splashData.getIsOpen());

		editor.putInt("isBaoliaoLogin", splashData.getIsBaoliaoLogin());
		editor.putInt("Baoliaomax_picnum", splashData.getBaoliaoMaxPicNum());
		editor.putInt("Baoliaomax_picsize", splashData.getBaoliaoMaxPicSize());
		editor.putInt("Baoliaomax_videosize", splashData.getBaoliaoMaxVideoSize());
		editor.putString("image", splashData.getImage());
		editor.putString("weiboNickname", splashData.getWeiboNickname());
		editor.putString("weiboPlatform", splashData.getWeiboPlatform());
		editor.putString("weiboUserid", splashData.getWeiboUserid());
		editor.putString("weiboUsername", splashData.getWeiboUsername());
		editor.putInt("weiboEnabled", splashData.getWeiboEnabled());
		editor.putString("shareApi", splashData.getShareApi());
		editor.putString("thumb_align", splashData.getThumbAlign());
		editor.putString("headline_text", splashData.getHeadline().getText());
		editor.putString("headline_url", splashData.getHeadline().getUrl());
		editor.putString("headline_localurl", splashData.getHeadline().getLocalUrl());

		editor.putString("menuapp", splashData.getMenuApp());
		try {
			editor.putString("nav", splashData.getNav());
			editor.putString("background", splashData.getBackground());
			editor.putString("button0", splashData.getButton0());
			editor.putString("button1", splashData.getButton1());
			editor.putString("screen_duration", splashData.getScreenDuration());
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.commit();
	}

	/**
	 * Every key must match the one used in saveSplashData, including "app_version_decs". Missing
	 * entries default to 0 or "", except lowest version "1.0.0", max picture count 3, and nav and
	 * button colours ThemeHelper.DEFAULT_COLOR.
	 */
	public static AppConfig getSplashData(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("SplashData_info", Context.MODE_PRIVATE);
		AppConfig splashData = new AppConfig();

		splashData.setAppVersionDesc(sharedPreferences.getString("app_version_decs", ""));
		splashData.setAppVersionUrl(sharedPreferences.getString("app_version_url", ""));
		splashData.setAppVersion(sharedPreferences.getString("app_version", ""));

		splashData.setWeatherVersion(sharedPreferences.getInt("weather_version", 0));

		try {
			// The value saved under "lowestid" by saveSplashData is read back here into the
			// lowest-version field.
			splashData.setLowestVersion(sharedPreferences.getString("lowestid", "1.0.0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		splashData.setCategoryVersion(sharedPreferences.getInt("category_version", 0));
		splashData.setSquareVersion(sharedPreferences.getInt("square_version", 0));
		splashData.setIsCommentLogin(sharedPreferences.getInt("isCommentLogin", 0));
		splashData.setIsOpen(sharedPreferences.getInt("isOpen", 0));

		splashData.setIsBaoliaoLogin(sharedPreferences.getInt("isBaoliaoLogin", 0));

		splashData.setBaoliaoMaxPicNum(sharedPreferences.getInt("Baoliaomax_picnum", 3));
		splashData.setBaoliaoMaxVideoSize(sharedPreferences.getInt("Baoliaomax_videosize", 0));
		splashData.setBaoliaoMaxPicSize(sharedPreferences.getInt("Baoliaomax_picsize", 0));
		splashData.setImage(sharedPreferences.getString("image", ""));
		splashData.setWeiboEnabled(sharedPreferences.getInt("weiboEnabled", 0));
		splashData.setWeiboNickname(sharedPreferences.getString("weiboNickname", ""));
		splashData.setWeiboPlatform(sharedPreferences.getString("weiboPlatform", ""));
		splashData.setWeiboUserid(sharedPreferences.getString("weiboUserid", ""));
		splashData.setWeiboUsername(sharedPreferences.getString("weiboUsername", ""));
		HeadlineInfo info = new HeadlineInfo();
		info.setUrl(sharedPreferences.getString("headline_url", ""));
		info.setLocalUrl(sharedPreferences.getString("headline_localurl", ""));
		info.setText(sharedPreferences.getString("headline_text", ""));
		splashData.setHeadline(info);

		splashData.setThumbAlign(sharedPreferences.getString("thumb_align", ""));
		// The raw share string is always stored. The parsed list is built only when the string is
		// not blank, and a parse failure is swallowed, which leaves the list unset while the raw
		// string stays.
		String shareApi = sharedPreferences.getString("shareApi", "");
		try {
			splashData.setShareApi(shareApi);
			if (!isBlank(shareApi))
				splashData.setShareApiList(AppConfig.parseShareApi(shareApi));
		} catch (Exception e) {

		}

		splashData.setMenuApp(sharedPreferences.getString("menuapp", ""));
		splashData.setNav(sharedPreferences.getString("nav", ThemeHelper.DEFAULT_COLOR));
		splashData.setBackground(sharedPreferences.getString("background", ""));
		splashData.setButton0(sharedPreferences.getString("button0", ThemeHelper.DEFAULT_COLOR));
		splashData.setButton1(sharedPreferences.getString("button1", ThemeHelper.DEFAULT_COLOR));
		splashData.setScreenDuration(sharedPreferences.getString("screen_duration", ""));

		return splashData;
	}

	/**
	 * The caller's file name selects which cached first page is read; the result is "" when none
	 * was saved under it.
	 */
	public static String getFirstPageInfo(Activity activity, String sharePreferenceName) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
		return sharedPreferences.getString("first_page_info", "");
	}

	public static void saveFirstPageInfo(Context ctx, String data, String sharePreferenceName) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("first_page_info", data);
		editor.commit();
	}

	/**
	 * Defaults when nothing is stored are empty refresh and request times, no more news, and page
	 * 1. saveListState writes these same four keys to the same file named by pageName.
	 */
	public static PageState loadPageState(Activity activity, String pageName) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(pageName, Context.MODE_PRIVATE);
		PageState pageState = new PageState();
		pageState.setLastRefreshTime(sharedPreferences.getString("lastRefreshTime", ""));
		pageState.setLastRequestTime(sharedPreferences.getString("lastRequestTime", ""));
		pageState.setMoreNews(sharedPreferences.getBoolean("isMoreNews", false));
		pageState.setCurrentPage(sharedPreferences.getInt("currentPage", 1));

		return pageState;
	}

	public static void saveListState(Activity activity, PageState pageState, String pageName) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(pageName, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("lastRequestTime", pageState.getLastRequestTime());
		editor.putString("lastRefreshTime", pageState.getLastRefreshTime());
		editor.putBoolean("isMoreNews", pageState.hasMoreNews());
		editor.putInt("currentPage", pageState.getCurrentPage());
		editor.commit();
	}

	/**
	 * Mode 0 reads the state stored for id -3 and mode 1 the state for id -2; both fall back to a
	 * new PageState carrying that id. Any other mode returns the first lookup for -2 as it came
	 * back, without the fallback.
	 */
	public static PageState loadListStateByMode(Activity activity, int pageMode) {
		PageState pageState = DbAccess.getRefreshInfo(activity, -2);
		switch (pageMode) {
		case 0:
			pageState = DbAccess.getRefreshInfo(activity, -3);
			if (isEmpty(pageState)) {
				pageState = new PageState();
				pageState.setCatId(-3);
			}
			break;
		case 1:
			pageState = DbAccess.getRefreshInfo(activity, -2);
			if (isEmpty(pageState)) {
				pageState = new PageState();
				pageState.setCatId(-2);
			}
			break;
		default:
			break;
		}
		return pageState;
	}

	/**
	 * Never returns null. If the database has no row for id, a new PageState with only catId set
	 * to id is returned, so the caller starts with the PageState defaults.
	 */
	public static PageState loadPageStateById(Context context, int id) {
		PageState pageState = DbAccess.getRefreshInfo(context, id);
		if (isEmpty(pageState)) {
			pageState = new PageState();
			pageState.setCatId(id);
		}
		return pageState;
	}

	/**
	 * Looks up the row by both id and refresh time. The fallback state carries both values, so a
	 * later save can be matched by the same key.
	 */
	public static PageState loadPageStateByTime(Context context, int id, String refreshTime) {
		PageState pageState = DbAccess.getRefreshInfoByKey(context, id, refreshTime);
		if (isEmpty(pageState)) {
			pageState = new PageState();
			pageState.setCatId(id);
			pageState.setLastRefreshTime(refreshTime);
		}
		return pageState;
	}

	/**
	 * Multiplies by the display density, so 10 dp at density 1.5 gives 15 px.
	 */
	public static float dpToPx(float dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * At API level 10 or lower the value is returned unchanged (10 dp stays 10); above that, the
	 * result is the same as dpToPx.
	 */
	public static float dpToPxLegacy(float dp, Context context) {
		int i = Build.VERSION.SDK_INT;
		if (i <= 10) {
			return dp;
		}
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Both strings must have at least three dot-separated integer parts; fewer parts or
	 * non-numeric parts throw, and parts after the third are ignored. The parts are compared as
	 * numbers in order, so "1.2.9" against latest "1.3.0" is true at the second part, and "1.10.0"
	 * against "1.9.0" is false.
	 */
	public static boolean isVersionNewer(String currentVersion, String latestVesion) {
		Triple currentVersionTriple;
		Triple latestVesionTriple;
		if (isEmpty(currentVersion) || isEmpty(latestVesion)) {
			return false;
		}

		// Identical strings return false here, before any parsing, so they never reach the split.
		if (isSameString(currentVersion, latestVesion)) {
			return false;
		}
		String[] currentStr = currentVersion.split("\\.");
		currentVersionTriple = new Triple(Integer.valueOf(currentStr[0]), Integer.valueOf(currentStr[1]), Integer.valueOf(currentStr[2]));

		String[] latestStr = latestVesion.split("\\.");
		latestVesionTriple = new Triple(Integer.valueOf(latestStr[0]), Integer.valueOf(latestStr[1]), Integer.valueOf(latestStr[2]));

		if (latestVesionTriple.getFirst() > currentVersionTriple.getFirst()) {
			return true;
		}
		if (latestVesionTriple.getFirst() == currentVersionTriple.getFirst() && latestVesionTriple.getSecond() > currentVersionTriple.getSecond()) {
			return true;
		}
		if (latestVesionTriple.getFirst() == currentVersionTriple.getFirst() && latestVesionTriple.getSecond() == currentVersionTriple.getSecond() && latestVesionTriple.getThird() > currentVersionTriple.getThird()) {
			return true;
		}

		return false;
	}

	public static boolean isUrl(String url) {
		String regex = "(https|http|ftp)://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
		Pattern pat = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher mat = pat.matcher(url);
		return mat.matches();
	}

	public static boolean isCoordinate(String coord) {
		String regex = "(\\w+|\\d+)://(\\d+,\\d+)";
		Pattern pat = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher mat = pat.matcher(coord);
		return mat.matches();
	}

	public static boolean isEmail(String source) {
		Pattern email = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)" + "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

		return email.matcher(source).matches();
	}

	public static boolean isMobileNumber(String source) {
		// Requires 11 digits with fixed prefixes: 13 and any digit, 15 and any digit except 4, or
		// 18 and 0 or 5–9. So 13812345678 matches and 15412345678 does not.
		Pattern mobile = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		return mobile.matcher(source).matches();
	}

	public static boolean isValidUsername(String source) {
		// One word character plus 5 to 9 more gives a total length of 6–10: "abc_12" passes and
		// "abc12" is too short.
		Pattern username = Pattern.compile("^[a-zA-Z0-9_]\\w{5,9}$");
		return username.matcher(source).matches();
	}

	public static boolean isValidFileName(String name) {
		// Needs at least one character, a dot, and at least one more character. The part before
		// the last dot may itself contain dots and slashes, so "a.b.txt" and "dir/a.txt" both
		// pass, while a name containing <, >, *, ?, |, " or braces before the dot fails.
		return name.matches("[^<>\\*\\?\\|\"\\{\\}]+\\.[^/\\\\<>*?|\"]+");
	}

	/**
	 * Returns token then secret, each null when saveQqToken has not stored it.
	 */
	public static String[] getQqToken(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("qq_token_info", Context.MODE_PRIVATE);
		return new String[] { sharedPreferences.getString("oauth_token", null), sharedPreferences.getString("oauth_token_secret", null) };
	}

	public static void saveQqToken(Activity activity, OAuth oAuth) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("qq_token_info", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("oauth_token", oAuth.getOauth_token());
		editor.putString("oauth_token_secret", oAuth.getOauth_token_secret());
		editor.commit();
	}

	/**
	 * Takes the text after the last dot, lower-cased, and looks for it in a fixed list. "Clip.MP4"
	 * gives "mp4", which matches. A name with no dot is compared whole, and null, "" and "null"
	 * return false through isBlank.
	 */
	public static boolean isVideoFile(String fileName) {
		boolean videoFile = false;
		if (!isBlank(fileName)) {
			String fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			String[] videos = { "3gp", "mov", "wmv", "asf", "rm", "rmvb", "mpg", "mpeg", "mpe", "dat", "vob", "dv", "wmv", "asf", "asx", "mov", "avi", "mkv", "mp4", "m4v", "flv" };
			for (String s : videos) {
				if (s.equals(fileEnd.toLowerCase())) {
					videoFile = true;
					break;
				}
			}
		}
		return videoFile;
	}

	public static void saveIsFirstCome(Context context, boolean isFirstCome) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("is_first_come", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_first_come", isFirstCome);
		editor.commit();
	}

	public static boolean isFirstCome(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("is_first_come", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("is_first_come", true);
	}

	/**
	 * Sizes the buffer with available(), does one read, and decodes the bytes as UTF-8. When the
	 * file is missing or an I/O error occurs, the trace is printed and "" is returned, which makes
	 * the JSONObject constructor in parseJsonFile throw JSONException.
	 */
	public static String readFileToString(String fileName) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Looks only at the active network: true requires it to exist, be available and be connected.
	 * isNetworkConnected instead scans all networks.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isAvailable()) ? info.isConnected() : false;
	}

	/**
	 * Goes through the tree depth-first and deletes regular files. It returns false as soon as a
	 * file in this directory cannot be deleted. dir must list as a directory, because the loop
	 * uses the array from listFiles directly.
	 */
	public static boolean deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		for (File f : files) {
			if (f.isDirectory()) {
				deleteDirectory(f);
			} else {
				if (!f.delete()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reads the "_data" column of the first row from a managed query. Returns "" only when the
	 * query gives no cursor.
	 */
	public static String getPathFromUri(Uri uri, Activity activity) {
		Cursor cursor = activity.managedQuery(uri, new String[] { "_data" }, null, null, null);
		String path;
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow("_data");
			cursor.moveToFirst();
			path = cursor.getString(columnIndex);
			try {
				// the cursor is closed here only below API level 14
				if (Integer.parseInt(Build.VERSION.SDK) < 14) {
					cursor.close();
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		} else {
			path = "";
		}
		return path;
	}

	/**
	 * A null or failed URL shows defaultResId, and the view is cleared before each load. Bitmaps
	 * are cached in memory and on disk, scaled to fit the target exactly, and decoded as RGB_565,
	 * which uses 2 bytes per pixel instead of 4.
	 */
	public static DisplayImageOptions buildImageOptions(int defaultResId) {
		return new DisplayImageOptions.Builder().showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * Same as buildImageOptions except ImageScaleType.NONE, so the image is decoded at full size.
	 * The second resource id is not passed to the builder.
	 */
	public static DisplayImageOptions buildImageOptionsScaleNone(int defaultResId, int ignoredResId) {
		return new DisplayImageOptions.Builder().showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * The flag lives in file "wifi_enable" under key "g2g3_image_enable" and defaults to true, so
	 * images load on mobile data until saveWifiImageEnable stores false.
	 */
	public static boolean isWifiImageEnabled(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("wifi_enable", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("g2g3_image_enable", true);
	}

	public static void saveWifiImageEnable(Context context, boolean isEnable) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("wifi_enable", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("g2g3_image_enable", isEnable);
		editor.commit();
	}

	/**
	 * Loads through the listener that animates the first display unless the device is on mobile
	 * data (type 2) and the flag is off; in that case the view is left as it was. If reading the
	 * network type or the flag throws, the catch loads directly with the other listener, so a
	 * failure never stops the image from showing.
	 */
	public static void displayNetworkImage(ImageLoader imageLoader, String url, ImageView view, DisplayImageOptions options) {
		int networkType = 0;
		boolean wifiEnabled = false;

		try {
			networkType = AppUtils.getNetworkType(DrabeTro.getAppContext());
			wifiEnabled = AppUtils.isWifiImageEnabled(DrabeTro.getAppContext());

			// on mobile data images are loaded only when the setting allows it
			if (networkType != 2 || wifiEnabled) {
				imageLoader.displayImage(url, view, options, new AnimateFirstDisplayListener());
			}

		} catch (Exception e) {
			imageLoader.displayImage(url, view, options, new DirectDisplayListener());
		}
	}

	/**
	 * Always loads, whatever the network type or the image flag, and uses the direct-display
	 * listener.
	 */
	public static void displayImageAlways(ImageLoader imageLoader, String url, ImageView view, DisplayImageOptions options, boolean force) {
		imageLoader.displayImage(url, view, options, new DirectDisplayListener());
	}

	/**
	 * With a stored menu image whose file exists, the file is decoded down-sampled and set as the
	 * background. If a path is stored but the file is gone, the saved splash config is reloaded
	 * and a download thread is started to fetch it again. A blank path does nothing, and any
	 * exception leaves the view's background unchanged.
	 */
	public static void loadMenuBackground(Context ctx, View view) {
		PhotoItem menuPhotoItem = AppUtils.getMenuImageInfo(ctx);
		String localPhotoPath = menuPhotoItem.getLocalPath();
		try {
			if (!isBlank(localPhotoPath)) {
				File file = new File(localPhotoPath);
				if (file.exists()) {
					Bitmap source = MediaUtils.decodeSampledBitmap(file);
					view.setBackgroundDrawable(new BitmapDrawable(source));
				} else {
					AppConfig splashData = AppUtils.getSplashData(ctx);
					AppUtils.startSplashSaveTask(splashData, ctx);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Hides the count, clears the label and makes it visible before switching, so a recycled row
	 * never keeps the previous row's state. Models 0 and 1 hide the label; models 2, 3, 4, 7, 8, 9
	 * and 10 each get a background drawable, using the same mapping as bindCommentStatus and
	 * bindNewsCount, so changing one drawable means changing all three.
	 */
	public static void bindArticleStatus(Activity activity, PushMessage pushMessage, TextView msgCount, TextView label) {

		msgCount.setVisibility(View.GONE);
		label.setVisibility(View.VISIBLE);
		label.setText("");
		int style = pushMessage.getModelId();
		switch (style) {
		case 0:
		case 1:
			label.setVisibility(View.GONE);
			break;
		case 2:
			label.setBackgroundResource(2130837752);
			break;
		case 3:
			label.setBackgroundResource(2130837751);
			break;
		case 4:
			label.setBackgroundResource(2130837755);
			break;
		case 7:
			label.setBackgroundResource(2130837750);
			break;
		case 8:
			label.setBackgroundResource(2130837756);
			break;
		case 9:
			label.setBackgroundResource(2130837754);
			break;
		case 10:
			label.setBackgroundResource(2130837753);
			break;
		default:
			break;
		}

	}

	/**
	 * For model 1 the count becomes visible only when it is non-zero: 5 items shows "5", two
	 * spaces and a string resource. For the other listed models the count is written directly
	 * before a per-model string resource, and the label gets the drawable for that model.
	 */
	public static void bindCommentStatus(Activity activity, CollectEntity collectEntity, TextView msgCount, TextView label) {

		msgCount.setVisibility(View.GONE);
		label.setVisibility(View.VISIBLE);
		label.setText("");
		int modelid = collectEntity.getModelId();
		switch (modelid) {
		case 1:
			label.setVisibility(View.GONE);
			if (0 != collectEntity.getItemCount()) {
				msgCount.setVisibility(View.VISIBLE);
				msgCount.setText(collectEntity.getItemCount() + "  " + activity.getString(2131099884));
			}
			break;
		case 2:
			msgCount.setText(collectEntity.getItemCount() + activity.getString(2131099844));
			label.setBackgroundResource(2130837752);
			break;
		case 3:
			msgCount.setText(collectEntity.getItemCount() + activity.getString(2131099995));
			label.setBackgroundResource(2130837751);
			break;
		case 4:
			msgCount.setText(collectEntity.getItemCount() + activity.getString(2131099843));
			label.setBackgroundResource(2130837755);
			break;
		case 7:
			msgCount.setText(collectEntity.getItemCount() + activity.getString(2131099949));
			label.setBackgroundResource(2130837750);
			break;
		case 8:
			msgCount.setText(collectEntity.getItemCount() + activity.getString(2131099934));
			label.setBackgroundResource(2130837756);
			break;
		case 9:
			msgCount.setText(collectEntity.getItemCount() + activity.getString(2131099941));
			label.setBackgroundResource(2130837754);
			break;
		case 10:
			msgCount.setText(collectEntity.getItemCount() + activity.getString(2131099846));
			label.setBackgroundResource(2130837753);
			break;
		default:
			break;
		}

	}

	/**
	 * Uses the same switch as bindCommentStatus, applied to a NewsItem. The only difference is a
	 * single space between the count and the text in the model-1 case.
	 */
	public static void bindNewsCount(Activity activity, NewsItem item, TextView msgCount, TextView label) {
		msgCount.setVisibility(View.GONE);
		label.setVisibility(View.VISIBLE);
		label.setText("");
		int modelid = item.getModelId();
		switch (modelid) {
		case 1:
			label.setVisibility(View.GONE);
			if (0 != item.getItemCount()) {
				msgCount.setVisibility(View.VISIBLE);
				msgCount.setText(item.getItemCount() + " " + activity.getString(2131099884));
			}
			break;
		case 2:
			msgCount.setText(item.getItemCount() + activity.getString(2131099844));
			label.setBackgroundResource(2130837752);
			break;
		case 3:
			msgCount.setText(item.getItemCount() + activity.getString(2131099995));
			label.setBackgroundResource(2130837751);
			break;
		case 4:
			msgCount.setText(item.getItemCount() + activity.getString(2131099843));
			label.setBackgroundResource(2130837755);
			break;
		case 7:
			msgCount.setText(item.getItemCount() + activity.getString(2131099949));
			label.setBackgroundResource(2130837750);
			break;
		case 8:
			msgCount.setText(item.getItemCount() + activity.getString(2131099934));
			label.setBackgroundResource(2130837756);
			break;
		case 9:
			msgCount.setText(item.getItemCount() + activity.getString(2131099941));
			label.setBackgroundResource(2130837754);
			break;
		case 10:
			msgCount.setText(item.getItemCount() + activity.getString(2131099846));
			label.setBackgroundResource(2130837753);
			break;
		default:
			break;
		}

	}

	/**
	 * The link, the site link and the share URL all come from url, while title is used as the body
	 * text. The share title falls back to a string resource when dataTitle is blank. A platform is
	 * set only when one is given, and the customize callback can change the content for each
	 * platform before the dialog opens.
	 */
	public static void showShareDialog(android.app.Activity activity, boolean silent, String platform, String title, String url, String imgUrl, String dataTitle) {
		final OnekeyShare oks = new OnekeyShare(DrabeTro.getAppContext());
		oks.setNotification(2130837687, activity.getString(2131099791));
		if (AppUtils.isBlank(dataTitle)) {
			oks.setTitle(activity.getString(2131099687));
		} else {
			oks.setTitle(dataTitle);
		}
		oks.setTitleUrl(url);
		oks.setText(title);
		oks.setImageUrl(imgUrl);
		oks.setUrl(url);
		oks.setComment(activity.getString(2131099687));
		oks.setSite(activity.getString(2131099791));
		oks.setSiteUrl(url);

		oks.setVenueName("DEMOAPP");
		oks.setVenueDescription("demoapp client is nice");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(activity);
	}

	/**
	 * Rounds with DecimalFormat's default half-even rule: 2.5 gives 2, 3.5 gives 4 and 2.6 gives
	 * 3. A value outside the int range makes parseInt throw NumberFormatException.
	 */
	public static int toInt(Double pDouble) {
		DecimalFormat formater = new DecimalFormat("0");
		String str1 = formater.format(pDouble);
		return Integer.parseInt(str1);
	}

	/**
	 * Sends a message that carries only what; it is handled on the thread that owns the handler's
	 * Looper.
	 */
	public static void sendHandlerMessage(Handler handler, int msgWhat) {
		Message msg = new Message();
		msg.what = msgWhat;
		handler.sendMessage(msg);
	}

	public static void saveWeatherCityChanged(Activity activity, boolean isWeatherCityChanged) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("is_weather_city_changed", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_weather_city_changed", isWeatherCityChanged);
		editor.commit();
	}

	/**
	 * Defaults to false until saveWeatherCityChanged stores true.
	 */
	public static boolean isWeatherCityChanged(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("is_weather_city_changed", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("is_weather_city_changed", false);
	}

	/**
	 * Starts a new thread and returns at once. No reference to the thread is kept, so the task
	 * cannot be joined or cancelled from here.
	 */
	public static void startSplashTask(AppConfig splashData, Context ctx) {
		Thread t = new Thread(new CheckedDualDownloadTask(splashData, ctx));
		t.start();
	}

	/**
	 * Like startSplashTask, but runs CheckedDownloadTask for the weather data on its own new
	 * thread.
	 */
	public static void startWeatherTask(WeatherData responseData, Context ctx) {
		Thread t = new Thread(new CheckedDownloadTask(responseData, ctx));
		t.start();
	}

	/**
	 * Returns true when any network the manager reports is CONNECTED, not only the active one, so
	 * it can return true in cases where isNetworkAvailable returns false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] ni = cm.getAllNetworkInfo();
			if (ni != null) {
				for (int i = 0; i < ni.length; i++) {
					if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * photoItem.getUri() must not be null, because its string form is stored. The menu and weather
	 * variants below use the same three keys, each in its own file.
	 */
	public static void saveSplashImageInfo(Context context, PhotoItem photoItem) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("splash_image_info", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("imageUrl", photoItem.getImageUrl());
		editor.putString("localPath", photoItem.getLocalPath());
		editor.putString("uri", photoItem.getUri().toString());
		editor.commit();
	}

	/**
	 * When nothing is saved, the Uri is parsed from "" and the paths are "". loadMenuBackground
	 * and loadWeatherBackground check these paths with isBlank.
	 */
	public static PhotoItem getSplashImageInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("splash_image_info", Context.MODE_PRIVATE);
		PhotoItem photoItem = new PhotoItem();
		photoItem.setImageUrl(sharedPreferences.getString("imageUrl", ""));
		photoItem.setLocalPath(sharedPreferences.getString("localPath", ""));
		photoItem.setUri(Uri.parse(sharedPreferences.getString("uri", "")));
		return photoItem;
	}

	public static void saveMenuImageInfo(Context context, PhotoItem photoItem) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("menu_image_info", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("imageUrl", photoItem.getImageUrl());
		editor.putString("localPath", photoItem.getLocalPath());
		editor.putString("uri", photoItem.getUri().toString());
		editor.commit();
	}

	public static PhotoItem getMenuImageInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("menu_image_info", Context.MODE_PRIVATE);
		PhotoItem photoItem = new PhotoItem();
		photoItem.setImageUrl(sharedPreferences.getString("imageUrl", ""));
		photoItem.setLocalPath(sharedPreferences.getString("localPath", ""));
		photoItem.setUri(Uri.parse(sharedPreferences.getString("uri", "")));
		return photoItem;
	}

	public static void saveWeatherImageInfo(Context context, PhotoItem photoItem) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("weather_image_info", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("imageUrl", photoItem.getImageUrl());
		editor.putString("localPath", photoItem.getLocalPath());
		editor.putString("uri", photoItem.getUri().toString());
		editor.commit();
	}

	public static PhotoItem getWeatherImageInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("weather_image_info", Context.MODE_PRIVATE);
		PhotoItem photoItem = new PhotoItem();
		photoItem.setImageUrl(sharedPreferences.getString("imageUrl", ""));
		photoItem.setLocalPath(sharedPreferences.getString("localPath", ""));
		photoItem.setUri(Uri.parse(sharedPreferences.getString("uri", "")));
		return photoItem;
	}

	/**
	 * Shows the stored weather image when the path points to an existing image file. Otherwise it
	 * deletes any leftover non-image file, re-parses the cached weather JSON and, when its "state"
	 * is true, starts a download thread from the "data" object. A blank path does nothing, and
	 * malformed JSON or a missing key is swallowed.
	 */
	public static void loadWeatherBackground(Context ctx, View view) {
		PhotoItem wallpaper = AppUtils.getWeatherImageInfo(ctx);
		String localPhotoPath = wallpaper.getLocalPath();
		try {
			if (!isBlank(localPhotoPath)) {
				File file = new File(localPhotoPath);
				if (MediaUtils.isImageFile(localPhotoPath) && file.exists()) {
					Bitmap source = MediaUtils.decodeSampledBitmap(file);
					view.setBackgroundDrawable(new BitmapDrawable(source));
				} else {
					if (file.exists()) {
						file.delete();
					}
					String weatherjson = AppUtils.getWeatherInfo(ctx);
					if (!isBlank(weatherjson)) {
						JSONObject jsonObject = new JSONObject(weatherjson);
						Boolean state = jsonObject.getBoolean("state");
						if (state) {
							WeatherData responseData = new WeatherData(jsonObject.getJSONObject("data"));
							if (!isEmpty(responseData)) {
								AppUtils.startWeatherSaveTask(responseData, ctx);
							}
						}
					}
				}

			}
		} catch (Exception e) {
		}
	}

	public static void startSplashSaveTask(AppConfig splashData, Context ctx) {
		Thread t = new Thread(new DualDownloadTask(splashData, ctx));
		t.start();
	}

	public static void startWeatherSaveTask(WeatherData responseData, Context ctx) {
		Thread t = new Thread(new DownloadTask(responseData, ctx));
		t.start();
	}

	/**
	 * Deletes regular files throughout the tree and leaves the directories in place. A null,
	 * missing or non-directory argument returns at once, which covers a missing external cache
	 * directory.
	 */
	private static void clearDirectory(File directory) {
		if (directory == null || !directory.exists() || !directory.isDirectory()) {
			return;
		}
		for (File f : directory.listFiles()) {
			if (f.isDirectory()) {
				clearDirectory(f);
			} else {
				f.delete();
			}
		}
	}

	/**
	 * Clears the external cache, then the files directory, then the internal cache. getFilesDir is
	 * app storage rather than a cache, so every file the app wrote there is removed as well.
	 */
	public static void clearAllCache(Context context) {
		clearExternalCache(context);
		clearFilesCache(context);
		clearInternalCache(context);
	}

	public static void clearExternalCache(Context context) {
		// The external cache is touched only while external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File externalCacheDir = context.getExternalCacheDir();
			clearDirectory(externalCacheDir);
		}
	}

	public static void clearFilesCache(Context context) {
		File filesDir = context.getFilesDir();
		clearDirectory(filesDir);
	}

	public static void clearInternalCache(Context context) {
		File cacheDir = context.getCacheDir();
		clearDirectory(cacheDir);
	}

	/**
	 * Dialogs need a window, so ctx should be an Activity context. The single positive button uses
	 * OkClickListener.
	 */
	public static void showAlertDialog(Context ctx, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(ctx.getString(2131099825), new OkClickListener());

		builder.create().show();
	}

	/**
	 * crc32 is only passed down to parseJsonFile; unzipAndParse supplies the destination path as
	 * its value. A null listing, for a missing or unreadable directory, ends that branch.
	 */
	public static void parseJsonDirectory(String path, String crc32, int catId, String textSize, Context ctx, CachedPicDetail mCachedIndex) {
		File file = new File(path);
		File[] subs = file.listFiles();
		if (subs == null) {
			return;
		}
		for (File f : subs) {
			if (f.isDirectory()) {
				parseJsonDirectory(f.getAbsolutePath(), crc32, catId, textSize, ctx, mCachedIndex);
			} else {
				String name = f.getAbsolutePath().toLowerCase();
				// 只在文件名自身的最后一个点处分出扩展名（上级目录名可能带点）
				String[] parts = name.split("\\.(?=[^./]*$)");
				if (parts.length > 1) {
					// Files with an extension longer than four characters, and empty files, are
					// deleted: "a.download" goes, while "a.jpeg" and non-empty "a.json" stay.
					if (parts[1].length() > 4 || f.length() == 0) {
						f.delete();
					} else if ("json".equals(parts[1])) {
						// Splits the lower-cased path without its extension. For
						// "/x/pkg/news/12/list.json" the segments end with "news", "12", "list",
						// so the directory name becomes "news" (the file's grandparent) and the
						// name passed on is "list". Because the path is lower-cased, "LIST.json"
						// is also treated as the list file.
						String[] filename = parts[0].split("/");
						mCachedIndex.setDirectoryName(filename[filename.length - 3]);
						parseJsonFile(filename[filename.length - 1], f, crc32, catId, textSize, ctx, mCachedIndex);
					}
				} else {
					// Files with no extension in their own name are left on disk and not parsed.
					continue;
				}

			}

		}

	}

	/**
	 * Extracts every entry under destDirPath and then, in the finally block, always parses
	 * destDirPath and deletes the archive. This happens even when opening or reading the archive
	 * throws, so whatever was already extracted is still parsed. Parsing updates mCachedIndex in
	 * place and saves it once per JSON file.
	 */
	public static void unzipAndParse(String filePath, String destDirPath, Context ctx, CachedPicDetail mCachedIndex) {
		ZipInputStream zis = null;
		try {

			FileInputStream fis = new FileInputStream(filePath);
			zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry = null;
			int count;
			while ((entry = zis.getNextEntry()) != null) {
				try {
					// Every entry gets a fresh 4096-byte buffer, and a failure in one entry prints
					// its trace and moves on to the next.
					byte[] data = new byte[4096];

					String entryname = entry.getName();
					File destFile = new File(destDirPath + "/" + entryname);
					// skip entries that would end up outside the target directory
					if (!destFile.getCanonicalPath().startsWith(new File(destDirPath).getCanonicalPath() + File.separator)) {
						continue;
					}
					// Builds missing parent directories first, because the archive may list a file
					// before any entry for its directory.
					File parent = new File(destFile.getParent());
					if (!parent.exists() || !parent.isDirectory()) {
						parent.mkdirs();
					}
					// An existing destination is skipped rather than overwritten, so extracting
					// the same archive again leaves earlier files as they were.
					if (destFile.exists()) {
						continue;
					}
					try {
						// 目录项只建目录，文件项建出它自己的文件
						if (entry.isDirectory()) {
							destFile.mkdirs();
							continue;
						}
						destFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

					FileOutputStream fos = new FileOutputStream(destFile);
					BufferedOutputStream dest = new BufferedOutputStream(fos, 4096);

					// ZipInputStream.read returns -1 at the end of the current entry, not the
					// whole archive, so this loop copies exactly one entry.
					while ((count = zis.read(data, 0, 4096)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			zis.close();
		} catch (Exception cfe) {
			cfe.printStackTrace();
		} finally {
			parseJsonDirectory(destDirPath, destDirPath, mCachedIndex.getCatId(), mCachedIndex.getTextSize(), ctx, mCachedIndex);
			try {
				File zipfile = new File(filePath);
				if (zipfile.exists()) { // delete zip file
					zipfile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Chooses the branch by file name. "list" replaces the category's news rows, "slide" saves
	 * slide rows, and any other name is taken as a content file. In every branch the cached index
	 * is updated and saved through OfflineInfoDao before "state" is checked, so the record exists
	 * even when state is false. The result is empty except for a list file with state true.
	 */
	public static List<NewsItem> parseJsonFile(String fileName, File file, String crc32, int catId, String textSize, Context ctx, CachedPicDetail mCachedIndex) {
		List<NewsItem> mSlideInfoList = new ArrayList<NewsItem>();

		String jsonStr = AppUtils.readFileToString(file.getAbsolutePath());
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			if ("list".equals(fileName)) {
				mCachedIndex.setJsonListPath(file.getAbsolutePath());
				mCachedIndex.setCrc32(crc32);
				OfflineInfoDao dao = new OfflineInfoDao(ctx);
				dao.save(mCachedIndex);
				dao.close();
				Boolean state = jsonObject.getBoolean("state");
				if (state) {
					JSONArray jsonData = new JSONArray(jsonObject.getString("data"));
					mSlideInfoList.clear();
					int datalen = jsonData.length();
					for (int i = 0; i < datalen; i++) {
						try {
							// Each item takes its section name, category and text size from
							// mCachedIndex. An entry that throws DataException is skipped, and the
							// rest are still added.
							mSlideInfoList.add(new NewsItem(jsonData.getJSONObject(i), mCachedIndex.getSectionName(), mCachedIndex.getCatId(), mCachedIndex.getTextSize()));
						} catch (DataException e) {
							e.printStackTrace();
						}
					}

					// Old rows are deleted only when at least one item was parsed, so an empty or
					// fully invalid list keeps the stored news. The delete uses mCachedIndex's
					// category and the save uses catId; from unzipAndParse these are the same
					// value.
					if (mSlideInfoList.size() > 0) {

						DbAccess.deleteNewsByCat(ctx, mCachedIndex.getCatId());
						DbAccess.saveNewsList(ctx, mSlideInfoList, catId, textSize);

					}
					return mSlideInfoList;
				}

			} else if ("slide".equals(fileName)) {

				mCachedIndex.setJsonSlidePath(file.getAbsolutePath());
				mCachedIndex.setCrc32(crc32);
				
				OfflineInfoDao dao = new OfflineInfoDao(ctx);
				dao.save(mCachedIndex);
				dao.close();
				Boolean state = jsonObject.getBoolean("state");
				if (state) {
					try {
						DataResponse response = new DataResponse(jsonObject, crc32, catId, textSize);
						// Slides are written only when the response reports a non-zero count.
						if (response.getCount() != 0) {
							ArrayList jsslidearr = response.getList();
							SlideInfoDao l_dao = new SlideInfoDao(ctx);
							l_dao.saveAll(jsslidearr);
							l_dao.close();
						}
					} catch (DataException e) {
						e.printStackTrace();
					}

				}

			} else {
				mCachedIndex.setContentFileId(fileName);
				mCachedIndex.setContentFilePath(file.getAbsolutePath());
				mCachedIndex.setCrc32(crc32);
				// The id is the text after the first underscore: "content_123" gives 123. A name
				// without an underscore makes this lookup throw, which the JSONException handler
				// below does not catch.
				mCachedIndex.setContentId(Integer.valueOf(fileName.split("_")[1]));
				OfflineInfoDao dao = new OfflineInfoDao(ctx);
				dao.save(mCachedIndex);
				dao.close();
				Boolean state = jsonObject.getBoolean("state");
				if (state) {
					JSONObject data = jsonObject.getJSONObject("data");
					int modelId = data.getInt("modelid");
					// Only model 1 is stored, as an ArticleContent built from "data"; other model
					// ids are ignored after the index record has been saved.
					switch (modelId) {
					case 1:
						ArticleContent articleContent;
						try {
							articleContent = new ArticleContent(jsonObject.getJSONObject("data"), crc32);
							if (!isEmpty(articleContent)) {
								ArticleDao articleDao = new ArticleDao(ctx);
								
								articleDao.save(articleContent);							
								articleDao.close();
							}
						} catch (DataException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mSlideInfoList;

	}

	/**
	 * Returns 1 for Wi-Fi, 2 for mobile data and 0 otherwise.
	 */
	public static int getNetworkType(Context context) {
		// Also returns 0 when there is no active network or background data is disallowed, even if
		// a connection exists. Active types other than Wi-Fi and mobile, such as Ethernet, also
		// give 0.
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !connectivityManager.getBackgroundDataSetting()) {
			return netType;
		}

		int nType = networkInfo.getType();
		networkInfo.getSubtype();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			netType = 2;
		}
		return netType;
	}

	/**
	 * The feature string is the back-facing camera feature, so a device with only a front camera
	 * returns false.
	 */
	public static boolean hasCamera(Context context) {
		final String FEATURE_CAMERA = "android.hardware.camera";
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature(FEATURE_CAMERA);
	}

	/**
	 * Matches the process name exactly against the fixed package name, so a secondary process with
	 * a ":suffix" name does not count.
	 */
	public static boolean isAppRunning(Context context) {
		boolean running = false;
		String PACKAGE_NAME = "com.drabetro.hznydx";
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
		pids.size();
		for (int i = 0, len = pids.size(); i < len; i++) {
			if (PACKAGE_NAME.equals(pids.get(i).processName)) {
				running = true;
				break;
			}
		}
		return running;
	}

	/**
	 * Returns "" when the version name is null or empty, or when the package lookup throws.
	 */
	public static String getAppVersionName(Context ctx) {
		String versionName = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * The activity provides both the context and the string lookup for the resource id; the toast
	 * uses the short duration.
	 */
	public static void showToast(Activity activity, int resourceId) {
		Toast.makeText(activity, activity.getString(resourceId), Toast.LENGTH_SHORT).show();
	}

	public static void showToastText(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every adapter row is created with no recycled view and measured unconstrained (0 is the
	 * UNSPECIFIED mode with size 0), then the dividers are added. For example, three 40 px rows
	 * with 1 px dividers give 120 + 1 × 2 = 122 px. A missing adapter leaves the layout unchanged.
	 */
	public static void setListViewHeightByChildren(ListView listView) {
		if (listView.getAdapter() == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listView.getAdapter().getCount(); i < len; i++) {
			View listItem = listView.getAdapter().getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listView.getAdapter().getCount() - 1));
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Does nothing with either argument.
	 */
	public static void unusedPairHook(String keyFirst, String keySecond) {

	}

}
