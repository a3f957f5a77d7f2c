/*
 * Parses the startup configuration JSON into version, comment, upload-limit, share, theme and
 * channel settings. Each value is exposed through getters and setters, plus several alias getters
 * that return the same field. The no-argument constructor fills headline, brand and the local
 * channel with empty objects, and the JSON constructor calls it first, so those three stay
 * non-null when the JSON omits them. Only app_version is required. The static helpers parse the
 * shareApi JSON array into OAuthToken objects and look one up by platform name.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import com.drabetro.util.ThemeHelper;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动时下发的应用配置（版本、开关、导航、主题、分享等）
 */
public class AppConfig {

	/**
	 * 新版本下载地址
	 */
	private String appVersionUrl;
	/**
	 * 新版本说明
	 */
	private String appVersionDesc;
	/**
	 * 最新版本号
	 */
	private String appVersion;
	/**
	 * 栏目版本
	 */
	private int categoryVersion;
	/**
	 * 应用广场（引导）版本
	 */
	private int squareVersion;
	/**
	 * 评论是否需要登录
	 */
	private int isCommentLogin;
	/**
	 * 默认天气城市版本
	 */
	private int weatherVersion;
	/**
	 * 最低（强制更新）版本
	 */
	private String lowestId;
	/**
	 * 是否开放评论
	 */
	private int isOpen;
	/**
	 * 爆料是否需要登录
	 */
	private int isBaoliaoLogin;
	/**
	 * 爆料图片数上限
	 */
	private int baoliaoMaxPicNum;
	/**
	 * 爆料图片大小上限
	 */
	private int baoliaoMaxPicSize;
	/**
	 * 爆料视频大小上限
	 */
	private int baoliaoMaxVideoSize;
	/**
	 * 启动图
	 */
	private String image;
	/**
	 * 官方微博昵称
	 */
	private String weiboNickname;
	/**
	 * 官方微博平台
	 */
	private String weiboPlatform;
	/**
	 * 官方微博id
	 */
	private String weiboUserid;
	/**
	 * 官方微博用户名
	 */
	private String weiboUsername;
	/**
	 * 是否开启官方微博
	 */
	private int weiboEnabled;
	/**
	 * 分享平台配置（JSON）
	 */
	private String shareApi;
	/**
	 * 分享平台配置（OAuthToken）
	 */
	private List shareApiList;
	/**
	 * 列表缩略图位置（left/right）
	 */
	private String thumbAlign;
	/**
	 * 头条公告
	 */
	private HeadlineInfo headline;
	/**
	 * 底部导航（JSON）
	 */
	private String menuApp;
	/**
	 * 主题色
	 */
	private String nav;
	/**
	 * 背景
	 */
	private String background;
	/**
	 * 按钮色
	 */
	private String button0;
	/**
	 * 按钮按下色
	 */
	private String button1;
	/**
	 * 启动图停留秒数
	 */
	private String screenDuration;
	/**
	 * 品牌（首个频道）
	 */
	private ChannelInfo brand;
	/**
	 * 本地频道
	 */
	private ChannelInfo localColumn;

	public AppConfig() {
		headline = new HeadlineInfo();
		brand = new ChannelInfo();
		localColumn = new ChannelInfo();
	}

