// Stand-in for the OneAPM (blueware) APM agent's WebViewClient hooks: an agent that measures nothing and takes over no URL.
package com.blueware.agent.android.util.performance;

public class OneapmWebViewClientApiImpl implements OneapmWebViewClientApi {
    public static OneapmWebViewClientApi newApi(WebViewWrapper<?> view) {
        return new OneapmWebViewClientApiImpl();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewWrapper<?> view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebViewWrapper<?> view, String url) {
    }
}
