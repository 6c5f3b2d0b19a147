/*
 * Builds and holds the per-context caches and session objects that the rest of the app reaches
 * through many getter names. The Context constructor creates the quote, config and session caches,
 * a UserInfo, an AccountState built from the market data root, and a TradeData that wraps the
 * quote cache; the no-arg constructor leaves every field null. Each group of getters returns one
 * shared object, so a change made through one name is seen through all the others. init then runs
 * a background task whose result is written to the app's ready flag.
 */
package com.evnetra.htjy.android.cache;

import android.content.Context;

import com.evnetra.htjy.android.TradeCallback;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.fund.request.QuoteHelper;

public class CacheManager extends TradeCallback {
    private QuoteCache quoteCache;
    private ConfigCache configCache;
    TradeDataManager app;
    Context context;
    public CacheManager (Context mContext){
        this.context = mContext;
        app = TradeDataManager.getInstance(mContext);
        quoteCache = new QuoteCache(mContext);
        configCache = new ConfigCache(mContext);
        this.sessionCache=new SessionCache(mContext);
        userInfo = new UserInfo();
        // getMarketData() must already return non-null here, or construction fails before the
        // remaining fields are set.
        accountState = new AccountState(app.getMarketData().getRoot());
        // TradeData gets this same QuoteCache instance, so it sees whatever the quote cache's
        // setters store.
        tradeData = new TradeData(quoteCache);
    }
    public CacheManager(){

    }
    public QuoteCache getQuoteCache(){return quoteCache;}
    public ConfigCache getConfigCache(){return configCache;}
    private SessionCache sessionCache;
    public SessionCache getSessionCache(){return sessionCache;}

    private UserInfo userInfo;
    private AccountState accountState;
    private TradeData tradeData;

    /** The logged-in trader under the names the screens use. */
    public UserInfo getUserInfo(){return userInfo;}
    public UserInfo getAccount(){return userInfo;}
    public UserInfo getAccountInfo(){return userInfo;}
    public UserInfo getCurrentUser(){return userInfo;}
    public UserInfo getLoginUser(){return userInfo;}
    public UserInfo getSession(){return userInfo;}
    /**
     * Throws NullPointerException after the no-arg constructor, since userInfo is then null.
     */
    public String getUserName(){return userInfo.getUserName();}

    /** The platform and environment logged in to, with the screens' view state. */
    public AccountState getAccountState(){return accountState;}
    public AccountState getLoginAccount(){return accountState;}
    public AccountState getLoginInfo(){return accountState;}
    public AccountState getEnvironment(){return accountState;}
    public AccountState getServerConfig(){return accountState;}
    public AccountState getTradeConfig(){return accountState;}
    public AccountState getDisplayOptions(){return accountState;}
    public AccountState getFirmInfo(){return accountState;}

    /** The goods, holdings, funds and banks of the session. */
    public TradeData getTradeData(){return tradeData;}
    public TradeData getMarketData(){return tradeData;}
    public TradeData getMarket(){return tradeData;}
    public TradeData getStuffData(){return tradeData;}
    public TradeData getQuoteData(){return tradeData;}
    public TradeData getQuoteStore(){return tradeData;}
    public TradeData getAccountData(){return tradeData;}
    public TradeData getStore(){return tradeData;}
    public TradeData getTradeInfo(){return tradeData;}
    public TradeData getTypeOptions(){return tradeData;}

    public ConfigCache getAccountStore(){return configCache;}
    public CacheManager getCacheStore(){return this;}

    /** Loads the session's account data from the trade server in the background; then the app is ready. */
    public void init(){
        // The flag is written on a new thread, so init returns before app.ready changes and
        // callers must not read the flag right after calling it. This needs the Context
        // constructor, since configCache and context are null otherwise.
        new Thread(new Runnable() {
            public void run() {
                configCache.setAppFlag(new QuoteHelper(context).apply(context));
            }
        }).start();
    }
}