	public AppConfig(JSONObject json) throws DataException {
		// Must run first, because it creates the default headline, brand and local objects that
		// the optional sections below may replace.
		this();
		try {
			// getString throws on a missing key, which makes app_version the only mandatory field.
			appVersion = json.getString("app_version");
			appVersionUrl = json.optString("app_version_url");
			// The key is read exactly as spelled here. If it differs from the server's key,
			// optString quietly returns an empty description.
			appVersionDesc = json.optString("app_version_decs");
			categoryVersion = json.optInt("category_version");
			squareVersion = json.optInt("square_version");
			isCommentLogin = json.optInt("isCommentLogin");
			weatherVersion = json.optInt("weather_version");
			lowestId = json.optString("lowestid");
			isOpen = json.optInt("isOpen");
			isBaoliaoLogin = json.optInt("isBaoliaoLogin");
			// Defaults to 3 pictures when the key is absent. The picture and video size limits
			// default to 0.
			baoliaoMaxPicNum = json.optInt("Baoliaomax_picnum", 3);
			baoliaoMaxPicSize = json.optInt("Baoliaomax_picsize");
			baoliaoMaxVideoSize = json.optInt("Baoliaomax_videosize");
			image = json.optString("image");
			weiboNickname = json.optString("weiboNickname");
			weiboPlatform = json.optString("weiboPlatform");
			weiboUserid = json.optString("weiboUserid");
			weiboUsername = json.optString("weiboUsername");
			weiboEnabled = json.optInt("weiboEnabled");
			shareApi = json.optString("shareApi");
			// The share list stays null when shareApi is empty. A malformed array throws
			// JSONException, so the whole config fails with DataException.
			if (shareApi.length() > 0) {
				shareApiList = parseShareApi(shareApi);
			}
			thumbAlign = json.optString("thumb_align");
			JSONObject headlineJson = json.optJSONObject("headline");
			if (headlineJson != null) {
				// Replaces the empty default headline only when a headline object is present.
				headline = new HeadlineInfo(headlineJson);
			}
			menuApp = json.optString("menuapp");
			// nav, button0 and button1 fall back to ThemeHelper.DEFAULT_COLOR when absent.
			// background has no fallback and may be an empty string.
			nav = json.optString("nav", ThemeHelper.DEFAULT_COLOR);
			background = json.optString("background");
			button0 = json.optString("button0", ThemeHelper.DEFAULT_COLOR);
			button1 = json.optString("button1", ThemeHelper.DEFAULT_COLOR);
			// Kept as the raw string from the JSON.
			screenDuration = json.optString("screen_duration");
			JSONObject brandJson = json.optJSONObject("brand");
			if (brandJson != null) {
				// Only name, url and thumb come from the JSON. id, sort, localSort, movable and
				// visible are set to 0, and flag is set to 1.
				brand = new ChannelInfo(0, 0, brandJson.optString("name"), brandJson.optString("url"),
						brandJson.optString("thumb"), 0, 0, 0, 1);
			}
			JSONObject localJson = json.optJSONObject("local");
			if (localJson != null) {
				// Built with the same layout as brand.
				localColumn = new ChannelInfo(0, 0, localJson.optString("name"), localJson.optString("url"),
						localJson.optString("thumb"), 0, 0, 0, 1);
			}
		} catch (JSONException e) {
			// Every JSONException, including one from parseShareApi, surfaces as DataException
			// with the same message.
			throw new DataException(e.getMessage());
		}
	}

	public String getAppVersionUrl() {
		return appVersionUrl;
	}

	public void setAppVersionUrl(String appVersionUrl) {
		this.appVersionUrl = appVersionUrl;
	}

	public String getAppVersionDesc() {
		return appVersionDesc;
	}

