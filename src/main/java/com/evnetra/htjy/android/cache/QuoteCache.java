/*
 * Keeps the quote and account lists that other code stores through setters, and derives views from
 * them: price rows for display, deduplicated codes, decimal places and summed quantities. All list
 * and map fields start null, and filterText is the only field given a starting value, so derived
 * methods need their lists set first. loadQuotes builds placeholder rows from allCodes and
 * codeNames, then overwrites them with live quotes from app.getDataStore(), formatted by each
 * code's tick size. rowsByCode holds per-code rows of strings read by column position: column 12
 * for tick size and column 21 for decimal places.
 */
package com.evnetra.htjy.android.cache;

import android.content.Context;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.LinkEntry;
import com.evnetra.htjy.android.model.LinkList;
import com.evnetra.htjy.android.model.QuoteInfo;
import com.evnetra.htjy.android.trade.adapter.Account;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;
import com.evnetra.htjy.android.trade.adapter.ReportRecord;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class QuoteCache {

    private ArrayList<Account> ticks;
    private String cacheKey;
    private ArrayList<String> uniqueCodes;
    private ArrayList<BalanceInfo> entries;
    private ArrayList<ReportRecord> alerts;
    private ArrayList<ArrayList<String>> holdings;
    private HashMap<String, ArrayList<String>> rowsByCode;
    private Vector<String> allCodes;
    private Vector<String> selectedCodes;
    private TradeDataManager app;
    private int sortMode;
    private long updateTime;
    private ArrayList<String> favorites;
    private ArrayList<String> recentCodes;
    private ArrayList<String> hotCodes;
    private ArrayList<String> gainers;
    private ArrayList<String> losers;
    private ArrayList<String> halted;
    /**
     * Looked up with a name from allCodes to get the code used as the key in loadQuotes and
     * getDecimals.
     */
    public HashMap<String,String> codeNames;
    private HashMap<String,String> nameIndex;
    private HashMap<String,HashMap<String,String>> detailsByCode;
    private ArrayList<String> sectors;
    private String keyword;
    private String sortField;
    private LinkEntry marketInfo;
    /**
     * Starts empty rather than null, unlike keyword and sortField.
     */
    private String filterText = "";
    QuoteCache(Context context){
        app = TradeDataManager.getInstance(context);
    }

    public ArrayList<BalanceInfo> getEntries(){
        return this.entries;
    }
    public void setEntries(ArrayList<BalanceInfo> entries){
        this.entries = entries;
    }
    public ArrayList<ReportRecord> getAlerts(){
        return this.alerts;
    }

    public void setAlerts(ArrayList<ReportRecord> alerts){
        this.alerts = alerts;
    }
    /**
     * Private, so holdings are read only through netHolding.
     */
    private ArrayList<ArrayList<String>> getHoldings(){
        return this.holdings;
    }

    public void setHoldings(ArrayList<ArrayList<String>> holdings){
        this.holdings = holdings;
    }
    /**
     * Requires entries to be set. It keeps each id once in first-seen order, so ids A, B, A give
     * [A, B]; the contains check makes this quadratic in the number of entries.
     */
    public void refreshUniqueCodes(){
        List<BalanceInfo> list = getEntries();
        String s = null;
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            s = list.get(i).getId();
            if(!arrayList.contains(s)){
                arrayList.add(s);
            }
        }
        setUniqueCodes(arrayList);
    }


    /**
     * Any exception while fetching column 21, such as a null map, an unknown code or a row shorter
     * than 22 columns, gives -1. Parsing happens outside the try, so a null or non-numeric cell
     * still throws NumberFormatException.
     */
    public int getDecimals(String code) {
        String str;
        try {
            str = getRowsByCode().get(code).get(21);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return Integer.valueOf(str);
    }
    public HashMap<String, ArrayList<String>> getRowsByCode(){
        return this.rowsByCode;
    }
    public HashMap<String, ArrayList<String>> getQuoteMap(){return this.rowsByCode;}

    public void setRowsByCode(HashMap<String, ArrayList<String>> map){
        this.rowsByCode = map;
    }

    public Vector<String> getSelectedCodes(){
        return this.selectedCodes;
    }

    public void setSelectedCodes(Vector<String> vector){
        this.selectedCodes = vector;
    }

    public Vector<String> getAllCodes(){
        return this.allCodes;
    }

    public void setAllCodes(Vector<String> vector){
        this.allCodes = vector;
    }
    /**
     * allCodes and codeNames are read through app.getTradeCallback().getQuoteCache(), not this
     * instance, and must be non-null there, since the placeholder loop sits outside the try.
     */
    public HashMap<String, HashMap<String, String>> loadQuotes() {
        HashMap<String,HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();
        Vector<String> awname = app.getTradeCallback().getQuoteCache().getAllCodes();
        for (String item : awname) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("name", item);
            hashMap.put("max", "--");
            hashMap.put("min", "--");
            hashMap.put("new", "--");
            hashMap.put("buy", "--");
            hashMap.put("sell", "--");
            hashMap.put("time", "--");
            hashMap.put("guapaishu", "--");

            // String concatenation turns a missing mapping into the key "null" rather than
            // throwing.
            String code = "" + app.getTradeCallback().getQuoteCache().getCodeNames().get(item);
            map.put(code, hashMap);

        }
        try {
            // The quote list does not depend on the link list, so each outer pass rewrites the
            // same entries and the result equals a single pass. With no link lists, only the
            // placeholders are returned. Any exception here ends the loop, and the map built so
            // far is returned.
            for (LinkList linkList : app.getMarketData().getMarketRoot().getLinkGroup().getLinkLists()) {
                for (QuoteInfo quoteInfo : app.getDataStore().getQuotes()) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    String localCode = quoteInfo.getCode();
                    String tickSize = null;
                    try {
                        // A missing or short row leaves tickSize null, which the next step
                        // replaces.
                        tickSize = getRowsByCode().get(localCode).get(12);
                    } catch (Exception e) {
                    }
                    if (tickSize == null) {
                        tickSize = "0.01";
                    } else {
                        // A tick size of 0.1 is replaced by 0.01, the same value used when none is
                        // found.
                        if (tickSize.equals("0.1"))
                            tickSize = "0.01";
                    }

                    hashMap.put("name", quoteInfo.getName());
                    hashMap.put("max", DialogUtil.formatPrice(quoteInfo.getHigh() + "", tickSize));
                    hashMap.put("min", DialogUtil.formatPrice(quoteInfo.getLow() + "", tickSize));
                    hashMap.put("new", DialogUtil.formatPrice(quoteInfo.getLatest() + "", tickSize));
                    hashMap.put("buy", DialogUtil.formatPrice(quoteInfo.getBuyPrice() + "", tickSize));
                    hashMap.put("sell", DialogUtil.formatPrice(quoteInfo.getSellPrice() + "", tickSize));
                    hashMap.put("time", quoteInfo.getTime() + "");
                    hashMap.put("buynumber", quoteInfo.getBuyNumber() + "");
                    hashMap.put("sellnumber", quoteInfo.getSellNumber() + "");
                    // A live quote replaces the placeholder with the same code key. Its row has
                    // buynumber and sellnumber but no guapaishu, so readers must handle both key
                    // sets.
                    map.put(quoteInfo.getCode() + "", hashMap);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;

    }
    public int getSortMode(){
        return this.sortMode;
    }

    public void setSortMode(int sortMode){
        this.sortMode=sortMode;
    }
    public long getUpdateTime(){
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime){
        this.updateTime=updateTime;
    }

    public ArrayList<String> getFavorites(){
        return this.favorites;
    }
    public void setFavorites(ArrayList<String> favorites){
        this .favorites=favorites;
    }

    public ArrayList<String> getRecentCodes(){
        return this.recentCodes;
    }

    public void setRecentCodes(ArrayList<String> recentCodes){
        this.recentCodes=recentCodes;
    }

    public ArrayList<String> getHotCodes(){
        return this.hotCodes;
    }

    public void setHotCodes(ArrayList<String> hotCodes){
        this.hotCodes=hotCodes;
    }

    public ArrayList<String> getGainers(){
        return this.gainers;
    }

    public void setGainers(ArrayList<String> gainers){
        this.gainers=gainers;
    }

    public ArrayList<String> getLosers(){
        return this.losers;
    }

    public void setLosers(ArrayList<String> losers){
        this.losers=losers;
    }

    public ArrayList<String> getHalted(){
        return this.halted;
    }

    public void setHalted(ArrayList<String> halted){
        this.halted=halted;
    }

    public HashMap<String,String> getCodeNames(){
        return this.codeNames;
    }
    /** The goods names by code (codeNames runs from name to code). */
    public HashMap<String,String> getNames(){
        HashMap<String,String> names = new HashMap<String,String>();
        // If two names share one code, the later one in HashMap iteration wins, and that order is
        // unspecified. codeNames must be non-null.
        for (String name : codeNames.keySet()) names.put(codeNames.get(name), name);
        return names;
    }

    public void setCodeNames(HashMap<String,String> codeNames){
        this.codeNames=codeNames;
    }

    public HashMap<String,String> getNameIndex(){
        return this.nameIndex;
    }

    public void setNameIndex(HashMap<String,String> nameIndex){
        this.nameIndex=nameIndex;
    }

    public HashMap<String,HashMap<String,String>> getDetailsByCode(){
        return this.detailsByCode;
    }

    public void setDetailsByCode(HashMap<String,HashMap<String,String>> detailsByCode){
        this.detailsByCode=detailsByCode;
    }

    public ArrayList<String> getSectors(){
        return this.sectors;
    }

    public void setSectors(ArrayList<String> sectors){
        this.sectors=sectors;
    }

    public String getKeyword(){
        return this.keyword;
    }

    public void setKeyword(String kw){
        this.keyword=kw;
    }

    public String getSortField(){
        return this.sortField;
    }

    public void setSortField(String sf){
        this.sortField=sf;
    }

    public String getCacheKey(){
        return this.cacheKey;
    }

    public void setCacheKey(String key){
        this.cacheKey=key;
    }

    public ArrayList<String> getUniqueCodes(){
        return this.uniqueCodes;
    }

    /**
     * Private, so uniqueCodes is set only by refreshUniqueCodes.
     */
    private void setUniqueCodes(ArrayList<String> codes){
        this.uniqueCodes=codes;
    }

    public ArrayList<Account> getTicks(){
        return this.ticks;
    }
    /**
     * Requires allCodes and codeNames. A name with no code or no row makes getDecimals return -1,
     * and that name is dropped. The kept entries are the names from allCodes in their original
     * order, not the mapped codes.
     */
    public Vector<String> getStockCodes() {
        Vector<String> codes = getAllCodes();
        Vector<String> result = new Vector<>();
        for (int i = 0; i < codes.size(); i++) {
            String dm = codes.get(i);

            String zqdm = this.getCodeNames().get(dm);
            int digit = this.getDecimals(zqdm);
            // keep only codes whose column 21 value is 4
            switch (digit) {
                case 4:
                    result.add(codes.get(i));
                    break;
            }

        }
        return result;
    }
    public String getFilterText() {return this.filterText;}

    public void setFilterText(String filterText) {this.filterText = filterText;}

    public LinkEntry getMarketInfo() {return this.marketInfo;}

    public void setMarketInfo(LinkEntry marketInfo) {this.marketInfo = marketInfo;}
    /**
     * Sums the integer frozen value of every entry whose id equals code; entries with frozen "3"
     * and "5" for that code give 8. A null list gives 0, and a non-numeric value throws
     * NumberFormatException.
     */
    public int sumQuantity(String code) {
        int moni = 0;

        List<BalanceInfo> list = getEntries();

        if (list != null)
            for (BalanceInfo info : list) {
                if (info.getId().equals(code)) {
                    moni = moni + Integer.valueOf(info.getFrozen());
                }
            }
        return moni;
    }

    /**
     * For each holdings row whose column 1 maps through codeNames to code, adds column 3 minus
     * column 15; a row with 10 and 4 there adds 6. code must be non-null, and a null holdings list
     * gives 0.
     */
    public int netHolding(String code) {
        int moni = 0;
        List<ArrayList<String>> list = getHoldings();
        if(list != null)
            for (ArrayList<String> row : list) {
                String s=getCodeNames().get(row.get(1));
                if (code.equals(s)) {
                    moni = moni + Integer.valueOf(row.get(3)) - Integer.valueOf(row.get(15));

                }
            }
        return moni;
    }
}
