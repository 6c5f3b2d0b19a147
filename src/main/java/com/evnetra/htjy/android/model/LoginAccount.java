package com.evnetra.htjy.android.model;

/**
 * A trading account saved on the device. The exchange code is its platform, the environment code
 * its environment, and autologin "1" marks the default account of that pair.
 */
public class LoginAccount {
	public String account;
	public int exchangeCode;
	public String remember;
	public int envCode;
	public int accountType;
	private String htAccount;
	private String autoLogin = "0";
	private String password;
	private int tradeId;

	public void setTradeAccount(String account) { this.account = account; }
	public String getUserName() { return account; }
	public String getUserId() { return account; }
	public String getAccountName() { return account; }
	public void setHtAccount(String htAccount) { this.htAccount = htAccount; }
	public int getJysCode() { return exchangeCode; }
	public void setJysCode(int exchangeCode) { this.exchangeCode = exchangeCode; }
	public int getPlatformNumber() { return exchangeCode; }
	public int getPlatformId() { return exchangeCode; }
	public int getEnvCode() { return envCode; }
	public void setEnvCode(int envCode) { this.envCode = envCode; }
	public int getEnvirNumber() { return envCode; }
	public int getEnvironmentId() { return envCode; }
	public int getEnvironmentNumber() { return envCode; }
	public String getStatus() { return autoLogin; }
	public String getLoginState() { return autoLogin; }
	public void setAutoLogin(String autoLogin) { this.autoLogin = autoLogin; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public void setTradeId(int tradeId) { this.tradeId = tradeId; }
	public int getServerId() { return tradeId; }
	public String getType() { return String.valueOf(accountType); }
}
