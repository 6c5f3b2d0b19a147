/*
 * Holds one balance or holding entry as strings, filled through setters. A second group of getters
 * re-exposes the same fields under the names the holding screens read, so one setter can feed
 * several getters.
 */
package com.evnetra.htjy.android.trade.adapter;

public class BalanceInfo {
    private String id;
    private String name;
    private String balance;
    private String available;
    private String frozen;
    private String margin;
    private String marketValue;
    private String total;
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getBalance() {
        return balance;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getAvailable() {
        return available;
    }
    public void setAvailable(String available) {
        this.available = available;
    }
    public String getFrozen() {
        return frozen;
    }
    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }
    public String getMargin() {
        return margin;
    }
    public void setMargin(String margin) {
        this.margin = margin;
    }
    public String getMarketValue() {
        return marketValue;
    }
    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }

    

    /**
     * Profit is the only field with no balance-side meaning; it is read and written only through
     * getProfit and setProfit.
     */
    private String profit;

    /**
     * Holding totals under the names the holding screens use: id is the goods code, available the
     * side, frozen the quantity held and total the quantity listed to close.
     */
    public String getStuffCode() { return id; }
    /**
     * Both code getters return id, so setId fills each of them.
     */
    public String getCommodityCode() { return id; }
    /**
     * getDirection reads available, so the side is written with setAvailable.
     */
    public String getDirection() { return available; }
    /**
     * getHoldCount and getTotalQty both read frozen: after setFrozen("3") each returns "3".
     */
    public String getHoldCount() { return frozen; }
    public String getTotalQty() { return frozen; }
    /**
     * getFrozenCount and getFrozenQty both read total, which setTotal writes.
     */
    public String getFrozenCount() { return total; }
    public String getFrozenQty() { return total; }
    /**
     * The three price getters all read marketValue, so they always agree.
     */
    public String getAveragePrice() { return marketValue; }
    public String getHoldPrice() { return marketValue; }
    public String getBuildPrice() { return marketValue; }
    /**
     * The deposit is the margin field, written with setMargin.
     */
    public String getDeposit() { return margin; }
    public String getProfit() { return profit; }
    public void setProfit(String profit) { this.profit = profit; }
}
