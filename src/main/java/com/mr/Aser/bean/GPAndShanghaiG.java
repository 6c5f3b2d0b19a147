/*
 * Holds one quote snapshot as strings: code and time, last, open, high, low, previous close, buy
 * and sell, volume, total and settle, five numbered fields each of Bid, BidLot, Ask and AskLot,
 * and three type and name labels. Instances are built empty, from nine core values, or from all 32
 * quote values, then adjusted through setters. Nothing is parsed or validated, so unset fields
 * stay null and every value keeps the text it arrived with. toString reports only the first twelve
 * quote fields.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * 本实体类包括了股票和上海金的属性
 *
 */
public class GPAndShanghaiG implements Serializable
{
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1012560765799563386L;
	private String	Code;
	private String	QuoteTime;

	private String	Last;
	private String	Open;
	private String	High;
	private String	Low;
	private String	LastClose;
	private String	Buy;
	private String	Sell;

	private String	Volume;
	private String	Total;
	private String	LastSettle;

	private String	Bid1;
	private String	Bid2;
	private String	Bid3;
	private String	Bid4;
	private String	Bid5;

	private String	BidLot1;
	private String	BidLot2;
	private String	BidLot3;
	private String	BidLot4;
	private String	BidLot5;

	private String	Ask1;
	private String	Ask2;
	private String	Ask3;
	private String	Ask4;
	private String	Ask5;

	/**
	 * typeid, typeName and goodName are set by neither argument constructor, so they are null
	 * until their setters are called.
	 */
	private String typeid;
	private String typeName;
	private String goodName;
	
	private String	AskLot1;
	private String	AskLot2;
	private String	AskLot3;
	private String	AskLot4;
	private String	AskLot5;
	
	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public GPAndShanghaiG(){
		
	}
	
