/*
 * Keeps Sina Weibo login and posting state in static fields shared by all callers. shareToWeibo
 * loads the app key and secret from the splash config, then shows a WebView dialog running the
 * token-in-redirect OAuth2 flow. It catches the redirect URL, parses its parameters and hands the
 * result to an AuthCallback. The posting methods go through request, which takes the token from
 * memory or from the saved ShareInfo, posts a form and records the outcome in shareResult while
 * closing progressDialog.
 */
package com.drabetro.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.model.AppConfig;
import com.drabetro.model.OAuthToken;
import com.drabetro.share.weibo.auth.AccessToken;
import com.drabetro.share.weibo.auth.AuthError;
import com.drabetro.share.weibo.auth.AuthException;
import com.drabetro.share.weibo.auth.AuthListener;
import com.drabetro.util.AppUtils;

import org.json.JSONObject;

/**
 * 新浪微博：授权（OAuth2网页授权）、发微博、转发、评论、关注
 */
public class ShareHelper {

	/** 授权回调地址 */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	/**
	 * Set to the current activity by each shareToWeibo call.
	 */
	public static Context context;
	public static AccessToken accessToken;
	/**
	 * Outcome of the last request. It is reset to false when a new authorization starts.
	 */
	public static boolean shareResult = false;
	public static ProgressDialog progressDialog;

	/**
	 * Filled by init before each authorization. appKey goes into the authorize URL, and appSecret
	 * goes into tokens built by saveSinaToken.
	 */
	static String appKey;
	static String appSecret;
	static String redirectUrl = REDIRECT_URL;
	static String uid;

	public static void init(String key, String secret, String redirect) {
		appKey = key;
		appSecret = secret;
		redirectUrl = redirect;
	}

	/**
	 * 是否持有有效的授权
	 */
	public static boolean isAuthorized() {
		return accessToken != null && accessToken.isSessionValid();
	}

	public static void authorize(Activity activity) {
		// Passes requestType -1, which is none of the request codes listed for shareToWeibo, with
		// no text or id.
		shareToWeibo(activity, null, -1, null, new Handler());
	}

	/**
	 * 授权后执行请求：0 发微博，1 转发，2 评论（id为微博id），10 关注（id为用户uid）
	 */
	public static void shareToWeibo(Activity activity, String text, int requestType, String id, Handler handler) {
		context = activity;
		shareResult = false;
		// The app key and secret are read from the splash data's SinaWeibo entry on every call.
		OAuthToken app = AppConfig.getToken(AppUtils.getSplashData(activity), "SinaWeibo");
		init(app.getToken(), app.getTokenSecret(), REDIRECT_URL);
		showAuthDialog(activity, new AuthCallback(activity, requestType, text, id, handler));
	}

