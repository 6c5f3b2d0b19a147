package com.mr.Aser.activity.rank;

import static com.mr.Aser.AserRun.click;
import static com.mr.Aser.AserRun.confirm;
import static com.mr.Aser.AserRun.open;
import static com.mr.Aser.AserRun.started;
import static com.mr.Aser.AserRun.toast;
import static com.mr.Aser.AserRun.type;
import static com.mr.Aser.AserRun.view;
import static com.mr.Aser.AserRun.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RadioButton;

import com.mr.Aser.AserRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A15: bank transfer, bank balance and fund flow from the trading home's 更多 panel, against the funds server replacement (:18085), simulated account. */
@RunWith(RobolectricTestRunner.class)
public class CapitalManagerTest {
    @After
    public void tearDown() {
        AserRun.finish();
    }

    private static String page(CapitalManager a) {
        WebView web = view(a, "wv_dealdetails");
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aDepositMovesBankMoneyIntoTheAccountAndShowsInTheFundFlow() {
        SimulateTraderSimpleActivity home = AserRun.logIn("9003", "111111", true);
        click(home, "radio_btn5");
        click(home, "tv_capital");
        CapitalManager a = open(CapitalManager.class, started(CapitalManager.class));
        toast("可出金额：500000.00元");
        type(a, "et_transfertype", "入金");
        type(a, "et_chooseback", "模拟银行");
        type(a, "et_money", "1000");
        click(a, "btn_ok");
        toast("请输入资金密码");
        type(a, "et_code", "222222");
        click(a, "btn_ok");
        confirm("入金成功，金额：1000.00元");

        ((RadioButton) view(a, "radio_btn1")).setChecked(true);
        waitFor("the bank page", () -> page(a).contains("签约银行：模拟银行"));
        type(a, "tv_choosebank", "模拟银行");
        type(a, "et_code", "222222");
        click(a, "btn_queryleft");
        waitFor("the balance", () -> page(a).contains("模拟银行余额：199000.00元"));

        ((RadioButton) view(a, "radio_btn2")).setChecked(true);
        String flow = started(LandscapeCapitalQuery.class).getStringExtra("capitalquery");
        assertTrue(flow, flow.contains("<td>入金</td><td>1000.00</td><td>501000.00</td>"));
    }
}
