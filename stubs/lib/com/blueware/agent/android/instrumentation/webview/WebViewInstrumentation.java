// Stand-in for the OneAPM (blueware) APM agent's WebView wrapper: hands straight on to the WebView setters.
package com.blueware.agent.android.instrumentation.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewInstrumentation {
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
