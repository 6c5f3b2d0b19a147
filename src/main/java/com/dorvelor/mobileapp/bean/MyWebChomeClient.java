package com.dorvelor.mobileapp.bean;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands a web page's file-input requests to the screen that shows it.
 */
public class MyWebChomeClient extends WebChromeClient {
    private final OpenFileChooserCallBack mCallBack;

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                FileChooserParams fileChooserParams);
    }

    public MyWebChomeClient(OpenFileChooserCallBack callBack) {
        mCallBack = callBack;
    }

    /** Called by WebViews before Android 5. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return mCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }
}
