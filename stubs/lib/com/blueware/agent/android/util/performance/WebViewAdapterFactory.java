// Stand-in for the OneAPM (blueware) APM agent's adapter factory: wraps a WebView in WebViewInstrumentation2.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public final class WebViewAdapterFactory {
    public static WebViewWrapper<WebView> newWebViewAdapter(WebView view) {
        return new WebViewInstrumentation2(view);
    }
}
