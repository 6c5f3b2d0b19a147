/*
 * Hosts a WebView that loads the page named by the "url" entry of the serializable map passed in
 * the intent, with the title and share text taken from the same map. InitView reads the extras and
 * configures the WebView and its JavaScript bridge. It then attaches a chrome client that drives
 * the progress bar, and MyWebViewClient, which handles navigation. When a load fails, the failing
 * address is stored and a bundled error page is shown; JsInterface can later reload that address.
 * The share button calls onclickMenuT, which picks the address to share from the map, the tag
 * extra and the page URL.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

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

/**
 * web页面
*/
public class WebActivity extends BaseFragmentActivity {
    private WebView wv;
    private ProgressBar progress_bar;
    /**
     * Intent extra holding the keys title, shareTitle, description, url and, optionally, shareUrl.
     */
    private Map map;
    private String tag;
    private final static String TAG = "WebActivity";
    private String url, sharetitle, description;
    /**
     * Set by onReceivedError and read by JsInterface.errorReload; it stays null until a load
     * fails.
     */
    private String mFailingUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_webview));
        InitView();
    }

    /**
     * 初始化控件 获取传递值
     */
    private void InitView() {
        map = (Map) getIntent().getSerializableExtra("map");
        // The share button is shown unless the tag extra is exactly "321"; with no tag it is
        // always shown.
        if (getIntent().getStringExtra("tag") != null) {
            tag = getIntent().getStringExtra("tag");
            if (!tag.equals("321")) {
                showRightButtonImg();
                setImgRight(R.mipmap.share);
            }
        } else {
            showRightButtonImg();
            setImgRight(R.mipmap.share);
        }
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        // Read inside a try so that a missing title only leaves the default title in place.
        try {
            setTitle(map.get("title").toString());
        }catch (Exception e ){
            e.printStackTrace();
        }

        sharetitle = map.get("shareTitle").toString();
        description = map.get("description").toString();

        int density = this.getResources().getDisplayMetrics().densityDpi; // 获取当前分辨率下的DPI的值
        wv = (WebView) findViewById(R.id.webview);
        //1.增加JS接口
        wv.getSettings().setAllowFileAccess(true);
        // Exposes errorReload to page scripts under the name jsinterface.
        wv.addJavascriptInterface(new JsInterface(), "jsinterface");
        //2.允许JS自动打开窗口
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //3.打开支持js脚本
        wv.getSettings().setJavaScriptEnabled(true);
        // 让WebView支持缩放:
        wv.getSettings().setSupportZoom(true);
        // 缩放平台
        wv.getSettings().setBuiltInZoomControls(true);
        // 把html中meta头的viewport属性应用到webview中
        wv.getSettings().setUseWideViewPort(true);
        //适应内容大小
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


            //适应分辨率
        wv.getSettings().setLoadWithOverviewMode(true);
        //设置编码格式
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        //隐藏webview缩放按钮
        wv.getSettings().setDisplayZoomControls(false);
        // 设置默认字体大小
        wv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // 设置webview渲染级别
        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染的优先级
        //4.支持缓存模式
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
        // 站点数据库的路径
        String strDir = this.getFilesDir().getAbsolutePath() + "/webcache";
        wv.getSettings().setDatabasePath(strDir);
        wv.getSettings().setAppCachePath(strDir); // 指定Application Caches的路径
        wv.getSettings().setAppCacheEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, i.e. 8 MB.
        wv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        //启用插件

        wv.getSettings().setPluginState(WebSettings.PluginState.ON);

        url = map.get("url").toString();
        Log.w("WebActivity", "URL=" + url);
        wv.loadUrl(map.get("url").toString());

        WebChromeClient wvcc = new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if it is hidden and updates
                // it, so each new navigation brings the bar back.
                if (newProgress == 100) {
                    progress_bar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == progress_bar.getVisibility()) {
                        progress_bar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progress_bar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);

            }
        };
        WebViewInstrumentation.setWebChromeClient(wv, wvcc);
        //设置在自己的应用内打开页面，不调用第三方浏览器
        WebViewInstrumentation.setWebViewClient(wv, new MyWebViewClient());


    }

    @Override
    protected void onPause() {
        wv.reload();
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that InitView reads the new extras rather than those that
        // started the activity.
        setIntent(intent);
        InitView();
    }

    @Override
    public boolean onMenuItemClick(MenuItem arg0) {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 分享
     * @param view 点击的视图
     */
    public void onclickMenuT(View view) {
        // Without a map nothing is shared.
        if (map != null) {
            // Order of choice: a non-empty shareUrl wins; next, for tag "101" with "app" in the
            // URL, the first "app" is removed; otherwise the page URL itself is shared.
            if (map.get("shareUrl") != null && !map.get("shareUrl").toString().equals("")) {
                new ShareSdkUtils(this).share(
                        description, sharetitle, map.get("shareUrl").toString());
            } else if (url.contains("app") && tag != null && tag.equals("101")) {
                // Example: a path /appnews/1 becomes /news/1; replaceFirst reads "app" as a regex,
                // which here matches only that literal text.
                String str = url.replaceFirst("app", "");//分享的url即为页面地址
                Log.d(TAG, "onclickMenuT: "+description+sharetitle);
                new ShareSdkUtils(this).share(
                        description, sharetitle, str);
            } else if ("92".equals(tag)){
                new ShareSdkUtils(this).share(
                        description, sharetitle, url);

            }else {
                new ShareSdkUtils(this).share(
                        description, sharetitle, url);//分享的url即为页面地址

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        new ShareSdkUtils(this).closePopupWindow();
        return super.onTouchEvent(event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    class JsInterface {
        @JavascriptInterface
        public void errorReload() {
            // Bridge methods are called on a WebView background thread, so the reload is posted to
            // the main looper, where the WebView may be used.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 在这里运行的是主线程，可以进行UI操作
                    if (mFailingUrl != null && NetworkUtil.getInstance().isNetworkConnected(WebActivity.this)) {
                        wv.loadUrl(mFailingUrl);
                    }
                }
            });

        }
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Created on first use from the WebView and then reused by later callbacks.
         */
        private OneapmWebViewClientApi api;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
            }

            // When the helper does not claim the URL, this client routes it itself; true is
            // returned either way, so navigation never passes to an external browser.
            if (!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(webView), url)) {
                String protocol = Uri.parse(url).getScheme();
                Log.w("WebActivity", "URL=" + Uri.parse(url));
                // Links with the myjfapp scheme go to native screens: the Uri is stored on App and
                // the main tab activity is opened.
                if (TextUtils.equals("myjfapp", protocol)) {
                    App.toNativeUrl = Uri.parse(url);
                    Intent intent = new Intent(WebActivity.this, MainTabActivity.class);
                    startActivity(intent);

                } else if (url.contains("back")) {
                    if (wv.canGoBack()) {
                        wv.goBack(); // 后退
                    }
                } else {
                    wv.loadUrl(url);
                }
            }
            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
            }
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(webView), s);
            super.onPageFinished(webView, s);
            // After every page load, an injected script hides the first element matching .pub_pad
            // and the first matching .border1.
            webView.loadUrl(
                    "javascript:function setHide()" +
                            "{" +
                            "document.querySelector('.pub_pad').style.display=\"none\";" +
                            "document.querySelector('.border1').style.display=\"none\";" +
                            "}" +
                            "setHide();"
            );
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String
                description, String failingUrl) {
            Log.e(TAG, "网络出错errorCode=" + errorCode + "  ,failingUrl=" + failingUrl);
            // Stored before the error page loads, so errorReload returns to the address that
            // failed rather than to the asset.
            mFailingUrl = failingUrl;
            //加载错误页面显示自定义页面
            view.loadUrl("file:///android_asset/error.html");
        }
    }


}
