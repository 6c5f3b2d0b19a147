package com.dorvelor.mobileapp.activity;

import static com.dorvelor.mobileapp.activity.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.service.MyPushIntentService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Messages, push, the in-app web pages, the chat and account opening in H5. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    @Before
    public void setUp() {
        servers();
    }

    private static ListView messages(MessageActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.listview_message);
        until(() -> list.getChildCount() == 4);
        return list;
    }

    private static Map<String, Object> page(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("title", "详情");
        map.put("shareTitle", "标题");
        map.put("description", "摘要");
        return map;
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void messagesOpenByTypeAndStayRead() {
        register(open(RegisterActivity.class, null), "13900000010", "abc123");
        logIn("13900000010", "abc123");
        MainTabActivity main = mineTab();
        MessageActivity inbox = row(main, R.id.mine_message, MessageActivity.class);
        shadowOf(messages(inbox)).performItemClick(2);
        Intent article = shadowOf(inbox).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(((Map<?, ?>) article.getSerializableExtra("map")).get("url").toString().endsWith("&cid=50&id=30"));
        until(() -> ShadowLog.getLogsForTag("MessageActivity").stream().anyMatch(l -> l.msg.equals("onSuccess: true")));
        shadowOf(messages(inbox)).performItemClick(3);
        assertTrue(inbox.isFinishing());
        assertEquals(0, main.tabIndex);
        ListView again = messages(open(MessageActivity.class, null));
        until(() -> ((TextView) again.getChildAt(2).findViewById(R.id.content)).getCurrentTextColor() == Color.parseColor("#8a8a8a"));
        assertEquals(Color.BLACK, ((TextView) again.getChildAt(0).findViewById(R.id.content)).getCurrentTextColor());
    }

    @Test
    public void pushBecomesANotificationAndARedDotAndSettingsAreKept() {
        logIn("13800138000", "123456");
        MainTabActivity main = mineTab();
        View red = main.findViewById(R.id.mine_message_red);
        assertEquals(View.GONE, red.getVisibility());
        Intent push = new Intent().putExtra("body", "{\"title\":\"活动开始\",\"text\":\"点击查看\",\"ticker\":\"活动\","
                + "\"extra\":{\"OpenType\":\"3\",\"OpenUrl\":\"http://h5.example/views/others/act.html\"}}");
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo("com.dorvelor.mobileapp",
                Process.myPid(), null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.List.of(away));
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(nm).getNotification(105) != null);
        until(() -> red.getVisibility() == View.VISIBLE);
        Notification n = shadowOf(nm).getNotification(105);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), tap.getComponent().getClassName());
        WebActivity web = open(WebActivity.class, tap);
        assertEquals("http://h5.example/views/others/act.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        Robolectric.buildService(MyPushIntentService.class, new Intent().putExtra("body", "{\"title\":\"金贵所开市\",\"text\":\"点击交易\","
                + "\"ticker\":\"开市\",\"extra\":{\"OpenType\":\"2\",\"OpenUrl\":\"JY_JGS\"}}")).create().startCommand(0, 2);
        until(() -> shadowOf(nm).getNotification(105) != n);
        MainTabActivity jumped = open(MainTabActivity.class, shadowOf(shadowOf(nm).getNotification(105).contentIntent).getSavedIntent());
        ViewPager deals = (ViewPager) ((View) jumped.findViewById(R.id.tabs_deal).getParent()).findViewById(R.id.pager);
        until(() -> deals.getAdapter().getCount() == 4);
        settle(); // each reply of the exchange list rebuilds the pages
        assertEquals("金贵所", deals.getAdapter().getPageTitle(deals.getCurrentItem()).toString().trim());

        MessageActivity inbox = row(main, R.id.mine_message, MessageActivity.class);
        assertEquals(View.GONE, red.getVisibility());
        click(root(inbox), R.id.base_right_img);
        PushSettingActivity settings = (PushSettingActivity) next(inbox);
        CompoundButton importance = (CompoundButton) settings.findViewById(R.id.push_importance);
        until(importance::isChecked);
        importance.setChecked(false);
        toast("设置成功");
        CompoundButton reopened = (CompoundButton) open(PushSettingActivity.class, null).findViewById(R.id.push_risk);
        until(reopened::isChecked);
        assertFalse(((CompoundButton) reopened.getRootView().findViewById(R.id.push_importance)).isChecked());
    }

    @Test
    public void webPagesLoadShareLinkBackAndRecoverFromErrors() throws Exception {
        logIn("13800138000", "123456");
        String url = "http://h5.example/views/others/detail.html?cid=50&id=3";
        WebActivity web = open(WebActivity.class, new Intent().putExtra("map", (java.io.Serializable) page(url)));
        WebView wv = (WebView) web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        click(root(web), R.id.base_right_img);
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(board, R.id.share_dialog_layout2);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        WebViewClient client = shadowOf(wv).getWebViewClient();
        client.onReceivedError(wv, -2, "offline", url);
        assertEquals("file:///android_asset/error.html", shadowOf(wv).getLastLoadedUrl());
        ((WebActivity.JsInterface) shadowOf(wv).getJavascriptInterface("jsinterface")).errorReload();
        until(() -> url.equals(shadowOf(wv).getLastLoadedUrl()));
        client.shouldOverrideUrlLoading(wv, "myjfapp://app/main?index=3");
        assertEquals("myjfapp://app/main?index=3", App.toNativeUrl.toString());
        assertEquals(MainTabActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        Object[][] pages = {{NotShardWebActivity.class, R.id.webview, url}, {JinghuaDetailActivity.class, R.id.webview, url}};
        for (Object[] p : pages) {
            Map<String, Object> map = page(url);
            map.put("shareUrl", url);
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) p[0], new Intent().putExtra("map", (java.io.Serializable) map));
            assertEquals(p[0].toString(), p[2], shadowOf((WebView) screen.findViewById((Integer) p[1])).getLastLoadedUrl());
        }
        MainTabActivity main = mineTab();
        Object[][] rows = {{R.id.mine_about, AboutActivity.class, "http://h5.finance-app.example/views/others/about.html?v=1.0"},
                {R.id.mine_level, LevelActivity.class, "http://h5.app.example/views/others/level.html?t=3"},
                {R.id.mine_recommend, RecommendActivity.class, "http://h5.example/views/others/share.html?MobileType=1&UUId="}};
        for (Object[] r : rows) {
            @SuppressWarnings("unchecked")
            Activity screen = row(main, (Integer) r[0], (Class<Activity>) r[1]);
            String loaded = shadowOf((WebView) screen.findViewById(R.id.about)).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith((String) r[2]));
        }
    }

    @Test
    public void customerServiceChatFromAbout() {
        AboutActivity about = row(mineTab(), R.id.mine_about, AboutActivity.class);
        click(root(about), R.id.base_right_img);
        CustomizedMQConversationActivity chat = (CustomizedMQConversationActivity) next(about);
        assertNotNull(chat.getIntent().getStringExtra("customizedId"));
        chat.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        toast("授权失败");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        chat.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        toast("授权成功");
        android.view.ViewGroup title = (android.view.ViewGroup) chat.findViewById(R.id.title_rl);
        title.getChildAt(title.getChildCount() - 1).performClick();
        assertEquals("tel:000-00000000", shadowOf(chat).getNextStartedActivity().getData().toString());
    }

    @Test
    public void openATradingAccountInH5FromTheTradeTab() throws Exception {
        logIn("myx002", "123456"); // a user with no trading account yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainTabActivity main = mainTab();
        View qilu = dealPage(main, "QILU");
        click(qilu, R.id.btn_open_account);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ((CompoundButton) qilu.findViewById(R.id.fragment_deal_qls_checkbox)).setChecked(true);
        click(qilu, R.id.btn_open_account);
        AccountActivity open = (AccountActivity) next(main);
        WebView wv = (WebView) open.findViewById(R.id.webview);
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("http://h5.portal.example/views/qilu/open.html?"));
        WebViewClient client = shadowOf(wv).getWebViewClient();
        client.shouldOverrideUrlLoading(wv, "myjfapp://app/param?org=QILU");
        assertEquals("QILU", App.curOrganizationCode);
        assertTrue(open.isFinishing());

        View ydyl = dealPage(main, "YIDAIYILU");
        ((CompoundButton) ydyl.findViewById(R.id.fragment_deal_qls_checkbox)).setChecked(true);
        click(ydyl, R.id.btn_open_account);
        AccountYDActivity yd = (AccountYDActivity) next(main);
        WebView ydView = (WebView) yd.findViewById(R.id.webview);
        assertTrue(shadowOf(ydView).getLastLoadedUrl().startsWith("http://h5.portal.example/views/ydyl/yd_per.html?"));
        Uri[][] uploaded = new Uri[1][];
        shadowOf(ydView).getWebChromeClient().onShowFileChooser(ydView, uris -> uploaded[0] = uris, null);
        assertEquals("您的手机没有SD卡，悲伤了T-T", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(ydView).getWebChromeClient().onShowFileChooser(ydView, uris -> uploaded[0] = uris, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(yd).receiveResult(shadowOf(yd).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture()));
        assertTrue(new File(uploaded[0][0].getPath()).isFile());
    }
}
