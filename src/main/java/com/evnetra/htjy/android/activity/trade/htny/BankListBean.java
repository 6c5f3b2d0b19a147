package com.evnetra.htjy.android.activity.trade.htny;

/** A bank account of the trader: countName is the account the bank knows it by. */
public class BankListBean {
	private String countName;

	public BankListBean(String countName) {
		this.countName = countName;
	}

	public String getCountName() {
		return countName;
	}
}
