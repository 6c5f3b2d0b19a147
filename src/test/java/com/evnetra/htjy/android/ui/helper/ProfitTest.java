package com.evnetra.htjy.android.ui.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.cache.CacheManager;
import com.evnetra.htjy.android.model.ProductSpec;
import com.evnetra.htjy.android.model.QuoteInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Floating profit of the holdings at live prices, and the account summary built on it. */
@RunWith(RobolectricTestRunner.class)
public class ProfitTest {
    private Context context;
    private CacheManager session;

    @Before
    public void setUp() throws Exception {
        Field field = TradeDataManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        context = RuntimeEnvironment.getApplication();
        TradeDataManager manager = TradeDataManager.getInstance(context);
        session = new CacheManager(context);
        manager.setTradeCallback(session);
        String params = "['白银','10','100','','','','','','','','1','100','0.01','','','','','','','0.001','','2']";
        session.getTradeData().load(new JSONObject("{GOODS:[{CODE:'AG01',NAME:'白银',TYPE:2,PARAMS:" + params + ",RIGHTS:{B_O_P:'1'}}],"
                + "DETAIL:[{ID:'1',CODE:'AG01',NAME:'白银',BS:'购入',QTY:'2',PRICE:'100'},{ID:'2',CODE:'AG01',NAME:'白银',BS:'购入',QTY:'1',PRICE:'106'}],"
                + "VALUES:['0','0','0','0','0','50','0','1000','2000','0','0','0','0'],RESERVED:'100',FROZEN:'39.5',STA:2}"));

        ProductSpec spec = new ProductSpec();
        spec.setSpecId(101);
        spec.setSpecCode("AG01");
        manager.getDataStore().setDetails(new ArrayList<ProductSpec>(Arrays.asList(spec)));
        QuoteInfo quote = new QuoteInfo();
        quote.setSpecId(101);
        quote.setBidPrice(104);
        quote.setAskPrice(105);
        manager.getDataStore().updatePrices(Arrays.asList(quote));
    }

    @Test
    public void buyHoldingsAreValuedAtTheSellPrice() {
        // (105 - 100) * 2 * 10 + (105 - 106) * 1 * 10
        assertEquals("90.00", new ProfitAggregator(context).buildTotals().get("白银购入"));
        // total 1000 + 0 + 0 + 50 + 90, dynamic less 100 reserved and 39.5 frozen, risk over 2000
        assertArrayEquals(new String[] {"1140.00", "1000.50", "90.00", "57.00%"}, new ProfitCalculator().computeSummary(context));
    }

    @Test
    public void goodsOutsideTheTradeModesAndWithoutRightsShowDashes() throws Exception {
        String params = "['白银','10','100','','','','','','','','1','100','0.01','','','','','','','0.001','','2']";
        session.getTradeData().load(new JSONObject("{GOODS:[{CODE:'AG01',NAME:'白银',TYPE:3,PARAMS:" + params + ",RIGHTS:{}}],"
                + "DETAIL:[{ID:'1',CODE:'AG01',NAME:'白银',BS:'购入',QTY:'2',PRICE:'100'}],"
                + "VALUES:['0','0','0','0','0','50','0','1000','2000','0','0','0','0'],RESERVED:'100',FROZEN:'39.5',STA:2}"));
        assertEquals("--", new ProfitAggregator(context).buildTotals().get("白银购入"));
    }

    @Test
    public void closedMarketShowsNoFigures() {
        session.getTradeData().setStatus(1);
        assertArrayEquals(new String[] {"--", "--", "--", "--"}, new ProfitCalculator().computeSummary(context));
    }
}
