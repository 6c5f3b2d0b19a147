/*
 * Shows a member-level introduction page in a WebView with a progress bar, and its right-hand
 * button opens a customer-service chat. initView picks the page from the "level" Intent extra,
 * configures the WebView and installs the clients. Link handling, error-page fallback and retry
 * follow the same pattern as the detail page: onReceivedError records mFailingUrl, and
 * JsInterface.errorReload reloads it. conversation fills a client-info map, from the logged-in
 * user or with anonymous placeholders, and starts CustomizedMQConversationActivity through
 * MQIntentBuilder.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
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
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.utils.NetworkUtil;

import java.util.HashMap;
import java.util.UUID;

public class LevelActivity extends BaseFragmentActivity {

    private WebView about;
    /**
     * Driven by the chrome client's onProgressChanged: shown and updated while a page loads,
     * hidden at 100.
     */
    private ProgressBar progress_bar;
    private static final String TAG = "LevelActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCustomContentView(genContentView(R.layout.activity_about));
        initView();
    }

    private void initView() {
        setTitle("会员等级介绍");
        showRightButtonImg();
        setImgRight(R.mipmap.icon_guwen);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        about = (WebView) findViewById(R.id.about);
        String lever=getIntent().getStringExtra("level");
        Log.d("等级", "initView: " + lever);
        // This URL, built from Api.getStringParams plus "&t=1", is only logged; the URL actually
        // loaded is chosen below from the level extra.
        String leve = "http://h5.app.example/views/others/level.html" + Api.getStringParams() + "&t=1";
        Log.d("等级", "initView: " + leve);
        about.getSettings().setAllowFileAccess(false);
        about.addJavascriptInterface(new JsInterface(), "jsinterface");
        about.getSettings().setJavaScriptEnabled(true);
        about.getSettings().setSupportZoom(true);
        about.getSettings().setBuiltInZoomControls(true);
        about.getSettings().setUseWideViewPort(true);
        about.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        about.getSettings().setLoadWithOverviewMode(true);
        // The null test runs first, so equals is never called on null. Level "3" loads "?t=3",
        // while null, "" or "0" all load "?t=1".
        if (lever != null&&!lever.equals("0")&&!lever.equals("")) {//有值
            about.loadUrl("http://h5.app.example/views/others/level.html?t=" + lever);
        }
        else {
            about.loadUrl("http://h5.app.example/views/others/level.html?t=" +1);
        }
        WebViewInstrumentation.setWebViewClient(about, new MyWebViewClient());
        WebViewInstrumentation.setWebChromeClient(about, new WebChromeClient() {
            // Progress runs from 0 to 100. When the next navigation starts, its first update below
            // 100 shows a bar that was hidden again.
            public void onProgressChanged(WebView view, int progress) {//载入进度改变而触发,View 变化进度0~100之间
                if (progress == 100) {//当进度为100时隐藏进度条
                    progress_bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progress_bar.getVisibility()) {//显示进度条
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });
    }

    /**
     * Set by onReceivedError and read by errorReload on the main thread; it stays null until an
     * error occurs.
     */
    private String mFailingUrl = null;
    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers and resumeTimers act on all WebViews in the process, not just this one, so
        // they are paired across onPause and onResume.
        about.pauseTimers();
    }
    @Override
    protected void onResume() {
        super.onResume();
        about.resumeTimers();
    }

    class JsInterface {

        @JavascriptInterface
        public void errorReload() {
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main looper because bridge calls arrive off the UI
                            // thread. It reloads only when an error was recorded and the network
                            // is connected.
                            if (mFailingUrl != null && NetworkUtil.getInstance().isNetworkConnected(LevelActivity.this)) {
                                about.loadUrl(mFailingUrl);
                            }
                        }
                    }
            );
        }
    }

    public class MyWebViewClient extends WebViewClient {

        private OneapmWebViewClientApi api;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {

            if (api == null) {
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
            }
            // Always returns true, so each URL the instrumentation API leaves alone is reloaded
            // into the same WebView through about.loadUrl.
            if (!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(webView), s)) {
                final Uri uri = Uri.parse(s);
                String scheme = uri.getScheme();
                Log.w(TAG, "URL=" + uri);
                about.loadUrl(s);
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
            Log.w(TAG, "!!!!!!!!!onPageFinished");
        }

        public void onProgressChanged(WebView view, int newProgress) {
            progress_bar.setProgress(newProgress);
            Log.e(TAG, "!!!progress=" + newProgress);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "网络出错errorCode=" + errorCode + "  ,failingUrl" + failingUrl);
            // The failing URL is stored before the bundled error page replaces it.
            mFailingUrl = failingUrl;
            view.loadUrl("file:///android_asset/error.html");
        }
    }

    @Override
    public void onClick(View v) {

    }


    //客户
    public void onclickMenuT(View view) {

        conversation();
    }

    private void conversation() {

        HashMap<String, String> clientInfo = new HashMap<>();

        // Logged-in users send their real name, gender and phone. getHeadURL must be non-null,
        // since equals is called on it; an empty value falls back to the fixed placeholder avatar
        // string.
        if (UserManager.getInstance().isLogin()) {
            clientInfo.put("name", "" + UserManager.getInstance().getLoginUser().getRealName());
            if (!UserManager.getInstance().getLoginUser().getHeadURL().equals("")) {
                clientInfo.put("avatar", "" + UserManager.getInstance().getLoginUser().getHeadURL());
            } else {
                clientInfo.put("avatar", "http://12121212");
            }
            clientInfo.put("gender", "" + UserManager.getInstance().getLoginUser().getSex());
            clientInfo.put("tel", "" + UserManager.getInstance().getLoginUser().getTelPhone());
            // Static SDK flag, set in both branches before the chat intent is built.
            MQConfig.isShowClientAvatar = true;
            Intent intent = new MQIntentBuilder(this, CustomizedMQConversationActivity.class)
                    .setClientInfo(clientInfo)
                    .setCustomizedId(UserManager.getInstance().getLoginUser().getUserId()).build();
            startActivity(intent);
        } else {

            // Anonymous visitors get a fixed placeholder profile and a new random UUID on every
            // tap, so each chat starts under a fresh identity.
            MQConfig.isShowClientAvatar = true;
            clientInfo.put("name", "匿名用户");
            clientInfo.put("avatar", "http://12121212");
            clientInfo.put("gender", "男");
            clientInfo.put("tel", "1300000000");
            clientInfo.put("技能1", "休刊");
            Intent intent = new MQIntentBuilder(this, CustomizedMQConversationActivity.class)
                    .setClientInfo(clientInfo)
                    .setCustomizedId(UUID.randomUUID().toString()).build();
            startActivity(intent);
        }


    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
