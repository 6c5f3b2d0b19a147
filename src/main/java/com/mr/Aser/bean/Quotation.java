package com.mr.Aser.bean;

/**
 * A quote of the trade server (c_d_q): code, high, low, last, buy, sell and time.
 */
public class Quotation {
	private String code;
	private String heigh;
	private String low;
	private String last;
	private String buy;
	private String sell;
	private String time;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setHeigh(String heigh) {
		this.heigh = heigh;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
