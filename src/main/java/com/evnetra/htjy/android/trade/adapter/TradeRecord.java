/*
 * Holds one order or listing row as strings, plus a selection flag and an int quantity, all filled
 * through setters. A final group of getters reads some of these fields under listing names.
 */
package com.evnetra.htjy.android.trade.adapter;

public class TradeRecord{
    /**
     * The row's selection flag is false until setSelected(true) is called.
     */
    boolean selected;
    String name;
    String code;
    String market;
    String exchange;
    String price;
    String volume;
    String side;
    String status;
    String time;
    String remark;
    String orderId;
    String message;
    /**
     * This is the only numeric field, and it defaults to 0 rather than null.
     */
    int quantity;
    
    public int getQuantity() {
        return quantity;
    }
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    /**
     * market, exchange, remark, orderId and message have setters but no getters here, so their
     * values can be read only from code in this package.
     */
    public void setMarket(String market) {
        this.market = market;
    }
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getVolume() {
        return volume;
    }
    public void setVolume(String volume) {
        this.volume = volume;
    }
    public String getSide() {
        return side;
    }
    public void setSide(String side) {
        this.side = side;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public void setRemark(String remark){
        this.remark = remark;
    }
    public void setOrderId(String orderId){
        this.orderId = orderId;
    }
    public void setMessage(String message){
        this.message = message;
    }
    

    /** A listing: name is its goods code, code its id, price the side ("1" buy), volume its price; true for a buy listing. */
    public String getStuffCode() {
        return name;
    }
    public String getId() {
        return code;
    }
    /**
     * The check uses "1".equals, so a null price gives false instead of throwing; "2" or any other
     * text also gives false.
     */
    public boolean getBuyOrSell() {
        return "1".equals(price);
    }
}
