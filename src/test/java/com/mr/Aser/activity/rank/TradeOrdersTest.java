package com.mr.Aser.activity.rank;

import static com.mr.Aser.AserRun.click;
import static com.mr.Aser.AserRun.open;
import static com.mr.Aser.AserRun.select;
import static com.mr.Aser.AserRun.started;
import static com.mr.Aser.AserRun.text;
import static com.mr.Aser.AserRun.toast;
import static com.mr.Aser.AserRun.type;
import static com.mr.Aser.AserRun.view;
import static com.mr.Aser.AserRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mr.Aser.AserRun;
import com.mr.Aser.ShadowEmbeddedActivity;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.TradeQuery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A4 account, A6 holdings, A7 open, A8 close, A9 pending orders and cancel, A10 history, against the trade server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEmbeddedActivity.class)
public class TradeOrdersTest {
    @After
    public void tearDown() {
        AserRun.finish();
    }

    /** Opens a tab of the trading home, presses its query button if it has one, waits for rows; gives the tab's screen. */
    private static Activity tab(SimulateTraderSimpleActivity home, String tab, String list, String query, int rows) {
        ((RadioButton) view(home, tab)).setChecked(true);
        Activity screen = home.getLocalActivityManager().getCurrentActivity();
        if (query != null) click(screen, query);
        ListView lv = view(screen, list);
        waitFor(rows + " rows in " + list, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return screen;
    }

    /** The new-order screen from the trading home, filled and sent; gives it. */
    private static JiancangActivity order(SimulateTraderSimpleActivity home, String price, String qty) {
        click(home, "title_txt_right");
        JiancangActivity a = open(JiancangActivity.class, started(JiancangActivity.class));
        type(a, "edt_price", price);
        type(a, "edt_count", qty);
        click(a, "btn_ok");
        return a;
    }

    @Test
    public void accountSummaryShowsTheFirmsFunds() {
        SimulateTraderSimpleActivity home = AserRun.logIn("8002", "111111", false);
        waitFor("the account", () -> "500000.00".equals(text(home.getLocalActivityManager().getCurrentActivity(), "tv_quanyi")));
        Activity account = home.getLocalActivityManager().getCurrentActivity();
        assertEquals("交易员2", text(account, "tv_name"));
        assertEquals("500000.00", text(account, "tv_baozheng"));
        assertEquals("0.00", text(account, "tv_zhanyong"));
        assertEquals("正常", text(account, "tv_state"));
    }

    @Test
    public void anOpenedPositionShowsInTheHoldingsAndTakesMargin() {
        SimulateTraderSimpleActivity home = AserRun.logIn("8003", "111111", false);
        JiancangActivity open = order(home, "5000", "");
        assertEquals("请输入数量", ((EditText) view(open, "edt_count")).getError().toString());
        waitFor("the pushed price", () -> !"5000".equals(text(open, "edt_price")));
        select(open, "sp_code", 1); // 齐鲁铜, near 52000: 齐鲁白银's price (near 4200) goes
        String price = text(open, "edt_price");
        assertTrue(price, price.isEmpty() || Double.parseDouble(price) > 10000);
        select(open, "sp_code", 0);
        type(open, "edt_price", "5000");
        type(open, "edt_count", "2");
        click(open, "btn_ok");
        toast("摘牌成功");
        assertTrue(open.isFinishing());

        Activity holdings = tab(home, "radio_btn0", "mListView", null, 1);
        MopisitionT held = (MopisitionT) ((ListView) view(holdings, "mListView")).getAdapter().getItem(0);
        assertEquals("0001", held.getCoi());
        assertEquals("2", held.getCqty());
        waitFor("the pushed close price on the row", () -> held.getNp() != null); // PService quotes, type 7
        ((RadioButton) view(home, "radio_btn3")).setChecked(true);
        Activity account = home.getLocalActivityManager().getCurrentActivity();
        waitFor("the margin", () -> text(account, "tv_zhanyong").matches("[1-9][0-9.]*"));
        assertEquals(String.format("%.2f", Double.parseDouble(held.getMar())), text(account, "tv_zhanyong"));
        assertTrue(text(account, "tv_drshouxufei").startsWith("-")); // the fee paid
    }

    @Test
    public void closingAHoldingSellsItAndTheHistoryShowsBothTrades() {
        SimulateTraderSimpleActivity home = AserRun.logIn("8004", "111111", false);
        order(home, "5000", "2");
        toast("摘牌成功");
        Activity holdings = tab(home, "radio_btn0", "mListView", null, 1);
        ((ListView) view(holdings, "mListView")).performItemClick(null, 0, 0);
        Intent close = started(PingCangActivity.class);
        PingCangActivity a = open(PingCangActivity.class, close);
        type(a, "edt_count", "3");
        type(a, "edt_price", "1");
        click(a, "btn_ok");
        toast("可转让数量不足");
        type(a, "edt_count", "2");
        click(a, "btn_ok");
        toast("转让成功");
        tab(home, "radio_btn0", "mListView", null, 0);

        Activity history = tab(home, "radio_btn2", "mListView_history", "btn_query", 2);
        ListView lv = view(history, "mListView_history");
        TradeQuery sold = (TradeQuery) lv.getAdapter().getItem(0);
        assertEquals("2", sold.getSef());
        assertEquals("2", sold.getTy());
        assertNotEquals("0.00", sold.getLiqpl());
        lv.performItemClick(null, 0, 0);
        HistoryDetail detail = open(HistoryDetail.class, started(HistoryDetail.class));
        assertTrue(text(detail, "tv_detail").contains("成交单号：" + sold.getTrn()));
    }

    @Test
    public void aPendingOrderIsListedAndCancelled() {
        SimulateTraderSimpleActivity home = AserRun.logIn("9002", "111111", true);
        order(home, "1000", "1"); // far below the quote: it waits
        toast("摘牌成功");
        Activity orders = tab(home, "radio_btn1", "mListView_wt", "btn_query", 1);
        ((ListView) view(orders, "mListView_wt")).performItemClick(null, 0, 0);
        OrderDetail detail = open(OrderDetail.class, started(OrderDetail.class));
        click(detail, "btn_cancel");
        toast("撤单成功");
        assertTrue(detail.isFinishing());
        assertEquals(0, MyOrderQueryActivity.simple_List.size());
        click(orders, "btn_query");
        toast("暂无符合条件的记录");
        // the state filter shows the state it names: 已撤单 lists the cancelled order
        select(orders, "sp_wtstate", 3);
        click(orders, "btn_query");
        ListView wt = view(orders, "mListView_wt");
        waitFor("the cancelled order", () -> wt.getAdapter().getCount() > 0);
        tab(home, "radio_btn0", "mListView", null, 0);
    }
}
