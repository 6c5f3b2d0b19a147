/*
 * Shows a web page in a WebView, taking its title and address from a Map passed in the launching
 * Intent under "map". A custom client handles each navigation that the api object does not
 * consume. Links with the scheme "myjfapp" are stored in App.toNativeUrl and open MainTabActivity,
 * URLs containing "back" step back in history, and all others load in the same view. A load error
 * records the failing URL and shows a bundled error page, whose script can call
 * jsinterface.errorReload to retry that URL.
 */
package com.dorvelor.mobileapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;

import java.util.Map;

public class NotShardWebActivity extends BaseFragmentActivity {

	private WebView wv;
	private Map map;
	private final static String TAG = "NotShardWebActivity";
	private String mFailingUrl = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setCustomContentView(genContentView(R.layout.activity_webview));

		Log.w(TAG, "onCreate!!!!!");

		InitView();

	}

	private void InitView() {
		// The map is expected to hold "title" and "url". A missing title, or a null map, only
		// throws inside the try below and is printed, but a missing url or null map then throws at
		// loadUrl.
		map = (Map) getIntent().getSerializableExtra("map");
		try {
			// 设置加载的Tittle
			setTitle(map.get("title").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		wv = (WebView) findViewById(R.id.webview);
		// Page scripts reach JsInterface under the name "jsinterface", which the error page uses
		// for its retry.
		wv.addJavascriptInterface(new JsInterface(), "jsinterface");
		WebViewInstrumentation.setWebChromeClient(wv, new WebChromeClient());

		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		wv.loadUrl(map.get("url").toString());
		WebViewInstrumentation.setWebViewClient(wv, new MyWebViewClient());
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Called from the local error page to retry the URL that failed to load.
	 */
	class JsInterface {
		@JavascriptInterface
	    public void errorReload() {
	        // JavascriptInterface methods are called on a WebView background thread, so the reload
	        // is posted to the main looper, where WebView calls must run.
	        Handler handler = new Handler(Looper.getMainLooper());
	        handler.post(new Runnable() {
	            @Override
	            public void run() {
	                // This stays null until onReceivedError has fired, so a retry before any error
	                // does nothing.
	                if (mFailingUrl != null) {
	                    wv.loadUrl(mFailingUrl);
	                }
	            }
	        });

	    }

	}

	/**
	 * WebView最好能够拦截error page
	 */

	public class MyWebViewClient extends WebViewClient {
		/**
		 * Created lazily in whichever callback runs first, because building it needs the WebView
		 * that the callback supplies.
		 */
		private OneapmWebViewClientApi api;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (api == null) {
				api = OneapmWebViewClientApiImpl
						.newApi(WebViewAdapterFactory
								.newWebViewAdapter(view));
			}
			// When the api returns true it has handled the URL, and none of the branches below
			// run.
			boolean result = api
					.shouldOverrideUrlLoading(
							WebViewAdapterFactory.newWebViewAdapter(view),
							url);
			if (!result) {
				Uri uri = Uri.parse(url);
				String  action = uri.getScheme();
				if (TextUtils.equals("myjfapp", action)) {
					Log.w(TAG, "URL=" + Uri.parse(url));

					App.toNativeUrl = Uri.parse(url);

					Intent intent = new Intent(NotShardWebActivity.this,
							MainTabActivity.class);
					startActivity(intent);
				} else if (url.contains("back")) {
					if (wv.canGoBack()) {
						wv.goBack();
					}
				} else {
					Log.w(TAG, "url=" + url);
					wv.loadUrl(url);
				}
			}
			// Always returning true stops the WebView's own loading for every URL, so only the
			// branches above navigate.
			return true;
		}


		public void onProgressChanged(WebView view, int progress) {


		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(api == null) {
				api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
			super.onPageFinished(view, url);
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			Log.e(TAG, "网络出错errorCode=" + errorCode);
			// Kept for errorReload, since the local error page replaces the failed page in the
			// view.
			mFailingUrl = failingUrl;
	        webView.loadUrl("file:///android_asset/error.html");
		}

	}



	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        unregisterReceiver(networkChangeReceiver);

	}

}
