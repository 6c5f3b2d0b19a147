/*
 * Shows an about page in a WebView loaded from a remote HTML page whose URL carries the app
 * version, and opens a customer-service conversation through onclickMenuT. The chrome client
 * drives a progress bar. The web view client hands navigation and page-finish events to the
 * performance agent API first, sends URLs containing tel: to the dialer and loads others in the
 * same view. On a load error the failing URL is kept and a bundled error page is shown. A page
 * script can call errorReload, which posts to the main thread and retries that URL when the
 * network is connected.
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
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.utils.NetworkUtil;

import java.util.HashMap;
import java.util.UUID;

public class AboutActivity extends BaseFragmentActivity {

    private static final String TAG = "AboutActivity";
    private String mFailingUrl = null;
    private ProgressBar progress_bar;
    private WebView about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = genContentView(R.layout.activity_about);
        setCustomContentView(rootView);
        initView();
    }

    private void initView() {
        setTitle("关于");
        showRightButtonImg();
        setImgRight(R.mipmap.icon_guwen);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        about = (WebView) findViewById(R.id.about);
        // Page scripts reach JsInterface under the name jsinterface, which is how a page can
        // trigger errorReload.
        about.addJavascriptInterface(new JsInterface(), "jsinterface");
        about.getSettings().setAllowFileAccess(true);
        // JavaScript must be enabled for page scripts to call the bridge at all.
        about.getSettings().setJavaScriptEnabled(true);
        about.getSettings().setSupportZoom(true);
        about.getSettings().setBuiltInZoomControls(true);
        about.getSettings().setUseWideViewPort(true);
        about.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        about.getSettings().setUseWideViewPort(true);
        about.getSettings().setLoadWithOverviewMode(true);
        about.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        about.getSettings().setDefaultTextEncodingName("utf-8");
        about.loadUrl("http://h5.finance-app.example/views/others/about.html?v=" + App.getAppVersionName());
        // Clients are set through the instrumentation helper rather than directly on the WebView.
        WebViewInstrumentation.setWebChromeClient(about, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden and sets its
                // value, so a second load after a finished one brings the bar back.
                if (newProgress == 100) {
                    progress_bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progress_bar.getVisibility()) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        WebViewInstrumentation.setWebViewClient(about, new MyWebViewClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, so onPause must pair
        // with this call or JavaScript timers stay stopped.
        about.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        about.pauseTimers();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The agent api is created lazily on whichever callback arrives first and then reused.
     */
    public class MyWebViewClient extends WebViewClient {
        private OneapmWebViewClientApi api;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(null == api){
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            // Only URLs the agent api does not handle are routed here; for example tel:123 opens
            // the dialer with the number filled in rather than placing a call, and an http URL is
            // loaded into this same view.
            if (!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view),url)) {
                String scheme = Uri.parse(url).getScheme();
                Log.w(TAG, "URL=" + Uri.parse(url));
                if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else {
                    about.loadUrl(url);
                }
            }
            // Returning true in every case stops the WebView from loading the URL itself; all
            // navigation goes through the branch above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(null == api){
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),url);
            super.onPageFinished(view, url);
            Log.w(TAG, "!!!!!!!!!onPageFinished");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        /**
         * The failing URL is stored before the view switches to the asset error page, so
         * errorReload can return to it; it is never cleared, so a later retry reloads the most
         * recent failure.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.e(TAG, "网络出错" + "errorCode=" + errorCode + "  ," + "failingUrl" + failingUrl);
            mFailingUrl = failingUrl;
            view.loadUrl("file:///android_asset/error.html");
        }

        public void onProgressChanged(WebView view, int progress) {
        }
    }

    /**
     * Methods here are called from page scripts, never on the main thread.
     */
    class JsInterface {
        @JavascriptInterface
        public void errorReload() {
            // 此方法运行在webcore线程中，而非主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                // WebView calls must run on the main thread, which is why the reload runs inside
                // this posted task.
                @Override
                public void run() {

                    // A reload happens only when a failing URL was stored and the network is
                    // connected; otherwise the error page stays.
                    if (!(mFailingUrl == null || !NetworkUtil.getInstance().isNetworkConnected(AboutActivity.this))) {
                        about.loadUrl(mFailingUrl);
                    }
                }
            });
        }
    }

    /**
     * Every tap opens a new conversation screen.
     */
    public void onclickMenuT(View v) {
        conversation();
    }

    /**
     * 打开美洽客服会话界面：已登录时传入当前用户的资料和用户 id，未登录时传入匿名资料和随机 id
     */
    private void conversation() {

        // Client info uses the keys name, avatar, gender and tel in both branches; the anonymous
        // branch adds one extra key.
        HashMap<String, String> mClientInfo = new HashMap<>();
        if (UserManager.getInstance().isLogin()) {
            mClientInfo.put("name", "" + UserManager.getInstance().getLoginUser().getRealName());
            // An empty head URL gets a fixed avatar value, so the avatar key is always present.
            if (!UserManager.getInstance().getLoginUser().getHeadURL().equals("")) {
                mClientInfo.put("avatar", "" + UserManager.getInstance().getLoginUser().getHeadURL());
            } else {
                mClientInfo.put("avatar", "http://12121212");
            }
            mClientInfo.put("gender", "" + UserManager.getInstance().getLoginUser().getSex());
            mClientInfo.put("tel", "" + UserManager.getInstance().getLoginUser().getTelPhone());
            // MQConfig.isShowClientAvatar is a static setting, so setting it here affects every
            // later conversation screen.
            MQConfig.isShowClientAvatar = true;
            Intent intent = new MQIntentBuilder(this, CustomizedMQConversationActivity.class)
                    .setClientInfo(mClientInfo)
                    .setCustomizedId(UserManager.getInstance().getLoginUser().getUserId())
                    .build();
            startActivity(intent);

        } else {
            MQConfig.isShowClientAvatar = true;
            mClientInfo.put("name", "匿名用户");
            mClientInfo.put("avatar", "http://12121212");
            mClientInfo.put("gender", "男");
            mClientInfo.put("tel", "1300000000");
            //用户的技能
            mClientInfo.put("技能1", "休刊");
            Intent intent = new MQIntentBuilder(this, CustomizedMQConversationActivity.class)
                    .setClientInfo(mClientInfo)
                    .setCustomizedId(UUID.randomUUID().toString())
                    .build();
            startActivity(intent);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves menu item clicks unconsumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // networkChangeReceiver is inherited and is unregistered after the base class teardown.
        unregisterReceiver(networkChangeReceiver);
    }
}
