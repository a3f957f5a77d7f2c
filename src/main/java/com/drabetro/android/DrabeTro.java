/*
 * Application class that sets up app-wide services at startup and keeps shared objects in static
 * fields for the screens. onCreate runs init, which builds the API client from host and path
 * system properties, optionally overrides the sharing endpoints, initialises the image loader at
 * most once, and registers the crash handler. The other static fields (sliding menu, tab group,
 * menu list, home screen, screen size, last error message) are plain holders set and read
 * elsewhere. appConfig is filled only by initData or initAppConfig.
 */
package com.drabetro.android;

import android.app.Application;
import android.content.Context;
import android.widget.RadioGroup;

import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.api.ApiClient;
import com.drabetro.crash.CrashHandler;
import com.drabetro.model.AppConfig;
import com.drabetro.share.ShareUtils;
import com.drabetro.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

/**
 * 应用程序类，保存全局对象
 */
public class DrabeTro extends Application {

	private static Context appContext;
	private static ApiClient apiClient;
	private static AppConfig appConfig;
	private static SlidingMenu slidingMenu;
	private static RadioGroup tabGroup;
	private static List tabItems;
	private static List menuList;
	private static DrabeTroHome homeActivity;
	private static int initialTab = 0;
	private static String errorMessage = "";
	public static int screenWidth;
	private static int screenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		init(this);
	}

	/**
	 * 初始化接口、图片加载和异常处理；服务器地址取系统属性 drabetro.host / drabetro.path，默认为正式服务器
	 */
	public static void init(Context ctx) {
		appContext = ctx;
		String host = System.getProperty("drabetro.host", "api.campus.example");
		String path = System.getProperty("drabetro.path", "mobile/index.php");
		apiClient = ApiClient.create(ctx, true, new String[] { host, path });
		// 新浪、腾讯微博开放平台的地址，同样可由系统属性 drabetro.weibo 指定
		String weibo = System.getProperty("drabetro.weibo");
		if (weibo != null) {
			// Both entries get the same value when the property is set; without it, ShareUtils
			// keeps its own URLs.
			ShareUtils.API_URLS = new String[] { weibo, weibo };
		}
		// The isInited guard lets init run more than once without re-initialising the shared image
		// loader.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx));
		}
		CrashHandler.getInstance().init(ctx);
	}

	public void initData() {
		initAppConfig();
	}

	public void initAppConfig() {
		// Reads the config cached from the splash response; getAppConfig returns null until this
		// has run.
		appConfig = AppUtils.getSplashData(this);
	}

	public static ApiClient getApiClient() {
		return apiClient;
	}

	public static AppConfig getAppConfig() {
		return appConfig;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public static void setSlidingMenu(SlidingMenu menu) {
		slidingMenu = menu;
	}

	public static void setTabGroup(RadioGroup group) {
		tabGroup = group;
	}

	public static void setTabItems(List items) {
		tabItems = items;
	}

	public static void setMenuList(List list) {
		menuList = list;
	}

	public static List getMenuList() {
		return menuList;
	}

	public static void setHomeActivity(DrabeTroHome home) {
		homeActivity = home;
	}

	public static DrabeTroHome getHomeActivity() {
		return homeActivity;
	}

	public static int getInitialTab() {
		return initialTab;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}

	public static String getErrorMessage() {
		return errorMessage;
	}

	public static void setErrorMessage(String message) {
		errorMessage = message;
	}
}
