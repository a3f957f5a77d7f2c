/*
 * Intercepts every link the article WebView tries to follow and turns it into an Android intent
 * instead of loading it in place. After each page finishes it applies the stored font size through
 * page JavaScript and posts message 3 to detail.handler.
 */
package com.drabetro.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

/**
 * 文章详情页面webclient
 */
class ArticleWebViewClient extends WebViewClient {
	final DrabeTroArticaleDetail detail;

	ArticleWebViewClient(DrabeTroArticaleDetail articleDetail) {
		super();
		detail = articleDetail;
	}
	
	/**
	 * 根据url跳转到不同页面
	 * 
	 * @param url
	 */
	private String openLink(String url) {
		// Reuses the intent the activity was launched with, so its extras travel with each target
		// started here.
		Intent intent = detail.getIntent();
		if (AppUtils.isCoordinate(url) && url.contains("://")) { // 判断是否坐标格式
			String[] temp = (url.split("//", 2))[1].split(",", 2);
			intent.putExtra("contentid", Integer.valueOf(temp[0]));
			ActivityTransition.startContentActivity(detail.activity, intent, Integer.valueOf(temp[1]).intValue());
			ActivityTransition.applyTransition(detail.activity, 0);
		} else if (url.contains("pic:")) { // 图片
			url = url.replace("pic:", "");
			if (!AppUtils.isBlank(url)) {
				intent.setClass(detail.activity, DrabeTroSingleImageShow.class);
				url = url.replace("file://", "");
				intent.putExtra("url", url);
				detail.activity.startActivity(intent);
				ActivityTransition.applyTransition(detail.activity, 0);
			}
		} else if (url.contains(".mp4")) { // 视频格式
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.setType("video/*");
			// setType clears the data URI, so setDataAndType is needed to set both.
			it.setDataAndType(uri, "video/*");
			detail.activity.startActivity(it);
			ActivityTransition.applyTransition(detail.activity, 0);
		} else {
			// Any other link opens in the in-app link screen, with the URL passed under
			// "vedioUrl".
			intent.setClass(detail.activity, DrabeTroWeiboLinkDetail.class);
			intent.putExtra("vedioUrl", url);
			intent.putExtra("title", "内部跳转");
			detail.activity.startActivity(intent);
			ActivityTransition.applyTransition(detail.activity, 0);
		}
		return url;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 内部链接跳转
		
		if (url.contains("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url)); 
			detail.startActivity(intent); 
		}else {
			openLink(url);
		}
		return true;

	}
	
	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent keyEvent) {
		
		return super.shouldOverrideKeyEvent(view, keyEvent);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap icon) {
		super.onPageStarted(view, url, icon);
		
	}

	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		// Positions 0, 1 and 2 call the page's small, normal and big font functions; any other
		// value leaves the page's default size.
		int fz = AppUtils.getSettingConfig(detail.activity).getTextSizePosition();//实现js字体大小动态改变
		switch (fz) {
		case 0:
			detail.webView.loadUrl("javascript:$.controlFontSize.small()");
			break;

		case 1:
			detail.webView.loadUrl("javascript:$.controlFontSize.normal()");
			break;
			
		case 2:
			detail.webView.loadUrl("javascript:$.controlFontSize.big()");
			break;

		default:
			break;
		}
		// Message 3 hides the progress bar and shows the WebView.
		AppUtils.sendHandlerMessage(detail.handler,3); // 加载webview数据结束，不可见
		super.onPageFinished(view, url);
		
	}

	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (errorCode == 404) {
			AppUtils.noopString("error");
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	
}
