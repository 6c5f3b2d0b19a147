/*
 * Holds one product quote as a mutable Serializable holder: price figures, trade flags and a few
 * codes. Getters return the fields and setters overwrite them, with no checks or derived values.
 * toString renders every field except SyncOrgCode on one line.
 */
package com.dorvelor.mobileapp.bean;

import java.io.Serializable;

public class ProductQuoteBean implements Serializable{

    private String ProductCode;
    private String Name;
    /**
     * An int, so it holds at most 2147483647. A long count beyond that cannot be set without a
     * narrowing cast, and that cast would change the value.
     */
    private int QuoteTime;
    private double LastPrice;
    private double OpenPrice;
    /**
     * High, Low, Buy, Sell and the other prices are kept as given. Nothing checks that Low is at
     * most High or that LastPrice lies between them.
     */
    private double High;
    private double Low;
    private double LastClose;
    private double Buy;
    private double Sell;
    private double LastSettle;
    /**
     * UpOrDownRate and UpOrDown are stored, not computed. If they are set from different sources,
     * they can disagree with LastPrice and LastClose.
     */
    private double UpOrDownRate;
    private double UpOrDown;
    private String Note;
    private int DealType;
    /**
     * Starts false and changes only through setIsclick.
     */
    private boolean isclick;
    private int Sort;
    /**
     * The accessors isTrade/setTrade and isTrading/setTrading drop the Is prefix, so bean-based
     * tools see properties named trade and trading.
     */
    private boolean IsTrade;
    private boolean IsTrading;
    private String OrganizationCode;
    /**
     * An int whose values this class never interprets; it reads as 0 when unset.
     */
    private int IsDefault;


    /**
     * 当前添加自选品种信息交易所所属的交易所组织代码
     */
    private String SyncOrgCode;


    /**
     * SyncOrgCode is set independently of OrganizationCode, and nothing here keeps the two equal.
     */
    public String getSyncOrgCode(){
        return SyncOrgCode;
    }

    public void setSyncOrgCode(String syncOrgCode){
        SyncOrgCode = syncOrgCode;
    }

    public String getOrganizationCode(){
        return OrganizationCode;
    }

    public void setOrganizationCode(String organizationCode){
        OrganizationCode = organizationCode;
    }

    public boolean isTrade(){
        return IsTrade;
    }

    public void setTrade(boolean trade){
        IsTrade = trade;
    }

    public boolean isTrading(){
        return IsTrading;
    }

    public void setTrading(boolean trading){
        IsTrading = trading;
    }

    public int getSort(){
        return Sort;
    }

    public void setSort(int sort){
        Sort = sort;
    }

    public int getDealType(){
        return DealType;
    }

    public void setDealType(int dealType){
        DealType = dealType;
    }

    public String getProductCode(){
        return ProductCode;
    }

    public void setProductCode(String ProductCode){
        this.ProductCode = ProductCode;
    }

    public double getUpOrDownRate(){
        return UpOrDownRate;
    }

    public void setUpOrDownRate(double upOrDownRate){
        UpOrDownRate = upOrDownRate;
    }

    public double getUpOrDown(){
        return UpOrDown;
    }

    public void setUpOrDown(double upOrDown){
        UpOrDown = upOrDown;
    }

    public String getName(){
        return Name;
    }

    public void setName(String name){
        Name = name;
    }

    public int getQuoteTime(){
        return QuoteTime;
    }

    public void setQuoteTime(int quoteTime){
        QuoteTime = quoteTime;
    }

    public double getLastPrice(){
        return LastPrice;
    }

    public void setLastPrice(double lastPrice){
        LastPrice = lastPrice;
    }

    public double getOpenPrice(){
        return OpenPrice;
    }

    public void setOpenPrice(double OpenPrice){
        this.OpenPrice = OpenPrice;
    }

    public double getHigh(){
        return High;
    }

    public void setHigh(double High){
        this.High = High;
    }

    public double getLow(){
        return Low;
    }

    public void setLow(double Low){
        this.Low = Low;
    }

    public double getLastClose(){
        return LastClose;
    }

    public void setLastClose(double LastClose){
        this.LastClose = LastClose;
    }

    public double getBuy(){
        return Buy;
    }

    public void setBuy(double Buy){
        this.Buy = Buy;
    }

    public double getSell(){
        return Sell;
    }

    public void setSell(double Sell){
        this.Sell = Sell;
    }

    public double getLastSettle(){
        return LastSettle;
    }

    public void setLastSettle(double LastSettle){
        this.LastSettle = LastSettle;
    }

    public String getNote(){
        return Note;
    }

    public void setNote(String Note){
        this.Note = Note;
    }

    public boolean isclick(){
        return isclick;
    }

    public void setIsclick(boolean isclick){
        this.isclick = isclick;
    }

    public int getIsDefault(){
        return IsDefault;
    }

    public void setIsDefault(int isDefault){
        IsDefault = isDefault;
    }

    @Override
    public String toString(){
        // Only ProductCode, Name, Note and OrganizationCode are wrapped in single quotes. A null
        // string among them prints inside the quotes, for example Name='null'.
        return "ProductQuoteBean{" +
                "ProductCode='" + ProductCode + '\'' +
                ", Name='" + Name + '\'' +
                ", QuoteTime=" + QuoteTime +
                ", LastPrice=" + LastPrice +
                ", OpenPrice=" + OpenPrice +
                ", High=" + High +
                ", Low=" + Low +
                ", LastClose=" + LastClose +
                ", Buy=" + Buy +
                ", Sell=" + Sell +
                ", LastSettle=" + LastSettle +
                ", UpOrDownRate=" + UpOrDownRate +
                ", UpOrDown=" + UpOrDown +
                ", Note='" + Note + '\'' +
                ", DealType=" + DealType +
                ", isclick=" + isclick +
                ", Sort=" + Sort +
                ", IsTrade=" + IsTrade +
                ", IsTrading=" + IsTrading +
                ", OrganizationCode='" + OrganizationCode + '\'' +
                ", IsDefault=" + IsDefault +
                '}';
    }
}
