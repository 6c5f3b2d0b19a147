// Stand-in for the OneAPM (blueware) APM agent's script callback: hands the WebView's result on to the agent's callback.
package com.blueware.agent.android.util.performance;

public class JavascriptCallback implements android.webkit.ValueCallback<String> {
    private final ValueCallback<String> callback;

    public JavascriptCallback(WebViewWrapper<?> wrapper, ValueCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String value) {
        if (callback != null) callback.onReceiveValue(value);
    }
}