	private static void showAuthDialog(Activity activity, final AuthListener listener) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages other than the redirect load normally in the WebView.
				if (!url.startsWith(redirectUrl)) {
					return false;
				}
				dialog.setOnCancelListener(null);
				dialog.dismiss();
				// 参数在 # 之后（token方式）或 ? 之后（出错时）
				Uri uri = Uri.parse(url.replaceFirst("#", url.indexOf('?') < 0 ? "?" : "&"));
				// Example: default.html#access_token=abc&expires_in=3600 is rewritten to
				// default.html?access_token=abc&expires_in=3600, so its query parameters can be
				// read. If a '?' is already present, the '#' becomes '&' instead.
				Bundle values = new Bundle();
				for (String name : uri.getQueryParameterNames()) {
					values.putString(name, uri.getQueryParameter(name));
				}
				// An error wins over a token, and error_description is preferred over the bare
				// error code as the message.
				if (values.containsKey("error")) {
					String description = values.getString("error_description");
					listener.onError(new AuthError(description != null ? description : values.getString("error")));
				} else if (values.containsKey("access_token")) {
					listener.onComplete(values);
				} else {
					// A redirect carrying neither an error nor a token is reported as a cancel.
					listener.onCancel();
				}
				// Returning true stops the WebView from loading the redirect page itself.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A page load failure closes the dialog and reports an exception instead of a
				// cancel.
				dialog.setOnCancelListener(null);
				dialog.dismiss();
				listener.onException(new AuthException(description));
			}
		});
		dialog.setContentView(webView);
		// Cancelling the dialog, for example with Back, reports onCancel to the listener.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				listener.onCancel();
			}
		});
		dialog.show();
		// response_type=token asks for the token in the redirect fragment, which the client above
		// parses. API_URLS[0] is the Sina base.
		webView.loadUrl(ShareUtils.API_URLS[0] + "oauth2/authorize?client_id=" + Uri.encode(appKey) + "&redirect_uri="
				+ Uri.encode(redirectUrl) + "&response_type=token&display=mobile");
	}

	public static void logout(Context ctx) {
		// Clears only the in-memory token and all WebView cookies. The token saved in preferences
		// is untouched, so request can still fall back to it.
		accessToken = null;
		CookieManager.getInstance().removeAllCookie();
	}

	public static void saveSinaToken(String token, long expiresIn, String userId) {
		// The token is paired with appSecret from the last init.
		accessToken = new AccessToken(token, appSecret);
		if (expiresIn != 0) {
			// expiresIn is an absolute time in ms and is turned into seconds remaining. Example:
			// an expiry 3,600,000 ms from now gives "3600". A value of 0 leaves the expiry unset.
			accessToken.setExpiresIn(String.valueOf((expiresIn - System.currentTimeMillis()) / 1000));
		}
		uid = userId;
	}

	/** 发一条微博 */
	public static boolean shareText(Activity activity, String content) {
		return request(activity, "2/statuses/update.json", "status", content);
	}

	/** 转发微博 */
	public static boolean repost(Activity activity, String content, String weiboId) {
		return request(activity, "2/statuses/repost.json", "id", weiboId, "status", content);
	}

	/** 评论微博 */
	public static boolean comment(Activity activity, String content, String weiboId) {
		return request(activity, "2/comments/create.json", "id", weiboId, "comment", content);
	}

	/** 按昵称关注 */
	public static boolean follow(Context ctx, String name) {
		return request(ctx, "2/friendships/create.json", "screen_name", name);
	}

	/** 按uid关注 */
	public static boolean postForUser(Activity activity, String userId) {
		return request(activity, "2/friendships/create.json", "uid", userId);
	}

	/**
	 * 请求结束：记下结果，关闭进度框
	 */
	public static void handleShareResult(boolean result) {
		shareResult = result;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 带access_token的POST请求，返回是否成功（出错时返回内容带error_code）
	 */
	private static boolean request(Context ctx, String path, String... params) {
		// Looks for the in-memory token first, then a saved unexpired ShareInfo. With neither, no
		// request is sent and the call fails.
		String token = accessToken != null ? accessToken.getToken() : null;
		if (token == null) {
			ShareInfo saved = ShareManager.getInstance(ctx).getShareInfo();
			token = saved != null ? saved.getToken() : null;
		}
		boolean ok = false;
		if (token != null) {
			// access_token is prepended as the first name/value pair. Example: request(ctx, path,
			// "status", "hi") posts access_token=<token>&status=hi.
			String[] all = new String[params.length + 2];
			all[0] = "access_token";
			all[1] = token;
			System.arraycopy(params, 0, all, 2, params.length);
			String response = ShareUtils.post(ShareUtils.API_URLS[0] + path, all);
			try {
				// Success needs a non-null response that parses as a JSON object without
				// error_code. Any parse error counts as failure.
				ok = response != null && !new JSONObject(response).has("error_code");
			} catch (Exception e) {
				ok = false;
			}
		}
		// Runs on every path, so progressDialog closes even when no token was found.
		handleShareResult(ok);
		return ok;
	}
}
