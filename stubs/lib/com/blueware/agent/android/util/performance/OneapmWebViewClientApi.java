// Stand-in for the OneAPM (blueware) APM agent's WebViewClient hooks, which the app's clients call on each page.
package com.blueware.agent.android.util.performance;

public interface OneapmWebViewClientApi {
    boolean shouldOverrideUrlLoading(WebViewWrapper<?> view, String url);

    void onPageFinished(WebViewWrapper<?> view, String url);
}
