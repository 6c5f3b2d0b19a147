package com.evnetra.htjy.android.trade.adapter;

import java.io.Serializable;

/** One day of the interest report. */
public class Interest implements Serializable {
	private String date;
	private String amount;

	public Interest(String date, String amount) {
		this.date = date;
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public String getAmount() {
		return amount;
	}
}
