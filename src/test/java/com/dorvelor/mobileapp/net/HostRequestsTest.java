package com.dorvelor.mobileapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorvelor.mobileapp.bean.MessageBean;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.dao.User;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Replacements;

/**
 * The app's request code (Api's public parameters, UserManager, NetWorkHelper, CommonResponse) against the host's
 * server replacement: the envelope and the state rules.
 */
@RunWith(RobolectricTestRunner.class)
public class HostRequestsTest {
    @Before
    public void startServers() {
        Replacements.start();
    }

    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    /** The message the screens' handler gets for the request sent last. */
    private Message reply() throws InterruptedException {
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no reply", got.isEmpty());
        return got.remove(0);
    }

    /** Sends a request with the app's public parameters plus these, as the screens do. */
    private Message call(String url, String... kv) throws InterruptedException {
        HashMap<String, String> params = Api.getPublicParams("test");
        params.putAll(params(kv));
        NetWorkHelper.getHelper(RuntimeEnvironment.getApplication()).doStringRequestWithParams(url, handler, params, 5);
        return reply();
    }

    /** Logs in through UserManager, as the login screen does. */
    private Message login(String mobile, String password) throws InterruptedException {
        HashMap<String, String> params = Api.getPublicParams("test");
        params.putAll(params("Mobile", mobile, "Password", password));
        UserManager.getInstance().login(RuntimeEnvironment.getApplication(), params, handler);
        return reply();
    }

    /** Logs in and keeps the user as the login screen does; returns the user id. */
    private String logIn(String mobile, String password) throws InterruptedException {
        Message ok = login(mobile, password);
        assertEquals(CommonHandler.SUCCESS, ok.arg1);
        assertEquals(UserManager.WHAT_LOGIN, ok.what);
        User user = new Gson().fromJson(ok.obj.toString(), User.class);
        user.setPaw(password);
        UserManager.getInstance().saveLoginedUser(user);
        return UserManager.getInstance().getLoginUser().getUserId();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        Message refused = login("13800138000", "nope");
        assertEquals(CommonHandler.FAIL, refused.arg1);
        assertEquals(ErrorCode.ERROR, refused.arg2);
        assertEquals("密码错误", refused.obj);
        assertEquals("10001", logIn("13800138000", "123456"));
    }

    @Test
    public void registeringNeedsTheSmsCodeAndTheNewUserCanLogIn() throws Exception {
        String mobile = "13900000001";
        assertEquals(CommonHandler.SUCCESS, call("https://iapp.example/SMS/SendSMS", "Mobile", mobile).arg1);
        String code = Replacements.smsCode(mobile);
        Message wrong = call("https://iapp.example/UserRegister/Register",
                "Mobile", mobile, "Password", "abc123", "Code", code.equals("000000") ? "111111" : "000000");
        assertEquals(CommonHandler.FAIL, wrong.arg1);
        assertEquals("验证码错误", wrong.obj);
        Message ok = call("https://iapp.example/UserRegister/Register", "Mobile", mobile, "Password", "abc123", "Code", code);
        assertEquals(CommonHandler.SUCCESS, ok.arg1);
        assertFalse(logIn(mobile, "abc123").equals("10001"));
    }

    @Test
    public void favouritesSavedAreListedAndAReadMessageStaysRead() throws Exception {
        logIn("13800138000", "123456");
        String products = "[{\"OrganizationCode\":\"GUOJI\",\"ProductCode\":\"XAUUSD\",\"sort\":0},"
                + "{\"OrganizationCode\":\"QILU\",\"ProductCode\":\"QLCU\",\"sort\":1}]";
        assertEquals(CommonHandler.SUCCESS,
                call("http://iapp.example/UserOptionalProducts/SetManageUserOptionalProducts", "Products", products).arg1);
        Message list = call("http://iapp.quotes.example//MarketInfo/MarketInfo/GetUserProductsByUserId_SR");
        List<ProductQuoteBean> favourites = new Gson().fromJson(list.obj.toString(),
                new TypeToken<ArrayList<ProductQuoteBean>>() {}.getType());
        assertEquals(2, favourites.size());
        assertEquals("XAUUSD", favourites.get(0).getProductCode());
        assertEquals("QLCU", favourites.get(1).getProductCode());

        String messages = "http://api.example/MyMessage/GetMyMessageByUserId";
        MessageBean first = JSON.parseArray(call(messages, "PageIndex", "1", "Pagesize", "10").obj.toString(), MessageBean.class).get(0);
        assertFalse(first.isIsReadonly());
        call("http://api.example/MyMessage/UpdateMsgStatus", "Id", "" + first.getId());
        assertTrue(JSON.parseArray(call(messages, "PageIndex", "1", "Pagesize", "10").obj.toString(), MessageBean.class)
                .get(0).isIsReadonly());
        UserManager.getInstance().logout();
        assertEquals(ErrorCode.BEOVERDUE, call(messages).arg2);
    }
}
