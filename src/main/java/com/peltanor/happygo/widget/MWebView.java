/*
 * Sets up a JavaScript-enabled web view around one home site, whose host comes from
 * R.string.home_url. Links on the home host load inside the view, and every other link opens in an
 * external app. Geolocation is granted only to home-host pages. The constructor fixes the client,
 * the settings and a JSInterface bridge named AndroidWebView.
 */
package com.peltanor.happygo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.peltanor.happygo.R;
import com.peltanor.happygo.util.NetWorkUtils;

public class MWebView extends WebView {
	
	private WebViewClient client = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true means the view never loads the URL by itself, so every navigation
			// goes through this branch.
			if (isHome(url))
				view.loadUrl(url);
			else
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
	};
	private WebChromeClient chromeClient = new WebChromeClient(){
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
													   GeolocationPermissionsCallback callback) {
			// The grant is not retained (false), so the home host is asked again on every later
			// request.
			callback.invoke(origin, isHome(origin), false);
			if (isHome(origin))
				super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	};

	public JSInterface jsInterface = null;

	private boolean isHome(String url) {
		// Compares only hosts, so any scheme or path on the home host counts as home.
		return Uri.parse(getContext().getString(R.string.home_url)).getHost().equals(Uri.parse(url).getHost());
	}

	public MWebView(Context context) {
		this(context, null);
	}


	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(client);
		initWebViewSettings(context);
		setWebChromeClient(chromeClient);
		getView().setClickable(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewSettings(Context context) {
		WebSettings settings = getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);  
		settings.setUseWideViewPort(true); //将图片调整到适合webview的大小  
		settings.setDatabaseEnabled(true);
		String  cacheDirPath = context.getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(cacheDirPath);
		settings.setJavaScriptEnabled(true); //支持js
		settings.setAllowContentAccess(true);
		// Cache mode is chosen once, at construction, from connectivity at that moment.
		if(NetWorkUtils.isConnected(getContext())){
			// 根据cache-control决定是否从网络上取数据
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			//没网，则优先从本地缓存获取，无论缓存是否过期
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true); //开启H5(APPCache)缓存功能  

		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		// Every occurrence of "Android" in the default user agent is replaced with
		// "jiabeiappandroid".
		settings.setUserAgentString(settings.getUserAgentString().replace("Android", "jiabeiappandroid"));
		jsInterface = new JSInterface(context);
		// Exposed to pages as window.AndroidWebView; the jsInterface field keeps it reachable for
		// reading QRCodeCallBackName.
		addJavascriptInterface(jsInterface, "AndroidWebView");
	}


}
