/*
 * Keeps one shared object holding an Android Context and edits the trade configuration held by
 * TradeDataManager in place. Setters target the first market, its first environment or the first
 * quotation group. Each replaces link entries or names, then saves the raw value to the
 * "WGRK_TRADESDK_SP" preference store under its own key. A context must be set through
 * getInstance(Context) or init before any setter runs, because every setter passes it to
 * TradeDataManager and PreferenceStore.
 */
package com.pridevan.android.api;

import android.content.Context;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.EnvInfo;
import com.evnetra.htjy.android.model.MarketConfig;
import com.evnetra.htjy.android.model.LinkEntry;
import com.evnetra.htjy.android.model.LinkGroupHolder;
import com.evnetra.htjy.android.model.LinkGroup;
import com.evnetra.htjy.android.model.LinkList;
import com.evnetra.htjy.android.util.PreferenceStore;

import java.util.List;

public class WGTradeSdk {
    /**
     * Created lazily on first request, with no locking around the null check.
     */
    private static WGTradeSdk instance;
    private Context context;

    /**
     * Returns the existing instance or creates one with no context, so init must still be called
     * before using the setters.
     */
    public static WGTradeSdk getInstance() {
        if (instance == null) {
            instance = new WGTradeSdk();
        }
        return instance;
    }

    public static WGTradeSdk getInstance(Context context) {
        // Also rebuilds an instance made by the no-argument getter, since its context is null;
        // once a context is set, later arguments are ignored.
        if (instance == null || instance.context == null) {
            instance = new WGTradeSdk();
            instance.init(context);
        }
        return instance;
    }

    public void init(Context context){
        this.context = context;
        // Makes sure the trade data manager is created for this context
        TradeDataManager.getInstance(context);
    }

    public void addQuotationLink(String link) {
        LinkEntry quotationEntry = new LinkEntry();
        quotationEntry.setType(1);
        quotationEntry.setName("行情链路");
        quotationEntry.setUrl(link);

        // Uses the first link list of the first quotation group; get(0) throws if either list is
        // empty.
        LinkGroupHolder holder = TradeDataManager.getInstance(context).getMarketData().getTradeConfig().getQuotationGroups().get(0);
        LinkList linkList = holder.getLinkLists().get(0);
        List<LinkEntry> quotationList = linkList.getEntries();
        // Clearing first makes the given link the only quotation entry rather than one of several.
        quotationList.clear();
        quotationList.add(quotationEntry);

        PreferenceStore preferenceStore = new PreferenceStore(context, "WGRK_TRADESDK_SP");
        preferenceStore.putString(context, "key_quotation_link", link);
    }

    public void addTradeLink(String link) {
        // Three service URLs are derived from one base, e.g. base "B" gives "B/httpXmlServlet",
        // "B/httpReportServlet" and "B/httpMoneyServlet".
        String tradeLink = link + "/httpXmlServlet";
        String opLink = link + "/httpReportServlet";
        String financeLink = link + "/httpMoneyServlet";

        LinkEntry tradeEntry = new LinkEntry();
        tradeEntry.setType(1);
        tradeEntry.setName("交易链路");
        tradeEntry.setUrl(tradeLink);

        LinkEntry opEntry = new LinkEntry();
        opEntry.setType(1);
        opEntry.setName("交易链路");
        opEntry.setUrl(opLink);

        LinkEntry financeEntry = new LinkEntry();
        financeEntry.setType(1);
        financeEntry.setName("交易链路");
        financeEntry.setUrl(financeLink);

        MarketConfig marketConfig = TradeDataManager.getInstance(context).getMarketData().getTradeConfig().getMarkets().get(0);
        EnvInfo envInfo = marketConfig.getEnvs().get(0);
        List<LinkGroup> groupList = envInfo.getLinkGroups();
        LinkGroup tradeGroup = null;
        LinkGroup opGroup = null;
        LinkGroup financeGroup = null;
        // Groups are matched by type 1, 2 and 3; if two groups share a type, the later one in the
        // list is used.
        for (int i = 0; i < groupList.size(); i++) {
            LinkGroup linkGroup = groupList.get(i);
            if (linkGroup.getType() == 1) {
                tradeGroup = linkGroup;
            }
            if (linkGroup.getType() == 2) {
                opGroup = linkGroup;
            }
            if (linkGroup.getType() == 3) {
                financeGroup = linkGroup;
            }
        }
        // If any of the three groups is absent, nothing is changed, including the groups that were
        // found, and the link is not saved.
        if (tradeGroup == null || opGroup == null || financeGroup == null) {
            return;
        }

        // Each group ends up with exactly one entry, its derived URL.
        List<LinkEntry> tradeGroupList = tradeGroup.getEntries();
        tradeGroupList.clear();
        tradeGroupList.add(tradeEntry);
        List<LinkEntry> opGroupList = opGroup.getEntries();
        opGroupList.clear();
        opGroupList.add(opEntry);
        List<LinkEntry> financeGroupList = financeGroup.getEntries();
        financeGroupList.clear();
        financeGroupList.add(financeEntry);

        // Saves the base link, not the derived servlet URLs.
        PreferenceStore preferenceStore = new PreferenceStore(context, "WGRK_TRADESDK_SP");
        preferenceStore.putString(context, "key_trade_link", link);
    }

    public void setMarketName(String marketName) {
        // Only the first market is renamed, with its short and full names set to the same value.
        MarketConfig marketConfig = TradeDataManager.getInstance(context).getMarketData().getTradeConfig().getMarkets().get(0);
        marketConfig.setName(marketName);
        marketConfig.setFullName(marketName);

        PreferenceStore preferenceStore = new PreferenceStore(context, "WGRK_TRADESDK_SP");
        preferenceStore.putString(context, "key_market_name", marketName);
    }

    public void setEnvName(String envName) {
        MarketConfig marketConfig = TradeDataManager.getInstance(context).getMarketData().getTradeConfig().getMarkets().get(0);
        // All three name fields of the first environment get the same value.
        EnvInfo envInfo = marketConfig.getEnvs().get(0);
        envInfo.setName(envName);
        envInfo.setFullName(envName);
        envInfo.setShortName(envName);

        PreferenceStore preferenceStore = new PreferenceStore(context, "WGRK_TRADESDK_SP");
        preferenceStore.putString(context, "key_env_name", envName);
    }

    public void setMarketId(int marketId) {
        // The id is written to both the market and its first environment so the two stay equal; it
        // is stored as an int, unlike the other settings.
        MarketConfig marketConfig = TradeDataManager.getInstance(context).getMarketData().getTradeConfig().getMarkets().get(0);
        marketConfig.setMarketId(marketId);

        EnvInfo envInfo = marketConfig.getEnvs().get(0);
        envInfo.setMarketId(marketId);

        PreferenceStore preferenceStore = new PreferenceStore(context, "WGRK_TRADESDK_SP");
        preferenceStore.putInt(context, "key_market_id", marketId);
    }
}
