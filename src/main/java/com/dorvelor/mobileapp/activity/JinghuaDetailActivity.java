/*
 * Shows a web page, passed in through the Intent's "map" extra, in a WebView, with a share button
 * and a script bridge for retrying after a load error. initView reads the share fields and the
 * page URL from the map, configures the WebView, loads the page and installs both clients.
 * MyWebViewClient routes every link itself: "myjfapp" links hand off to MainTabActivity, URLs
 * containing "back" step back in history, and anything else loads in place. A load error stores
 * the failing URL in mFailingUrl and shows a bundled error page, and JsInterface.errorReload later
 * retries that URL.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.utils.NetworkUtil;
import com.dorvelor.mobileapp.utils.ShareSdkUtils;

import java.util.Map;

public class JinghuaDetailActivity extends BaseFragmentActivity {
    private WebView web;
    /**
     * Serializable map from the launching Intent; initView calls toString on the values of
     * "shareTitle", "description", "shareUrl" and "url", so each key must be present and non-null
     * or it throws NullPointerException.
     */
    private Map map;
    private String sharetitle;
    private static final String TAG = "JinghuaDetailActivity";
    private String description, url;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_webview));
        initView();
    }

    private void initView() {
        map = (Map) getIntent().getSerializableExtra("map");
        setTitle("详情");
        sharetitle = map.get("shareTitle").toString();
        description = map.get("description").toString();
        shareUrl = map.get("shareUrl").toString();
        showRightButtonImg();
        setImgRight(R.mipmap.share);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        web = (WebView) findViewById(R.id.webview);

        web.getSettings().setAllowFileAccess(false);
        // Page scripts can reach JsInterface as window.jsinterface; only methods marked
        // @JavascriptInterface are callable from them.
        web.addJavascriptInterface(new JsInterface(),"jsinterface");
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setDefaultTextEncodingName("utf-8");
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setDatabaseEnabled(true);
        // The database and the app cache share one folder under the app's private files directory.
        // The app cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes.
        String dbPath = getFilesDir().getAbsolutePath()+"/webcache";
        web.getSettings().setDatabasePath(dbPath);
        web.getSettings().setAppCachePath(dbPath);
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setAppCacheMaxSize(8 * 1024 * 1024L);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);

        // setMixedContentMode exists only from API 21 (Lollipop), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        url = map.get("url").toString();
        Log.w(TAG,"URL="+url);
        web.loadUrl(map.get("url").toString());
        WebViewInstrumentation.setWebChromeClient(web,new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        // Both clients are set through the instrumentation wrapper rather than directly on the
        // WebView.
        WebViewInstrumentation.setWebViewClient(web,new MyWebViewClient());
    }

    @Override
    protected void onPause() {
        // Each time the activity pauses, the current page reloads, so it is fetched again before
        // the user returns.
        web.reload();
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Handler for the right-hand share image; it passes the description, title and share URL read
     * in initView.
     */
    public void onclickMenuT(View view) {
        ShareSdkUtils shareSdkUtils = new ShareSdkUtils(this);
        shareSdkUtils.share(description,sharetitle,shareUrl);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        return false;
    }

    class JsInterface{

        @JavascriptInterface
        public void errorReload() {
            // Bridge calls arrive on a WebView background thread, not the main thread. The reload
            // is therefore posted to the main looper, because WebView methods must run on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(
                    new Runnable(){
                        @Override
                        public void run() {
                            // Retries only after an error has been recorded and only while the
                            // network is up; otherwise the error page stays.
                            if(mFailingUrl != null && NetworkUtil.getInstance().isNetworkConnected(JinghuaDetailActivity.this)) {
                                web.loadUrl(mFailingUrl);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Written by onReceivedError and read by errorReload. It is null until the first error and is
     * never reset, so a later retry reloads the most recent failing URL.
     */
    private String mFailingUrl = null;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Created lazily by whichever callback runs first, either shouldOverrideUrlLoading or
         * onPageFinished, and then shared by both.
         */
        private OneapmWebViewClientApi api;
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {

            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
            }
            // If the instrumentation API does not handle the URL, the app routes it. Because the
            // method always returns true, the WebView never navigates on its own, and every load
            // goes through the branches below.
            if (!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(webView), s)) {
                final Uri uri = Uri.parse(s);
                String scheme = uri.getScheme();
                Log.w(TAG,"URL="+uri);
                if (TextUtils.equals("myjfapp", scheme)) {
                    App.toNativeUrl = uri;
                    Intent intent = new Intent(JinghuaDetailActivity.this, MainTabActivity.class);
                    startActivity(intent);
                } else if (s.contains("back")) {
                    if (web.canGoBack()) {
                        web.goBack();
                    }

                } else {
                    web.loadUrl(s);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),  url);
            super.onPageFinished(view, url);
            //运行加载js函数来隐藏不要的提示
            String Modifytv="" +
                    "javascript:function setHide(){" +
                    "document.querySelector('.pub_pad').style.display=\"none\";" +
                    "document.querySelector('.border1').style.display=\"none\";" +
                    "}" +
                    "setHide();";
            // Runs after every finished page, the error page included. If the first selector finds
            // nothing, querySelector returns null and the script throws before hiding the second
            // element.
            view.loadUrl(Modifytv);
        }

        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "网络出错errorCode=" + errorCode + "  ,failingUrl" + failingUrl);
            // The URL is stored before the error page loads, so errorReload has something to
            // retry.
            mFailingUrl = failingUrl;
            view.loadUrl("file:///android_asset/error.html");
        }
    }
}
