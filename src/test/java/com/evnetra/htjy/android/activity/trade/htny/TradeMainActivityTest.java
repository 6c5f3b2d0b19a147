package com.evnetra.htjy.android.activity.trade.htny;

import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.awaitAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's hand-off asks for a login; the server refuses bad logins and opens the session of a good one. */
@RunWith(RobolectricTestRunner.class)
public class TradeMainActivityTest {

    @After
    public void stop() {
        TradeRun.stop();
    }

    @Test
    public void handOffLogsInAndRefusesBadLogins() {
        Application app = TradeRun.start();
        TradeMainActivity main = TradeRun.build(TradeMainActivity.class, new Intent(app, TradeMainActivity.class));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        Login login = TradeRun.build(Login.class, next);

        TradeRun.submitLogin(login, "", TradeRun.PASSWORD, "");
        assertEquals("请输入交易账号", awaitAlert());
        TradeRun.submitLogin(login, TradeRun.ACCOUNT, "11111", "");
        assertEquals("密码的长度为6~16位，您输入的长度不正确", awaitAlert());
        TradeRun.submitLogin(login, "100000999", TradeRun.PASSWORD);
        assertEquals("账号不存在,请检查账号", awaitAlert());
        String used = TradeRun.checkCode();
        TradeRun.submitLogin(login, TradeRun.ACCOUNT, "654321", used);
        assertEquals("交易密码错误", awaitAlert());
        TradeRun.submitLogin(login, TradeRun.ACCOUNT, TradeRun.PASSWORD, used);
        assertEquals("验证码错误或已过期，请重新输入", awaitAlert());

        TradeRun.submitLogin(login, TradeRun.ACCOUNT, TradeRun.PASSWORD);
        TradeRun.waitFor("the login", login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(TradeRun.ACCOUNT, TradeDataManager.getInstance(app).getTradeCallback().getUserInfo().getUserId());

        shadowOf(main).receiveResult(next, 1, null);
        TradeRun.waitFor("the trade home", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(TradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TradeDataManager.getInstance(app).getTradeCallback().getTradeData().getStuffNames().contains("一带原油"));

        // the account is saved now: the next hand-off logs it in again with its password and a new code
        TradeMainActivity again = TradeRun.build(TradeMainActivity.class, new Intent(app, TradeMainActivity.class));
        Intent relogin = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginCode.class.getName(), relogin.getComponent().getClassName());
        LoginCode saved = TradeRun.build(LoginCode.class, relogin);
        assertEquals(TradeRun.ACCOUNT, ((EditText) saved.findViewById(R.id.et_username)).getText().toString());
        TradeRun.submitLogin(saved, TradeRun.ACCOUNT, TradeRun.PASSWORD);
        TradeRun.waitFor("the saved account's login", saved::isFinishing);
        assertEquals(1, shadowOf(saved).getResultCode());
    }
}
