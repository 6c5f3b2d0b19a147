package com.evnetra.htjy.android.trade.adapter;

/** A funds account of the logged-in trader, as offered for withdrawal. */
public class Account {
	private String accountNo;
	private String accountName;
	private String availableAmount;

	public Account(String accountNo, String accountName, String availableAmount) {
		this.accountNo = accountNo;
		this.accountName = accountName;
		this.availableAmount = availableAmount;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAvailableAmount() {
		return availableAmount;
	}
}
