/*
 * Full-screen activity hosting a WebView for an authorization page. It shows a spinner and
 * registers a JavaScript bridge named "Methods" plus custom view and chrome clients, each given
 * this activity. It then loads the URL passed in the "wv" extra. The package-private fields are
 * reachable from those helpers in the same package.
 */
package com.drabetro.share.qq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.drabetro.android.R;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

public class WebviewActivity extends Activity {

	private WebView webView;
	ProgressDialog progressDialog;
	boolean loading = true;
	OAuth oauth;
	OAuthClient oauthClient;
	/**
	 * Created with the activity reference during field initialization, before onCreate runs.
	 */
	Handler handler = new AuthHandler(this);




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);        
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		LinearLayout webViewLayout = new LinearLayout(this);

		webView = new WebView(this);
		webViewLayout.addView(webView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));

		setContentView(webViewLayout);
		
		//登陆提示
		progressDialog = new ProgressDialog(this);
		loading = true;
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(this.getResources().getString(R.string.pref_share_relogin_display));
		progressDialog.show();

		webView.addJavascriptInterface(new AuthJavaScriptInterface(this), "Methods");
		webView.setWebViewClient(new AuthWebViewClient(this,this));
		webView.setWebChromeClient(new AuthWebChromeClient(this));
		WebSettings webSettings = webView.getSettings();
		// Form input and passwords typed on the page are not stored by the WebView.
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLightTouchEnabled(true);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras no page is loaded.
		if(bundle!=null){
			String wvUrl = bundle.getString("wv");
			webView.loadUrl(wvUrl);
		}
	}

}
