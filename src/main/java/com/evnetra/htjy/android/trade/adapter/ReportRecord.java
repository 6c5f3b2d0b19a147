/*
 * Carries one report or trade line as strings, set and read through paired accessors. Because
 * every field is a String, the object serialises as a whole. A second group of getters reads the
 * same fields under holding-detail names, so several getters share one field and one setter feeds
 * them all.
 */
package com.evnetra.htjy.android.trade.adapter;

import java.io.Serializable;

public class ReportRecord implements Serializable {
    
    /**
     * Fields are package-private. marginRate and usedMargin below have no setter, so only direct
     * field access from this package or deserialisation gives them values.
     */
    String reportId;
    String reportType;
    
    String symbol;  
    String name;
    String price;
    String quantity;    
    String amount;
    String fee;
    String profit;
    String date;
    String startTime;
    String endTime;
    String account;
    String currency;
    String direction;
    String status;
    String remark;
    
    
    public String getReportId() {
        return reportId;
    }
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
    public String getReportType() {
        return reportType;
    }
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
    public String getSymbol() {
        return symbol;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getQuantity() {
        return quantity;
    }
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getFee() {
        return fee;
    }
    public void setFee(String fee) {
        this.fee = fee;
    }
    public String getProfit() {
        return profit;
    }
    public void setProfit(String profit) {
        this.profit = profit;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public String getDirection() {
        return direction;
    }
    public void setDirection(String direction) {
        this.direction = direction;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * These three fields back only the holding getters below; floatProfit alone has a setter.
     */
    String floatProfit;
    String marginRate;
    String usedMargin;

    /** Hold detail under the names the holding screens use: symbol is the hold id, name the goods code. */
    public String getContractCode() { return symbol; }
    public String getMarketKey() { return name; }
    /**
     * getTradeCode reads reportId, so setReportId feeds it.
     */
    public String getTradeCode() { return reportId; }
    /**
     * getOpenPrice reads profit, so after setProfit("12.5") both getProfit and getOpenPrice return
     * "12.5".
     */
    public String getOpenPrice() { return profit; }
    /**
     * getTotalQuantity reads amount, getFrozenFunds reads fee and getOpenTime reads date.
     */
    public String getTotalQuantity() { return amount; }
    public String getFrozenFunds() { return fee; }
    public String getOpenTime() { return date; }
    /**
     * Hold type and speculation flag both read status, so they always return the same value.
     */
    public String getHoldType() { return status; }
    public String getSpeculationFlag() { return status; }
    public String getMarginRate() { return marginRate; }
    public String getUsedMargin() { return usedMargin; }
    /**
     * Both profit-loss getters read floatProfit, which setFloatProfit writes.
     */
    public String getProfitLoss() { return floatProfit; }
    public String getEstimatedProfit() { return floatProfit; }
    public void setFloatProfit(String floatProfit) { this.floatProfit = floatProfit; }
}
