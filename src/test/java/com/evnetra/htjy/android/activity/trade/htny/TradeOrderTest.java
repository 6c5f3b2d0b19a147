package com.evnetra.htjy.android.activity.trade.htny;

import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.alert;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.awaitAlert;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.click;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.held;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.rows;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.type;
import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.service.PriceService;
import com.evnetra.htjy.android.trade.adapter.TradeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.TradeServer;

/** Taking, conditional taking, listing, listing to close, transferring, conditional transferring. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest {

    @Before
    public void logIn() {
        TradeRun.logIn();
        TradeRun.service(PriceService.class);
    }

    @After
    public void stop() {
        TradeRun.stop();
    }

    /** The newest order of the session: goods, side, quantity, price, state. */
    private static List<String> lastOrder() {
        ArrayList<String> row = rows("order_query", "STARTNUM", "0").get(0);
        return List.of(row.get(1), row.get(2), row.get(3), row.get(4), row.get(9));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    @Test
    public void takeAtMarketPriceAndTakeAListing() {
        int before = held("YDOIL", "购入");
        BuildActivity take = TradeRun.open(BuildActivity.class, TradeRun.withGoods("homembuild", "YDOIL"));
        type(take, R.id.et_allowoperation, "0");
        click(take, R.id.bt_build);
        assertEquals("请输入正确的数量", alert());
        type(take, R.id.et_allowoperation, "2");
        click(take, R.id.bt_build);
        TradeRun.confirmPopup();
        assertEquals("委托成功", awaitAlert());
        assertEquals(before + 2, held("YDOIL", "购入"));
        assertEquals(List.of("一带原油", "购入", "2"), lastOrder().subList(0, 3));

        // listing goods are taken from a listing: 加载更多 lists the sell listings a buyer can take; the one picked shrinks
        int ownBefore = held("YDPT", "购入");
        BuildActivity pick = TradeRun.open(BuildActivity.class, TradeRun.withGoods("homembuild", "YDPT"));
        TextView price = pick.findViewById(R.id.tv_zhaipaijia);
        waitFor("the listings", () -> price.getText().length() > 0);
        ListView panelList = pick.findViewById(R.id.lv_guapai);
        panelList.getAdapter().getView(panelList.getAdapter().getCount() - 1, null, panelList).performClick();
        Intent more = TradeRun.started(pick);
        GuaPaiListActivity listings = TradeRun.open(GuaPaiListActivity.class, more);
        waitFor("the listing list", () -> listings.adapter.getCount() > 1);
        for (int i = 0; i < listings.adapter.getCount(); i++) {
            assertEquals("售出", TradeRun.text(listings.adapter.getView(i, null, listings.listView), R.id.tv_2));
        }
        listings.listView.performItemClick(null, 2, 2);
        shadowOf(pick).receiveResult(more, shadowOf(listings).getResultCode(), shadowOf(listings).getResultIntent());
        TradeRecord listing = HongHuoUtil.query(pick, "YDPT", "2").get(1);
        assertEquals(listing.getVolume(), price.getText().toString());
        type(pick, R.id.et_allowoperation, "3");
        click(pick, R.id.bt_build);
        TradeRun.confirmPopup();
        assertEquals("委托成功", awaitAlert());
        assertEquals(ownBefore + 3, held("YDPT", "购入"));
        assertEquals(listing.getQuantity() - 3, HongHuoUtil.query(pick, "YDPT", "2").get(1).getQuantity());
    }

    @Test
    public void theListingRowPickedIsTheOneTaken() {
        BuildActivity pick = TradeRun.open(BuildActivity.class, TradeRun.withGoods("homembuild", "YDPT"));
        TextView price = pick.findViewById(R.id.tv_zhaipaijia);
        waitFor("the listings", () -> price.getText().length() > 0);
        ((ListView) pick.findViewById(R.id.lv_guapai)).performItemClick(null, 2, 2); // the second listing
        TradeRecord second = HongHuoUtil.query(pick, "YDPT", "2").get(1);
        assertEquals(second.getVolume(), price.getText().toString());
        type(pick, R.id.et_allowoperation, "1");
        click(pick, R.id.bt_build);
        TradeRun.confirmPopup();
        assertEquals("委托成功", awaitAlert());
        for (TradeRecord listing : HongHuoUtil.query(pick, "YDPT", "2")) {
            if (listing.getId().equals(second.getId())) assertEquals(second.getQuantity() - 1, listing.getQuantity());
        }
    }

    @Test
    public void conditionalTakeWithStopLossAndTakeProfit() {
        BuildActivity build = TradeRun.open(BuildActivity.class, TradeRun.withGoods("homeabuild", "YDOIL"));
        double ask = TradeRun.quote("YDOIL", "sell");
        // the panel shows the bid under 买价 and the ask under 卖价
        waitFor("the quote panel", () -> {
            HashMap<String, String> q = TradeDataManager.getInstance(build).getTradeCallback().getTradeData().getQuotes().get("YDOIL");
            return q.get("buy").equals(TradeRun.text(build, R.id.tv_buy)) && q.get("sell").equals(TradeRun.text(build, R.id.tv_sale));
        });
        String price = money(ask - 3);
        type(build, R.id.et_allowoperation, "1");
        type(build, R.id.et_price, price);
        click(build, R.id.cb_stoplose);
        type(build, R.id.et_stoplose, money(ask + 1));
        click(build, R.id.bt_build);
        assertEquals("止损设置不符合条件", alert());
        type(build, R.id.et_stoplose, money(ask - 13));
        click(build, R.id.cb_stopearn);
        type(build, R.id.et_stopearn, money(ask + 7));
        click(build, R.id.bt_build);
        TradeRun.confirmPopup();
        assertEquals("委托成功", awaitAlert());
        ArrayList<String> trust = rows("trust_query", "TYPE", "1").get(0);
        assertEquals(List.of("一带原油", "购入", "1", price, money(ask - 13), money(ask + 7), "已委托"),
                List.of(trust.get(1), trust.get(2), trust.get(3), trust.get(4), trust.get(5), trust.get(6), trust.get(9)));

        // the price comes down to it: the order opens a holding with its stop-loss and take-profit standing
        TradeServer.movePrice("YDOIL", Math.round((ask - 5) * 100));
        waitFor("the conditional take", () -> rows("trust_query", "TYPE", "1").get(0).get(9).equals("全部成交"));
        assertEquals(money(ask - 13), rows("trust_query", "TYPE", "2", "STATE", "1").get(0).get(5));
        assertEquals(money(ask + 7), rows("trust_query", "TYPE", "3", "STATE", "1").get(0).get(6));
    }

    @Test
    public void placeAListing() {
        GuaPaiActivity list = TradeRun.open(GuaPaiActivity.class, TradeRun.withGoods("homembuild", "YDPT"));
        type(list, R.id.et_guapaishu, "4");
        type(list, R.id.et_guapaijia, "250.005");
        click(list, R.id.bt_build);
        assertEquals("价格必须为最小报价单位的整数倍", alert());
        type(list, R.id.et_guapaijia, "250.00");
        click(list, R.id.bt_build);
        TradeRun.confirmPopup();
        assertEquals("委托成功", awaitAlert());
        assertEquals(List.of("一带铂金", "购入", "4", "250.00", "已委托"), lastOrder());
    }

    /** A new holding of the goods bought at the market price, its id. */
    private static String newHold(String code) {
        rows("order_take", "CODE", code, "BS", "1", "QTY", "2", "PRICE", "", "DIFF", "");
        return rows("deal_query").get(0).get(8);
    }

    @Test
    public void listAHoldingToClose() {
        String hold = newHold("YDOIL");
        TradeRun.quote("YDOIL", "buy");
        // 持仓明细 from the query screen: the hold's 挂平
        QueryHoldDetailDe detail = TradeRun.holdDetail(hold);
        click(detail, R.id.bt_guaping);
        Intent guaping = TradeRun.started(detail);
        assertEquals(GuaPingActivity.class.getName(), guaping.getComponent().getClassName());
        GuaPingActivity close = TradeRun.open(GuaPingActivity.class, guaping);
        type(close, R.id.et_allowoperation, "");
        click(close, R.id.bt_build);
        assertEquals("数量不能为空", alert());
        String price = money(TradeRun.quote("YDOIL", "sell") + 20);
        type(close, R.id.et_allowoperation, "1");
        type(close, R.id.et_guapingjia, price);
        click(close, R.id.bt_build);
        TradeRun.confirmPopup();
        assertEquals("委托成功", awaitAlert());
        assertEquals(List.of("一带原油", "售出", "1", price, "已委托"), lastOrder());
    }

    @Test
    public void transferAHolding() {
        newHold("YDOIL");
        int before = held("YDOIL", "购入");
        DropActivity drop = TradeRun.open(DropActivity.class, new Intent("HOMEDROP").putExtra("stuffcode", "YDOIL")
                .putExtra("isbuy", false).putExtra("number", String.valueOf(before)).putExtra("handaveprice", "520.00"));
        type(drop, R.id.et_allowoperation, String.valueOf(before + 1));
        click(drop, R.id.bt_drop);
        assertEquals("持牌不足", alert());
        type(drop, R.id.et_allowoperation, "1");
        click(drop, R.id.bt_drop);
        TradeRun.confirmPopup();
        assertEquals("委托成功", awaitAlert());
        assertEquals(before - 1, held("YDOIL", "购入"));
        ArrayList<String> deal = rows("deal_query").get(0);
        assertEquals(List.of("一带原油", "售出", "1", "转让"), List.of(deal.get(1), deal.get(2), deal.get(3), deal.get(9)));
    }

    @Test
    public void conditionalTransferSetsStops() {
        String hold = newHold("YDOIL");
        double ask = TradeRun.quote("YDOIL", "sell");
        DropActivity drop = TradeRun.open(DropActivity.class, new Intent("DETAILDROP_APPOINT").putExtra("stuffcode", "YDOIL")
                .putExtra("isbuy", false).putExtra("number", "2").putExtra("holdid", hold).putExtra("handaveprice", money(ask))
                .putExtra("buildprice", money(ask)));
        click(drop, R.id.cb_stoplose);
        type(drop, R.id.et_stoplose, money(ask + 1));
        click(drop, R.id.bt_drop);
        assertEquals("止损价格不符合规定 请重新输入", alert());
        type(drop, R.id.et_stoplose, money(ask - 10));
        click(drop, R.id.cb_stopearn);
        type(drop, R.id.et_stopearn, money(ask + 10));
        click(drop, R.id.bt_drop);
        TradeRun.confirmPopup();
        assertEquals("委托成功", awaitAlert());
        ArrayList<String> stop = rows("trust_query", "TYPE", "2", "STATE", "1").get(0);
        assertEquals(List.of(money(ask - 10), hold), List.of(stop.get(5), stop.get(12)));
        assertEquals(money(ask + 10), rows("trust_query", "TYPE", "3", "STATE", "1").get(0).get(6));
    }
}
