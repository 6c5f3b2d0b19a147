package com.pridevan.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.logic.ChainSelector;
import com.evnetra.htjy.android.model.EnvInfo;
import com.evnetra.htjy.android.model.MarketConfig;
import com.evnetra.htjy.android.model.MarketRoot;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's link settings reach the SDK's config tree and prefs, and come back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class WGTradeSdkTest {
    static final String QUOTE = "http://quote.exchange.example:9180/quotation_query/query.do";
    static final String TRADE = "http://trade.exchange.example:9090/tradeweb";

    @Test
    public void hostSettingsAreAppliedSavedAndRestored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // as Api.setYDYLconfig calls it
        WGTradeSdk.getInstance().init(context);
        WGTradeSdk.getInstance().addQuotationLink(QUOTE);
        WGTradeSdk.getInstance().addTradeLink(TRADE);
        WGTradeSdk.getInstance().setMarketName("一带一路");
        WGTradeSdk.getInstance().setEnvName("实盘");
        WGTradeSdk.getInstance().setMarketId(6010);
        assertConfigured(context);

        SharedPreferences sp = context.getSharedPreferences("WGRK_TRADESDK_SP", Context.MODE_PRIVATE);
        assertEquals(QUOTE, sp.getString("key_quotation_link", ""));
        assertEquals(TRADE, sp.getString("key_trade_link", ""));
        assertEquals(6010, sp.getInt("key_market_id", 0));

        // a new process: fresh singletons restore the tree from the prefs
        reset(TradeDataManager.class, "instance");
        reset(WGTradeSdk.class, "instance");
        assertConfigured(context);
    }

    private static void assertConfigured(Context context) {
        TradeDataManager manager = TradeDataManager.getInstance(context);
        MarketRoot root = manager.getConfig();
        MarketConfig market = root.getMarkets().get(0);
        EnvInfo env = market.getEnvs().get(0);
        assertEquals("一带一路", market.getName());
        assertEquals("实盘", env.getName());
        assertEquals(6010, env.getMarketId());
        assertEquals(6010, root.toTradeId(market.getExchangeCode(), env.getEnvCode()));
        assertEquals(TRADE + "/httpXmlServlet", env.getUrl(1));
        assertEquals(TRADE + "/httpReportServlet", env.getUrl(2));
        assertEquals(TRADE + "/httpMoneyServlet", env.getUrl(3));
        assertEquals(QUOTE, new ChainSelector(context).currentChain());
        assertNotNull(manager.getDataStore());
        assertSame(manager, TradeDataManager.getInstance(context));
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
