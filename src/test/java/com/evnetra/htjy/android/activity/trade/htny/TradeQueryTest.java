package com.evnetra.htjy.android.activity.trade.htny;

import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.awaitAlert;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.click;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.rows;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.service.PriceService;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The query screens show deals, orders (with cancel), conditional orders and holdings (with cancel of a stop). */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class TradeQueryTest {

    @After
    public void stop() {
        TradeRun.stop();
    }

    @Test
    public void queriesAndCancels() {
        TradeRun.logIn();
        TradeRun.service(PriceService.class);
        rows("order_take", "CODE", "YDOIL", "BS", "1", "QTY", "1", "PRICE", "", "DIFF", "");
        String hold = rows("deal_query").get(0).get(8);
        rows("order_condition_drop", "HOLD_ID", hold, "STOP_LOSS", "300", "STOP_PROFIT", "");
        rows("order_list", "CODE", "YDPT", "BS", "1", "QTY", "1", "PRICE", "200.00", "AUTO", "0");

        Context app = RuntimeEnvironment.getApplication();
        new QuoteHelper(app).apply(app);

        // deals: the query screen lists today's deals, newest first; a row opens its detail
        Query query = TradeRun.open(Query.class, new Intent());
        click(query, R.id.bt_dealquery);
        QueryDeal deals = TradeRun.open(QueryDeal.class, TradeRun.started(query));
        click(deals, R.id.btn_query);
        QueryDealDe dealList = TradeRun.open(QueryDealDe.class, TradeRun.started(deals));
        assertEquals(hold, dealList.records.get(0).get(8));

        // orders (委托查询): the open listing is cancelled from its detail
        assertEquals("已委托", rows("order_query", "STARTNUM", "0").get(0).get(9));
        click(query, R.id.bt_entrustquery);
        QueryETrust orders = TradeRun.open(QueryETrust.class, TradeRun.started(query));
        ((ListView) orders.findViewById(R.id.listView_E)).performItemClick(null, 0, 0);
        QueryETrustDe order = TradeRun.open(QueryETrustDe.class, TradeRun.started(orders));
        click(order, R.id.btn_cancle_e);
        TradeRun.confirm();
        waitFor("the cancel", order::isFinishing);
        assertEquals("已撤销", rows("order_query", "STARTNUM", "0").get(0).get(9));

        // conditional orders: the stop-loss stands
        click(query, R.id.bt_appointtrust);
        QueryTrust trusts = TradeRun.open(QueryTrust.class, TradeRun.started(query));
        click(trusts, R.id.btn_query);
        QueryTrustDe trustList = TradeRun.open(QueryTrustDe.class, TradeRun.started(trusts));
        ArrayList<String> stop = ((ArrayList<ArrayList<String>>) trustList.getIntent().getExtras().getParcelableArrayList("list").get(0)).get(0);
        assertEquals(List.of("止损", hold, "已委托"), List.of(stop.get(10), stop.get(12), stop.get(9)));
        // after twenty conditional takes the stop-loss is on the second page, which the footer loads
        for (int i = 0; i < 20; i++) rows("order_condition", "CODE", "YDPT", "BS", "1", "QTY", "1", "PRICE", "1.00", "STOP_LOSS", "", "STOP_PROFIT", "");
        click(trusts, R.id.btn_query);
        QueryTrustDe firstPage = TradeRun.open(QueryTrustDe.class, TradeRun.started(trusts));
        firstPage.footerView.performClick();
        waitFor("the second page", () -> firstPage.trustRecords.size() > 20);
        assertEquals(List.of(21, "止损"), List.of(firstPage.trustRecords.size(), firstPage.trustRecords.get(20).get(10)));

        // holdings: the hold's stop-loss is cancelled from its detail (once its goods has a quote)
        TradeRun.quote("YDOIL", "buy");
        QueryHoldDetailDe one = TradeRun.holdDetail(hold);
        click(one, R.id.btn_second_left);
        TradeRun.confirm();
        assertEquals("撤单成功", awaitAlert());
        assertEquals("已撤销", rows("trust_query", "TYPE", "2").get(0).get(9));

        // hold totals (持仓查询): each goods and side with its average price; a row opens its detail
        click(query, R.id.bt_holdquery);
        QueryHoldTotal totals = TradeRun.open(QueryHoldTotal.class, TradeRun.started(query));
        ListView totalList = totals.findViewById(R.id.listView_Holder);
        QuoteHelper helper = new QuoteHelper(app);
        BalanceInfo first = ((ArrayList<BalanceInfo>) helper.requestResult(helper.buildPageParams(1, "1000", "")).get("RESOUCE")).get(0);
        View row = totalList.getAdapter().getView(0, null, totalList);
        assertEquals(List.of(first.getDirection(), first.getAveragePrice()), List.of(TradeRun.text(row, R.id.tv_6), TradeRun.text(row, R.id.tv_10)));
        totalList.performItemClick(null, 0, 0);
        assertEquals(QueryHoldTotalDe.class.getName(), TradeRun.started(totals).getComponent().getClassName());
    }
}
