package com.mr.Aser.activity.rank;

import static com.mr.Aser.AserRun.click;
import static com.mr.Aser.AserRun.open;
import static com.mr.Aser.AserRun.started;
import static com.mr.Aser.AserRun.text;
import static com.mr.Aser.AserRun.toast;
import static com.mr.Aser.AserRun.type;
import static com.mr.Aser.AserRun.view;
import static com.mr.Aser.AserRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AserRun;
import com.mr.Aser.app.AserApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AserServers;

/** A12 price alerts, A13 info-site login, A14 register and reset password, from the trading home's 更多 panel, against the info server replacement (:8080). */
@RunWith(RobolectricTestRunner.class)
public class InfoSiteTest {
    @After
    public void tearDown() {
        AserRun.finish();
    }

    /** The trading home with its 更多 panel shown. */
    private static SimulateTraderSimpleActivity more() {
        SimulateTraderSimpleActivity home = AserRun.logIn("9004", "111111", true);
        click(home, "radio_btn5");
        return home;
    }

    /** The login screen in user mode (a "to" other than the trade one) that an entry of the 更多 panel opens. */
    private static LoginActivity userLogin(SimulateTraderSimpleActivity home, String entry) {
        click(home, entry);
        return open(LoginActivity.class, started(LoginActivity.class));
    }

    private static int id(android.app.Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static void logIn(LoginActivity login, String user, String password) {
        type(login, "edt_username", user);
        type(login, "edt_password", password);
        click(login, "btn_login");
    }

    @Test
    public void userLoginSignsInToTheInfoSite() {
        LoginActivity login = userLogin(more(), "tv_userlogin");
        assertEquals("登录", text(login, "tv_title"));
        logIn(login, "13800000001", "");
        assertEquals("请输入密码         ", ((EditText) view(login, "edt_password")).getError().toString());
        logIn(login, "13800000001", "654321");
        toast("登录失败请，检测用户名密码是否正确");
        logIn(login, "13800000001", "123456");
        toast("登录成功");
        assertTrue(login.isFinishing());
        assertEquals("1", AserApp.getInstance(login).getUser().getId());
        assertEquals("13800000001", login.getSharedPreferences("user", 0).getString("username", ""));
    }

    @Test
    public void registeringAndResettingAPasswordNeedTheTextedCode() {
        LoginActivity login = userLogin(more(), "tv_userlogin");
        click(login, "btn_regist");
        RegisterActivity register = open(RegisterActivity.class, started(RegisterActivity.class));
        type(register, "edt_phone", "13900000014");
        click(register, "btn_getcode");
        toast("验证码已经由短信形式发送，请注意查收");
        type(register, "edt_password", "abc123");
        type(register, "edt_code", AserServers.verCode("13900000014") + "0");
        click(register, "btn_regist");
        toast("验证码不正确 ");
        type(register, "edt_code", AserServers.verCode("13900000014"));
        click(register, "btn_regist");
        toast("注册成功:)");

        click(login, "tv_forget");
        RegisterActivity reset = open(RegisterActivity.class, started(RegisterActivity.class));
        type(reset, "edt_phone", "13900000014");
        click(reset, "btn_getcode");
        toast("验证码已经由短信形式发送，请注意查收");
        type(reset, "edt_password", "xyz789");
        type(reset, "edt_code", AserServers.verCode("13900000014"));
        click(reset, "btn_regist");
        toast("密码重置成功");

        logIn(login, "13900000014", "xyz789");
        toast("登录成功");
        assertEquals("13900000014", AserApp.getInstance(login).getUser().getTelephone());
    }

    @Test
    public void aPriceAlertIsAddedBetweenItsBoundsListedAndDeleted() {
        SimulateTraderSimpleActivity home = more();
        AserApp.getInstance(home).setUser(null); // no member signed in yet: the entry asks for the login first
        logIn(userLogin(home, "tv_pricenotice"), "13800000001", "123456");
        waitFor("the member", () -> AserApp.getInstance(home).getUser() != null); // the trade login's toast said 登录成功 too
        click(home, "tv_pricenotice");
        PriceNoticeActivity alerts = open(PriceNoticeActivity.class, started(PriceNoticeActivity.class));
        ListView list = view(alerts, "lv_pricenotice");
        waitFor("the alerts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1); // just the "add" row
        list.performItemClick(null, 0, 0);
        PriceNoticeEditActivity edit = open(PriceNoticeEditActivity.class, started(PriceNoticeEditActivity.class));
        click(edit, "rel_edt_sort");
        SelectNoticeSortActivity pick = open(SelectNoticeSortActivity.class, started(SelectNoticeSortActivity.class));
        ExpandableListView products = view(pick, "expList");
        waitFor("the products", () -> products.getExpandableListAdapter() != null);
        products.getExpandableListAdapter().getChildView(0, 0, false, null, products)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(pick.isFinishing());
        assertEquals("齐鲁白银", text(edit, "tv_sort"));
        waitFor("the quote", () -> !text(edit, "tv_nowprice").isEmpty());
        double last = Double.parseDouble(text(edit, "tv_nowprice"));
        type(edit, "edt_01", String.valueOf(last + 100));
        type(edit, "edt_02", String.valueOf(last + 50));
        click(edit, "title_btn_right");
        toast("请输入小于现价的预警数~");
        type(edit, "edt_02", String.valueOf(last - 100));
        click(edit, "title_btn_right");
        toast("添加成功:)");
        waitFor("the new alert", () -> list.getAdapter().getCount() == 2);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("齐鲁白银", ((TextView) row.findViewById(id(alerts, "tv_name"))).getText().toString());
        assertEquals(String.valueOf(last - 100), ((TextView) row.findViewById(id(alerts, "tv_downprice"))).getText().toString());

        list.performItemClick(null, 0, 0);
        PriceNoticeEditActivity delete = open(PriceNoticeEditActivity.class, started(PriceNoticeEditActivity.class));
        waitFor("the quote", () -> !text(delete, "tv_nowprice").isEmpty());
        click(delete, "title_btn_right");
        toast("删除成功:)");
        waitFor("no alert", () -> list.getAdapter().getCount() == 1);
    }
}
