/*
 * Holds the chosen exchange and environment codes, the login account and an enabled flag, and
 * turns codes into display names by scanning the configs in TradeDataManager's market root. Name
 * lookups walk every config and keep the last match, returning null when nothing matches. Several
 * lookups read the codes and the server list through app.getTradeCallback().getConfigCache()
 * rather than this instance, so they follow whichever ConfigCache that call returns.
 * saveLoginAccount stores the codes that getCurrentName later matches.
 */
package com.evnetra.htjy.android.cache;

import android.content.Context;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.EnvInfo;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.model.MarketConfig;
import com.evnetra.htjy.android.model.MarketRoot;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigCache {
    int envCode;
    int exchangeCode;
    LoginAccount userInfo;
    /**
     * Starts at -1 until setSelectedIndex stores another value.
     */
    private int selectedIndex = -1;
    public Boolean enabled;
    ArrayList<HashMap<String, String>> serverList;
    /**
     * Scans every config whose id equals funcid and keeps the name of the last env info whose code
     * equals environmentCode; for env infos A(1), B(2), C(2) and environmentCode 2 it returns C.
     */
    public String getDescription(int funcid,int environmentCode){
        String result = null;
        MarketRoot root = app.getMarketData().getMarketRoot();
        for (MarketConfig config : root.getConfigs()) {
            if (config.getId() == funcid) {
                for (EnvInfo info : config.getEnvInfos()) {
                    result = info.getEnvCode() == environmentCode ? info.getName() : result;

                }
            }
        }
        return result;
    }
    /**
     * Each server map must hold JYSCODE and ENVCODE entries, or equals throws
     * NullPointerException. The URL of the last map matching both codes is returned, or null when
     * the list is null or nothing matches.
     */
    public String getServerUrl(String jyscode, String envcode){
        String u = null;
        ArrayList<HashMap<String, String>> serverList = app.getTradeCallback().getConfigCache().getServerList();
        if (serverList != null) {
            for (int i = 0; i < serverList.size(); i++) {
                HashMap<String, String> hashMap = serverList.get(i);
                String eJysCode = hashMap.get("JYSCODE");
                String envStr = hashMap.get("ENVCODE");
                u = eJysCode.equals(jyscode) && envStr.equals(envcode) ? hashMap.get("URL") : u;

            }
        }
        return u;
    }

    Context context;
    TradeDataManager app;
    public ConfigCache (Context context){
        this.context = context;
        app = TradeDataManager.getInstance(context);
    }
    public String getCurrentName(){
        String name = null;
        for (MarketConfig config : app.getMarketData().getMarketRoot().getConfigs()) {
            if(config.getId() == app.getTradeCallback().getConfigCache().getExchangeCode()){
                for (EnvInfo envInfo : config.getEnvInfos()) {
                    name = envInfo.getEnvCode() == app.getTradeCallback().getConfigCache().getEnvCode() ?envInfo.getName():name;
                }
            }

        }
        return name;
    }
    /**
     * index is matched against env codes, not list positions, within the config whose id is the
     * current exchange code.
     */
    public String getValueName(int index){
        String name= null;
        for (MarketConfig config : app.getMarketData().getMarketRoot().getConfigs()) {
            if(config.getId() == app.getTradeCallback().getConfigCache().getExchangeCode()){
                for (EnvInfo envInfo : config.getEnvInfos()) {
                    name = envInfo.getEnvCode() == index ?envInfo.getName():name;
                }

            }

        }

        return name;
    }
    /**
     * Matches index against config ids, like getCategoryCode, and keeps the last matching config's
     * value.
     */
    public String getCategoryName(int index){
        String name= null;
        for (MarketConfig config : app.getMarketData().getMarketRoot().getConfigs()){
            name = config.getId() == index?config.getName():name;
        }
        return name;
    }
    public String getCategoryCode(int index){
        String code= null;
        for (MarketConfig config : app.getMarketData().getMarketRoot().getConfigs()){
            code = config.getId() == index?config.getCode():code;
        }
        return code;
    }
    /**
     * Returns null until setEnabled or setLoginState is called, so unboxing the result to boolean
     * would then throw.
     */
    public Boolean getEnabled(){
        return enabled;
    }
    public void setEnabled(Boolean flag){
        this.enabled = flag;
    }
    public ArrayList<HashMap<String, String>> getServerList(){
        return this.serverList;
    }
    public ArrayList<HashMap<String, String>> getEnvConfigs(){return this.serverList;}
    public String getEnvironmentUrl(String jyscode, String envcode){return getServerUrl(jyscode, envcode);}
    public void setLoginState(boolean loggedIn){setEnabled(loggedIn);}
    /**
     * account must be non-null; its exchangeCode and envCode become the values getExchangeCode and
     * getEnvCode return.
     */
    public void saveLoginAccount(LoginAccount account){
        setUserInfo(account);
        setExchangeCode(account.exchangeCode);
        setEnvCode(account.envCode);
    }
    public int getSelectedIndex(){return this.selectedIndex;}
    public void setSelectedIndex(int index){ this.selectedIndex = index;}
    public void setAppFlag(Boolean flag){
        app.ready = flag;
    }
    public LoginAccount getUserInfo(){
        return this.userInfo;
    }
    public void setUserInfo(LoginAccount user){this.userInfo = user;}
    public int getEnvCode(){return this.envCode;}
    public void setEnvCode(int envCode){this.envCode = envCode;}
    public int getExchangeCode(){ return this.exchangeCode; }
    public void setExchangeCode(int code){this.exchangeCode = code;}
}
