package com.evnetra.htjy.android.activity.trade.htny;

import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.alert;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.awaitAlert;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.click;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.daysAgo;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.rows;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.started;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.text;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.type;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.fund.request.FundService;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.service.PriceService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reports, funds and banks, login password, announcements, settings and account state. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class TradeFundsTest {

    @After
    public void stop() {
        TradeRun.stop();
    }

    /** The session's funds balance as the account query reports it. */
    private static double balance() {
        Context app = RuntimeEnvironment.getApplication();
        new QuoteHelper(app).apply(app);
        return Double.parseDouble(TradeDataManager.getInstance(app).getTradeCallback().getTradeData().getAccountValues().get(7));
    }

    private static TradeActivityMenu menu(TradeActivity home) {
        home.findViewById(R.id.bt_showBottom).performClick();
        return TradeRun.open(TradeActivityMenu.class, started(home));
    }

    @Test
    public void reportsByDate() {
        TradeActivity home = TradeRun.logIn();
        TradeActivityMenu menu = menu(home);
        click(menu, R.id.ll_report);
        Capital capital = TradeRun.open(Capital.class, started(menu));
        type(capital, R.id.tv_starttime, daysAgo(40));
        click(capital, R.id.bt_query);
        assertEquals("查询日期间隔不能大于一个月", TradeRun.toast());

        // the funds settlement of the last 25 days: the deposit 20 days ago and the trading days since
        type(capital, R.id.tv_starttime, daysAgo(25));
        click(capital, R.id.bt_query);
        Intent report = started(capital);
        String[] titles = report.getStringArrayExtra("FormTitle");
        ArrayList<ArrayList<String>> days = (ArrayList<ArrayList<String>>) report.getExtras().getParcelableArrayList("list").get(0);
        assertTrue(days.size() >= 3);
        assertEquals(titles.length, days.get(0).size());
        assertEquals("100000.00", days.get(0).get(3));
        TradeRun.open(CapitalDeal.class, report);

        // the transfers of yesterday: the holding closed then, with its profit
        type(capital, R.id.tv_starttime, daysAgo(1));
        TradeRun.pick(capital, R.id.spinner_stuff_type, 2);
        click(capital, R.id.bt_query);
        report = started(capital);
        ArrayList<String> transfer = ((ArrayList<ArrayList<String>>) report.getExtras().getParcelableArrayList("list").get(0)).get(0);
        assertEquals(List.of("一带原油", "售出", "5", "515.00", "523.00", "40.00"), transfer.subList(1, 7));

        // with 21 deals today the deals report has a second page, which the footer loads
        for (int i = 0; i < 21; i++) rows("order_take", "CODE", "YDOIL", "BS", "1", "QTY", "1", "PRICE", "", "DIFF", "");
        type(capital, R.id.tv_starttime, daysAgo(0));
        type(capital, R.id.tv_endtime, daysAgo(0));
        TradeRun.pick(capital, R.id.spinner_stuff_type, 1);
        click(capital, R.id.bt_query);
        CapitalDeal deals = TradeRun.open(CapitalDeal.class, started(capital));
        deals.footerView.performClick();
        waitFor("the second page", () -> deals.records.size() > 20);
        String today = daysAgo(0).replace("-", "");
        assertEquals(rows("report_query", "TYPE", "1", "ST", today, "ET", today, "STARTNUM", "20").get(0), deals.records.get(20));
    }

    @Test
    public void depositWithdrawHistoryAndBankBalance() {
        TradeActivity home = TradeRun.logIn();
        TradeActivityMenu menu = menu(home);
        click(menu, R.id.ll_inout);
        Bank bank = TradeRun.open(Bank.class, started(menu));
        click(bank, R.id.bt_bankoperate);
        BankOperate operate = TradeRun.open(BankOperate.class, started(bank));
        double before = balance();
        type(operate, R.id.et_amount, "300");
        type(operate, R.id.et_password, "12345");
        click(operate, R.id.bt_ok);
        assertEquals("密码长度只能为6位", alert());
        type(operate, R.id.et_password, "123456");
        TradeRun.pause();
        click(operate, R.id.bt_ok);
        TradeRun.confirm();
        assertEquals("转账成功", awaitAlert());
        assertEquals(before + 300, balance(), 0.001);
        click(operate, R.id.tv_out);
        type(operate, R.id.et_amount, "120.5");
        type(operate, R.id.et_password, "123456");
        TradeRun.pause();
        click(operate, R.id.bt_ok);
        TradeRun.confirm();
        assertEquals("转账成功", awaitAlert());
        assertEquals(before + 179.5, balance(), 0.001);

        // the transfer history of today lists both
        click(bank, R.id.bt_bankquery);
        BankQuery query = TradeRun.open(BankQuery.class, started(bank));
        click(query, R.id.btnQurey);
        Intent history = started(query);
        assertTrue(history.getDoubleExtra("totalInMoney", 0) >= 300);
        assertTrue(history.getDoubleExtra("totalOutMoney", 0) >= 120.5);
        TradeRun.open(BankQueryDe.class, history);

        // the bank's balance (the 300 came from it, the 120.50 went back)
        click(bank, R.id.bt_bankbalance);
        BankBalance balance = TradeRun.open(BankBalance.class, started(bank));
        type(balance, R.id.etremain, "123456");
        click(balance, R.id.btnQuery);
        waitFor("the bank balance", () -> text(balance, R.id.tv_Remain).startsWith("银行余额"));
    }

    @Test
    public void fundPasswordRemittanceAndFundInfo() {
        TradeActivityMenu menu = menu(TradeRun.logIn("100000002", TradeRun.PASSWORD));
        click(menu, R.id.ll_inout);
        Bank bank = TradeRun.open(Bank.class, started(menu));
        // no fund password yet: a transfer asks to set one first; setting it ends the session
        click(bank, R.id.bt_bankoperate);
        BankFirstChangePassword first = TradeRun.open(BankFirstChangePassword.class, started(bank));
        type(first, R.id.et_new_pw, "246810");
        type(first, R.id.et_new_pw_again, "246810");
        click(first, R.id.btnConfirm);
        waitFor("the fund password", first::isFinishing);
        assertEquals("修改密码成功，已退出账户，请重新登录！", awaitAlert());

        menu = menu(TradeRun.logIn("100000002", TradeRun.PASSWORD));
        click(menu, R.id.ll_inout);
        bank = TradeRun.open(Bank.class, started(menu));
        BankOperateTransfer remit = TradeRun.open(BankOperateTransfer.class, new Intent());
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()), text(remit, R.id.bank_operate_transfer_day));
        type(remit, R.id.bank_operate_transfer_money, "5000");
        type(remit, R.id.bank_operate_transfer_password, "246810");
        type(remit, R.id.bank_operate_transfer_name, "李四");
        type(remit, R.id.bank_operate_transfer_bank, "建设银行");
        click(remit, R.id.bank_operate_transfer_sub);
        assertEquals("汇款账户不能为空", alert());
        type(remit, R.id.bank_operate_transfer_account, "6217000010002000");
        click(remit, R.id.bank_operate_transfer_sub);
        TradeRun.confirm();
        assertEquals("提交成功", awaitAlert());
        FundService funds = new FundService(remit);
        List<List<String>> today = (List<List<String>>) funds.parseIomQuery(funds.buildIomQueryRequest(new String[] {daysAgo(0), daysAgo(0), "1"}))
                .get("resource");
        assertEquals(List.of("入金", "5000.00", "处理中"), today.get(0).subList(3, 6));

        click(bank, R.id.bt_fundinfo);
        FundInfo info = TradeRun.open(FundInfo.class, started(bank));
        Intent shown = started(info);
        assertEquals(BankFundInfo.class.getName(), shown.getComponent().getClassName());
        assertEquals("100000002", ((List<String>) shown.getExtras().getParcelableArrayList("list").get(0)).get(0));
    }

    @Test
    public void changeLoginPassword() {
        TradeActivity home = TradeRun.logIn("100000002", TradeRun.PASSWORD);
        ChangePassword change = TradeRun.open(ChangePassword.class, new Intent());
        type(change, R.id.et_old_pw, TradeRun.PASSWORD);
        type(change, R.id.et_new_pw, "abc12345");
        type(change, R.id.et_new_pw_again, "abc12346");
        click(change, R.id.btnConfirm);
        assertEquals("两次输入的新密码不一致", alert());
        type(change, R.id.et_new_pw, "abc12345");
        type(change, R.id.et_new_pw_again, "abc12345");
        click(change, R.id.btnConfirm);
        waitFor("the change", change::isFinishing);
        // the server now takes the new password (and the old one back)
        rows("change_password", "TYPE", "0", "OLD", "abc12345", "NEW", TradeRun.PASSWORD);
    }

    @Test
    public void announcements() {
        TradeRun.logIn();
        PublicInfo info = TradeRun.open(PublicInfo.class, new Intent());
        type(info, R.id.tv_publicinfo_starttime, daysAgo(40));
        click(info, R.id.bt_query);
        assertEquals("查询日期间隔不能大于一个月", TradeRun.toast());
        type(info, R.id.tv_publicinfo_starttime, daysAgo(10));
        click(info, R.id.bt_query);
        PublicInfoLoader list = TradeRun.open(PublicInfoLoader.class, started(info));
        assertEquals("2", list.getIntent().getStringExtra("totalCount"));
        android.widget.ListView notices = list.findViewById(R.id.listView_info);
        notices.performItemClick(null, 0, 0);
        Intent detail = TradeRun.started(RuntimeEnvironment.getApplication());
        assertEquals(PublicInfoDetail.class.getName(), detail.getComponent().getClassName());
        TradeRun.open(PublicInfoDetail.class, detail);
    }

    @Test
    public void settingsMarketStateAndAccountSummary() throws Exception {
        TradeRun.logIn();
        TradeRun.service(PriceService.class);
        CurrentState state = TradeRun.open(CurrentState.class, new Intent());
        assertEquals("交易中", text(state, R.id.tv_state));
        assertEquals(TradeRun.ACCOUNT, text(state, R.id.tv_loginuser));

        AccountInfo account = TradeRun.open(AccountInfo.class, new Intent());
        waitFor("the account summary", () -> text(account, R.id.tv_14).endsWith("%"));
        assertEquals(TradeRun.ACCOUNT, text(account, R.id.tv_1));
        // its timer is never cancelled and would refresh into the next test: without a session its task fails and the timer ends
        java.lang.reflect.Field session = AccountInfo.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(account, null);

        // with the trade prompt off an order goes out without the confirm popup
        Setting setting = TradeRun.open(Setting.class, new Intent());
        TradeRun.pick(setting, R.id.spinner_tradeprompt, 1);
        BuildActivity take = TradeRun.open(BuildActivity.class, TradeRun.withGoods("homembuild", "YDPD"));
        type(take, R.id.et_allowoperation, "1");
        click(take, R.id.bt_build);
        assertEquals("委托成功", awaitAlert());
    }
}
