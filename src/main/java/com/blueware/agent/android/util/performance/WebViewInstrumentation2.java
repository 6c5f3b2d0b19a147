/*
 * Forwards JavaScript evaluation, bridge setup, WebView settings and page loads to the WebView
 * held by WebViewWrapper. Every method first fetches that view and does nothing when it is null,
 * and some steps also run only from a minimum API level.
 */
package com.blueware.agent.android.util.performance;

import android.os.Build;
import android.webkit.WebView;

public  class WebViewInstrumentation2 extends WebViewWrapper<WebView> {

	public WebViewInstrumentation2(WebView view) {
		super(view);
	}

	@Override
	public void evaluateJavascript(String script, ValueCallback<String> cb) {
		WebView webView = getWebView();
		// Below KITKAT the script is dropped and cb is never called; above it, cb is wrapped in a
		// JavascriptCallback that also receives this wrapper.
		if ((webView != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT))
			webView.evaluateJavascript(script, new JavascriptCallback(this, cb));
	}
	@Override
	public void initJavascript(Object obj, String name) {
		WebView webView = getWebView();
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				webView.addJavascriptInterface(obj, name);
			// Runs after the add under the same HONEYCOMB check, so a bridge registered under the
			// name searchBoxJavaBridge_ is removed again straight away.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}
	@Override
	public void initSetting() {
		WebView webView = getWebView();
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			// JavaScript is enabled at every API level; DOM storage is enabled only from
			// ECLAIR_MR1 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
				webView.getSettings().setDomStorageEnabled(true);
		}
	}
	@Override
	public void loadUrl(String url) {
		WebView webView = getWebView();
		if (webView != null)
			try {
				webView.loadUrl(url);
			} catch (Exception e) {
			}
	}
}