	public void setAppVersionDesc(String appVersionDesc) {
		this.appVersionDesc = appVersionDesc;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public int getCategoryVersion() {
		return categoryVersion;
	}

	public void setCategoryVersion(int categoryVersion) {
		this.categoryVersion = categoryVersion;
	}

	public int getSquareVersion() {
		return squareVersion;
	}

	public void setSquareVersion(int squareVersion) {
		this.squareVersion = squareVersion;
	}

	public int getIsCommentLogin() {
		return isCommentLogin;
	}

	public void setIsCommentLogin(int isCommentLogin) {
		this.isCommentLogin = isCommentLogin;
	}

	public int getWeatherVersion() {
		return weatherVersion;
	}

	public void setWeatherVersion(int weatherVersion) {
		this.weatherVersion = weatherVersion;
	}

	public String getLowestId() {
		return lowestId;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public int getIsBaoliaoLogin() {
		return isBaoliaoLogin;
	}

	public void setIsBaoliaoLogin(int isBaoliaoLogin) {
		this.isBaoliaoLogin = isBaoliaoLogin;
	}

	public int getBaoliaoMaxPicNum() {
		return baoliaoMaxPicNum;
	}

	public void setBaoliaoMaxPicNum(int baoliaoMaxPicNum) {
		this.baoliaoMaxPicNum = baoliaoMaxPicNum;
	}

	public int getBaoliaoMaxPicSize() {
		return baoliaoMaxPicSize;
	}

	public void setBaoliaoMaxPicSize(int baoliaoMaxPicSize) {
		this.baoliaoMaxPicSize = baoliaoMaxPicSize;
	}

	public int getBaoliaoMaxVideoSize() {
		return baoliaoMaxVideoSize;
	}

	public void setBaoliaoMaxVideoSize(int baoliaoMaxVideoSize) {
		this.baoliaoMaxVideoSize = baoliaoMaxVideoSize;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getWeiboNickname() {
		return weiboNickname;
	}

	public void setWeiboNickname(String weiboNickname) {
		this.weiboNickname = weiboNickname;
	}

	public String getWeiboPlatform() {
		return weiboPlatform;
	}

	public void setWeiboPlatform(String weiboPlatform) {
		this.weiboPlatform = weiboPlatform;
	}

	public String getWeiboUserid() {
		return weiboUserid;
	}

	public void setWeiboUserid(String weiboUserid) {
		this.weiboUserid = weiboUserid;
	}

	public String getWeiboUsername() {
		return weiboUsername;
	}

	public void setWeiboUsername(String weiboUsername) {
		this.weiboUsername = weiboUsername;
	}

	public int getWeiboEnabled() {
		return weiboEnabled;
	}

	public void setWeiboEnabled(int weiboEnabled) {
		this.weiboEnabled = weiboEnabled;
	}

	public String getShareApi() {
		return shareApi;
	}

	public void setShareApi(String shareApi) {
		this.shareApi = shareApi;
	}

	/**
	 * Null when the config had no shareApi value. Otherwise it is a raw List of OAuthToken.
	 */
	public List getShareApiList() {
		return shareApiList;
	}

	public void setShareApiList(List shareApiList) {
		this.shareApiList = shareApiList;
	}

	public String getThumbAlign() {
		return thumbAlign;
	}

	public void setThumbAlign(String thumbAlign) {
		this.thumbAlign = thumbAlign;
	}

	public HeadlineInfo getHeadline() {
		// Non-null after either constructor, since both set a headline.
		return headline;
	}

	public void setHeadline(HeadlineInfo headline) {
		this.headline = headline;
	}

	public String getMenuApp() {
		return menuApp;
	}

	public void setMenuApp(String menuApp) {
		this.menuApp = menuApp;
	}

	public String getNav() {
		return nav;
	}

	public void setNav(String nav) {
		this.nav = nav;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getButton0() {
		return button0;
	}

	public void setButton0(String button0) {
		this.button0 = button0;
	}

	public String getButton1() {
		return button1;
	}

	public void setButton1(String button1) {
		this.button1 = button1;
	}

	public String getScreenDuration() {
		return screenDuration;
	}

	public void setScreenDuration(String screenDuration) {
		this.screenDuration = screenDuration;
	}

	public ChannelInfo getBrand() {
		// Non-null after construction. It is an empty ChannelInfo when the JSON had no brand
		// object.
		return brand;
	}

	public ChannelInfo getLocalColumn() {
		// Non-null after construction. It is an empty ChannelInfo when the JSON had no local
		// object.
		return localColumn;
	}

	/**
	 * Sets lowestId, which getLowestId and getForceUpdateVersion both return.
	 */
	public void setLowestVersion(String lowestId) {
		this.lowestId = lowestId;
	}

	public String getVersion() {
		return appVersion;
	}

	public String getDownloadUrl() {
		return appVersionUrl;
	}

	public String getUpdateMessage() {
		return appVersionDesc;
	}

	/**
	 * Returns categoryVersion, the same value as getCategoryVersion.
	 */
	public int getColumnVersion() {
		return categoryVersion;
	}

	/**
	 * Returns squareVersion, the same value as getSquareVersion.
	 */
	public int getGuideVersion() {
		return squareVersion;
	}

	public String getForceUpdateVersion() {
		return lowestId;
	}

	/**
	 * Returns weatherVersion, the same number as getWeatherVersion, not a city object.
	 */
	public int getWeatherCity() {
		return weatherVersion;
	}

	/**
	 * getCommentEnabled and getCommentStatus both return isOpen, not isCommentLogin.
	 */
	public int getCommentEnabled() {
		return isOpen;
	}

	public int getCommentStatus() {
		return isOpen;
	}

	/**
	 * Returns isCommentLogin, the comment login flag, not isBaoliaoLogin.
	 */
	public int getLoginRequired() {
		return isCommentLogin;
	}

	/**
	 * getWeiboStatus and getWeiboState both return weiboEnabled.
	 */
	public int getWeiboStatus() {
		return weiboEnabled;
	}

	public int getWeiboState() {
		return weiboEnabled;
	}

	/**
	 * Returns weiboUserid.
	 */
	public String getWeiboKey() {
		return weiboUserid;
	}

	public int getMaxPhotoCount() {
		return baoliaoMaxPicNum;
	}

	public int getMaxImageSize() {
		return baoliaoMaxPicSize;
	}

	public int getMaxVideoSize() {
		return baoliaoMaxVideoSize;
	}

	/**
	 * Returns isBaoliaoLogin.
	 */
	public int getLoginType() {
		return isBaoliaoLogin;
	}

	/**
	 * getListLayout, getImageAlign and getListItemAlign all return thumbAlign.
	 */
	public String getListLayout() {
		return thumbAlign;
	}

	public String getImageAlign() {
		return thumbAlign;
	}

	public String getListItemAlign() {
		return thumbAlign;
	}

	/**
	 * getThemeColor and getTitleBarColor both return nav, which defaults to
	 * ThemeHelper.DEFAULT_COLOR.
	 */
	public String getThemeColor() {
		return nav;
	}

	public String getTitleBarColor() {
		return nav;
	}

	public String getSplashDuration() {
		return screenDuration;
	}

	public String getMenuJson() {
		return menuApp;
	}

	/**
	 * 解析分享平台配置：[{"platform":"SinaWeibo","key":"...","secret":"..."}, ...]
	 */
	public static List parseShareApi(String shareApi) throws JSONException {
		List list = new ArrayList();
		// Throws JSONException if the text is not a JSON array. An empty array yields an empty
		// list.
		JSONArray array = new JSONArray(shareApi);
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws when an element is not an object, which aborts the whole parse.
			list.add(new OAuthToken(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * 取某个分享平台的配置，没有配置时返回空的配置
	 */
	public static OAuthToken find(AppConfig config, String platform) {
		// A null config or a missing share list falls through to an empty token.
		if (config != null && config.getShareApiList() != null) {
			for (Object item : config.getShareApiList()) {
				OAuthToken token = (OAuthToken) item;
				// Uses an exact, case-sensitive match, and the first matching entry wins if a
				// platform repeats. platform must be non-null, or equals throws
				// NullPointerException.
				if (platform.equals(token.getPlatform())) {
					return token;
				}
			}
		}
		// Returns a fresh empty token instead of null, so callers need no null check.
		return new OAuthToken();
	}

	public static OAuthToken getToken(AppConfig config, String platform) {
		// Same lookup as find.
		return find(config, platform);
	}

	public static OAuthToken toOAuthToken(AppConfig config, String platform) {
		// Same lookup as find.
		return find(config, platform);
	}
}
