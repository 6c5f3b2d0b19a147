// Stand-in for the OneAPM (blueware) APM agent's WebView adapter base: holds the view weakly; WebViewInstrumentation2 does the calls.
package com.blueware.agent.android.util.performance;

import java.lang.ref.WeakReference;

public abstract class WebViewWrapper<T> {
    private final WeakReference<T> view;

    public WebViewWrapper(T view) {
        this.view = new WeakReference<T>(view);
    }

    public T getWebView() {
        return view.get();
    }

    public abstract void evaluateJavascript(String script, ValueCallback<String> cb);

    public abstract void initJavascript(Object obj, String name);

    public abstract void initSetting();

    public abstract void loadUrl(String url);
}
