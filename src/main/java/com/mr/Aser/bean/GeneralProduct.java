/*
 * Holds a reduced quote of ten string fields, with an empty constructor, a nine-value one, and
 * getters and setters; the class is final, so it cannot be subclassed, and Serializable with a
 * fixed version id. Nothing here parses or checks values.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * 股票实体类
 *
 */
public final class GeneralProduct implements Serializable
{
	/**
	 * Changing this id makes earlier serialized instances unreadable, failing with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String Code;
	private String QuoteTime;
	private String Last;
	private String Open;
	private String High;
	private String Low;
	private String LastClose;
	private String Buy;
	private String Sell;
	private String LastSettle;

	   public GeneralProduct() {
	    }

	    /**
	     * Sets every field but LastSettle, which stays null until setLastSettle is called.
	     */
	    public GeneralProduct(String code, String quoteTime, String last, String open, String high,
                              String low, String lastClose, String buy, String sell) {
	        super();
	        // Plain Code = code works because parameter and field differ in case; with identical
	        // names the field would not be assigned.
	        Code = code;
	        QuoteTime = quoteTime;
	        Last = last;
	        Open = open;
	        High = high;
	        Low = low;
	        LastClose = lastClose;
	        Buy = buy;
	        Sell = sell;
	    }

	    public String getCode() {
	        return Code;
	    }

	    public void setCode(String code)
	    {
	        Code = code;
	    }

	    public String getQuoteTime() {
	        return QuoteTime;
	    }

	    public void setQuoteTime(String quoteTime) {
	        QuoteTime = quoteTime;
	    }

	    public String getLast() {
	        return Last;
	    }

	    public void setLast(String last) {
	        Last = last;
	    }

	    public String getOpen() {
	        return Open;
	    }

	    public void setOpen(String open) {
	        Open = open;
	    }

	    public String getHigh() {
	        return High;
	    }

	    public void setHigh(String high) {
	        High = high;
	    }

	    public String getLow() {
	        return Low;
	    }

	    public void setLow(String low) {
	        Low = low;
	    }

	    public String getLastClose() {
	        return LastClose;
	    }

	    public void setLastClose(String lastClose) {
	        LastClose = lastClose;
	    }

	    public String getBuy() {
	        return Buy;
	    }

	    public void setBuy(String buy) {
	        Buy = buy;
	    }

	    public String getSell() {
	        return Sell;
	    }

	    public void setSell(String sell) {
	        Sell = sell;
	    }

	    /**
	     * Returns null for objects built by either constructor unless setLastSettle has run.
	     */
	    public String getLastSettle()
	    {
	        return LastSettle;
	    }

	    public void setLastSettle(String lastSettle)
	    {
	        LastSettle = lastSettle;
	    }

}