	/**
	 * Sets the nine core values; Volume, Total, LastSettle, all numbered bid and ask fields and
	 * the three labels remain null.
	 */
	public GPAndShanghaiG(String code, String quoteTime, String last, String open, String high,
            String low, String lastClose, String buy, String sell)
    {
        super();
        // The assignments work without this. because the lower-case parameters differ in case from
        // the capitalised fields; renaming a parameter to match its field would turn the line into
        // a self-assignment.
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


    /**
     * Takes all 32 values as Strings, so the compiler cannot catch an argument passed in the wrong
     * slot; the order is the nine core values, then volume, total, lastSettle, bid1 to bid5,
     * bidLot1 to bidLot5, ask1 to ask5, askLot1 to askLot5.
     */
    public GPAndShanghaiG(String code, String quoteTime, String last, String open, String high, String low,
	                    String lastClose, String buy, String sell, String volume, String total, String lastSettle,
	                    String bid1, String bid2, String bid3, String bid4, String bid5, String bidLot1, String bidLot2,
	                    String bidLot3, String bidLot4, String bidLot5, String ask1, String ask2, String ask3, String ask4,
	                    String ask5, String askLot1, String askLot2, String askLot3, String askLot4, String askLot5)
	{
	    super();
	    Code = code;
	    QuoteTime = quoteTime;
	    Last = last;
	    Open = open;
	    High = high;
	    Low = low;
	    LastClose = lastClose;
	    Buy = buy;
	    Sell = sell;
	    Volume = volume;
	    Total = total;
	    LastSettle = lastSettle;
	    Bid1 = bid1;
	    Bid2 = bid2;
	    Bid3 = bid3;
	    Bid4 = bid4;
	    Bid5 = bid5;
	    BidLot1 = bidLot1;
	    BidLot2 = bidLot2;
	    BidLot3 = bidLot3;
	    BidLot4 = bidLot4;
	    BidLot5 = bidLot5;
	    Ask1 = ask1;
	    Ask2 = ask2;
	    Ask3 = ask3;
	    Ask4 = ask4;
	    Ask5 = ask5;
	    AskLot1 = askLot1;
	    AskLot2 = askLot2;
	    AskLot3 = askLot3;
	    AskLot4 = askLot4;
	    AskLot5 = askLot5;
	}


	public String getCode()
	{
		return Code;
	}
	/**
	 * Setters mirror the constructors: each replaces one field reference, accepting null, without
	 * touching the others.
	 */
	public void setCode(String code)
	{
		Code = code;
	}
	public String getQuoteTime()
	{
		return QuoteTime;
	}
	public void setQuoteTime(String quoteTime)
	{
		QuoteTime = quoteTime;
	}
	public String getLast()
	{
		return Last;
	}
	public void setLast(String last)
	{
		Last = last;
	}
	public String getOpen()
	{
		return Open;
	}
	public void setOpen(String open)
	{
		Open = open;
	}
	public String getHigh()
	{
		return High;
	}
	public void setHigh(String high)
	{
		High = high;
	}
	public String getLow()
	{
		return Low;
	}
	public void setLow(String low)
	{
		Low = low;
	}
	public String getLastClose()
	{
		return LastClose;
	}
	public void setLastClose(String lastClose)
	{
		LastClose = lastClose;
	}
	public String getBuy()
	{
		return Buy;
	}
	public void setBuy(String buy)
	{
		Buy = buy;
	}
	public String getSell()
	{
		return Sell;
	}
	public void setSell(String sell)
	{
		Sell = sell;
	}
	public String getVolume()
	{
		return Volume;
	}
	public void setVolume(String volume)
	{
		Volume = volume;
	}
	public String getTotal()
	{
		return Total;
	}
	public void setTotal(String total)
	{
		Total = total;
	}
	public String getLastSettle()
	{
		return LastSettle;
	}
	public void setLastSettle(String lastSettle)
	{
		LastSettle = lastSettle;
	}
	/**
	 * No numbered field is checked against its neighbours, so any ordering across levels 1 to 5 is
	 * up to the code that fills them.
	 */
	public String getBid1()
	{
		return Bid1;
	}
	public void setBid1(String bid1)
	{
		Bid1 = bid1;
	}
	public String getBid2()
	{
		return Bid2;
	}
	public void setBid2(String bid2)
	{
		Bid2 = bid2;
	}
	public String getBid3()
	{
		return Bid3;
	}
	public void setBid3(String bid3)
	{
		Bid3 = bid3;
	}
	public String getBid4()
	{
		return Bid4;
	}
	public void setBid4(String bid4)
	{
		Bid4 = bid4;
	}
	public String getBid5()
	{
		return Bid5;
	}
	public void setBid5(String bid5)
	{
		Bid5 = bid5;
	}
	public String getBidLot1()
	{
		return BidLot1;
	}
	public void setBidLot1(String bidLot1)
	{
		BidLot1 = bidLot1;
	}
	public String getBidLot2()
	{
		return BidLot2;
	}
	public void setBidLot2(String bidLot2)
	{
		BidLot2 = bidLot2;
	}
	public String getBidLot3()
	{
		return BidLot3;
	}
	public void setBidLot3(String bidLot3)
	{
		BidLot3 = bidLot3;
	}
	public String getBidLot4()
	{
		return BidLot4;
	}
	public void setBidLot4(String bidLot4)
	{
		BidLot4 = bidLot4;
	}
	public String getBidLot5()
	{
		return BidLot5;
	}
	public void setBidLot5(String bidLot5)
	{
		BidLot5 = bidLot5;
	}
	public String getAsk1()
	{
		return Ask1;
	}
	public void setAsk1(String ask1)
	{
		Ask1 = ask1;
	}
	public String getAsk2()
	{
		return Ask2;
	}
	public void setAsk2(String ask2)
	{
		Ask2 = ask2;
	}
	public String getAsk3()
	{
		return Ask3;
	}
	public void setAsk3(String ask3)
	{
		Ask3 = ask3;
	}
	public String getAsk4()
	{
		return Ask4;
	}
	public void setAsk4(String ask4)
	{
		Ask4 = ask4;
	}
	public String getAsk5()
	{
		return Ask5;
	}
	public void setAsk5(String ask5)
	{
		Ask5 = ask5;
	}
	public String getAskLot1()
	{
		return AskLot1;
	}
	public void setAskLot1(String askLot1)
	{
		AskLot1 = askLot1;
	}
	public String getAskLot2()
	{
		return AskLot2;
	}
	public void setAskLot2(String askLot2)
	{
		AskLot2 = askLot2;
	}
	public String getAskLot3()
	{
		return AskLot3;
	}
	public void setAskLot3(String askLot3)
	{
		AskLot3 = askLot3;
	}
	public String getAskLot4()
	{
		return AskLot4;
	}
	public void setAskLot4(String askLot4)
	{
		AskLot4 = askLot4;
	}
	public String getAskLot5()
	{
		return AskLot5;
	}
	public void setAskLot5(String askLot5)
	{
		AskLot5 = askLot5;
	}

	/**
	 * These label accessors are the only way to set typeid, typeName and goodName.
	 */
	public String getTypeid() {
    	return typeid;
    }

	public void setTypeid(String typeid) {
    	this.typeid = typeid;
    }

	public String getTypeName() {
    	return typeName;
    }

	public void setTypeName(String typeName) {
    	this.typeName = typeName;
    }

	public String getGoodName() {
    	return goodName;
    }

	public void setGoodName(String goodName) {
    	this.goodName = goodName;
    }
	
	/**
	 * Omits the numbered bid and ask fields and the three labels, so two objects that print the
	 * same can still differ there; null fields print as the word null through string
	 * concatenation.
	 */
	@Override
    public String toString()
    {
	    return "GPAndShanghaiG [Code=" + Code + ", QuoteTime=" + QuoteTime + ", Last=" + Last + ", Open=" + Open
	                    + ", High=" + High + ", Low=" + Low + ", LastClose=" + LastClose + ", Buy=" + Buy + ", Sell="
	                    + Sell + ", Volume=" + Volume + ", Total=" + Total + ", LastSettle=" + LastSettle + "]";
    }

	
	
}
