package com.mr.Aser.activity.rank;

import static com.mr.Aser.AserRun.click;
import static com.mr.Aser.AserRun.confirm;
import static com.mr.Aser.AserRun.open;
import static com.mr.Aser.AserRun.text;
import static com.mr.Aser.AserRun.toast;
import static com.mr.Aser.AserRun.type;
import static com.mr.Aser.AserRun.view;
import static com.mr.Aser.AserRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mr.Aser.AserRun;
import com.mr.Aser.ShadowEmbeddedActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.MainActivityGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A2 trade login, A3 trading home and session and the module's main screen, A5 trade password, against the module's trade server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedActivity.class)
public class TradeLoginTest {
    @After
    public void tearDown() {
        AserRun.finish();
    }

    /** A request of the trade server as another device sends it; gives the reply. */
    private static String send(String name, String fields) {
        return HttpRequest.sendPost(Urls.TRADE_ADD, "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='" + name + "'>"
                + fields + "</REQ></MEBS_MOBILE>");
    }

    @Test
    public void tradeLoginChecksTheFormThenOpensRealAndSimulatedTrading() {
        LoginActivity login = open(LoginActivity.class, AserRun.enter());
        click(login, "tv_login_text");
        assertEquals("《风险披露》", AserRun.started(FengXianPiLouActivity.class).getCharSequenceExtra("tv_login").toString());
        type(login, "edt_username", "8001");
        click(login, "btn_tlogin");
        assertEquals("请输入密码     ", ((EditText) view(login, "edt_password")).getError().toString());
        type(login, "edt_password", "000000");
        click(login, "btn_tlogin");
        toast("请同意《风险披露》声明!!!");
        click(login, "cb_login_read");
        click(login, "btn_tlogin");
        toast("用户名或密码错误");
        type(login, "edt_password", "111111");
        click(login, "btn_tlogin");
        AserRun.started(SimulateTraderSimpleActivity.class);
        assertEquals("8001", login.getSharedPreferences("userT", 0).getString("Tusername", ""));
        assertEquals("http://127.0.54.6:16815/tradeweb/httpXmlServlet", Urls.TRADE_ADD);

        SimulateTraderSimpleActivity sim = AserRun.logIn("9001", "111111", true);
        assertEquals("模拟交易", text(sim, "tv_title"));
        assertEquals("模拟交易员1", text(sim, "tv_name"));
        assertEquals("http://127.0.54.6:16714/tradeweb/httpXmlServlet", Urls.TRADE_ADD);
    }

    @Test
    public void tradingHomeAsksForANewLoginWhenTheSessionIsTakenAndLogsOff() {
        SimulateTraderSimpleActivity home = AserRun.logIn("8005", "111111", false);
        assertEquals("交易员5", text(home, "tv_name"));
        assertFalse(home.getSlidingMenu().isMenuShowing());
        home.toggle();
        assertTrue(home.getSlidingMenu().isMenuShowing());
        home.toggle();
        // Back, then 取消 in the exit dialog: the polling goes on
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", String.valueOf(shadowOf(exit).getMessage()));
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // the account logs on elsewhere: this session ends, the next poll asks for a new login
        assertTrue(send("logon", "<USER_ID>8005</USER_ID><PASSWORD>111111</PASSWORD>").contains("<MESSAGE></MESSAGE>"));
        confirm("身份不合法，请重新登录！");
        assertEquals("biness", AserRun.started(LoginActivity.class).getStringExtra("to"));
        assertTrue(home.isFinishing());
        AserRun.finish();

        home = AserRun.logIn("8005", "111111", false);
        String session = AserApp.getInstance(home).getUserT().getCode();
        click(home, "btn_logoff");
        confirm("确认注销登录吗？");
        SimulateTraderSimpleActivity h = home;
        waitFor("the logoff", h::isFinishing);
        assertTrue(send("firm_info", "<USER_ID>8005</USER_ID><SESSION_ID>" + session + "</SESSION_ID>").contains("<RETCODE>-201</RETCODE>"));
    }

    @Test
    public void onAWiredNetworkTheModuleOpensAndTheTradeLoginGoesThrough() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        AserRun.logIn("8001", "111111", false);
    }

    @Test
    public void modulesOwnMainScreenOpensTheTradeLoginInItsTradeTab() {
        AserRun.enter();
        MainActivityGroup main = open(MainActivityGroup.class, new Intent());
        main.toggle();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.toggle();
        click(main, "radio_button2"); // no saved trade login
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof LoginActivity);
    }

    @Test
    public void changingTheTradePasswordNeedsTheOldOneAndTwoMatchingNewOnes() {
        SimulateTraderSimpleActivity home = AserRun.logIn("8006", "111111", false);
        waitFor("the account", () -> home.getLocalActivityManager().getCurrentActivity() instanceof UserDetailActivity);
        click(home.getLocalActivityManager().getCurrentActivity(), "btn_editpwd");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(id(home, "et_pwd"))).setText("000000");
        d.findViewById(id(home, "bt_ok")).performClick();
        toast("密码有误！");
        ((EditText) d.findViewById(id(home, "et_pwd"))).setText("111111");
        d.findViewById(id(home, "bt_ok")).performClick();
        ((EditText) d.findViewById(id(home, "et_newpwd"))).setText("654321");
        ((EditText) d.findViewById(id(home, "et_repwd"))).setText("654320");
        d.findViewById(id(home, "bt_ok")).performClick();
        toast("两次输入的密码不一致！");
        ((EditText) d.findViewById(id(home, "et_repwd"))).setText("654321");
        d.findViewById(id(home, "bt_ok")).performClick();
        toast("密码修改成功！");
        assertFalse(d.isShowing());
        assertTrue(send("logon", "<USER_ID>8006</USER_ID><PASSWORD>111111</PASSWORD>").contains("<MESSAGE>用户名或密码错误</MESSAGE>"));
        assertTrue(send("logon", "<USER_ID>8006</USER_ID><PASSWORD>654321</PASSWORD>").contains("<MESSAGE></MESSAGE>"));
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
