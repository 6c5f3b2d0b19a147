package com.evnetra.htjy.android.cache;

import android.content.Context;

import com.evnetra.htjy.android.TradeDataManager;

/**
 * Builds one QuoteCache, ConfigCache and SessionCache sharing the same context.
 */
public class CacheManager {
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
    }
    /**
     * Leaves all three caches null, so every getter returns null.
     */
    public CacheManager(){

    }
    public QuoteCache getQuoteCache(){return quoteCache;}
    public ConfigCache getConfigCache(){return configCache;}
    private SessionCache sessionCache;
    public SessionCache getSessionCache(){return sessionCache;}
}
