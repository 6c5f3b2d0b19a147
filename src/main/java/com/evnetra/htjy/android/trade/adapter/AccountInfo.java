/*
 * Holds one account's login credentials, connection settings and session values as plain strings.
 * Nothing is validated, parsed or defaulted, so every field stays null until its setter runs, and
 * each getter returns exactly what was last set.
 */
package com.evnetra.htjy.android.trade.adapter;

public class AccountInfo {

    private String userName;
    private String password;
    private String envirNumber;
    private String platformNumber;
    private String server;
    private String broker;
    private String accountType;
    private String branch;
    private String token;
    
    /**
     * Login state is kept as free text rather than a flag, so callers compare it as a string. It
     * is null until setLoginState is called.
     */
    private String loginState;
    
    public String getLoginState() {
        return loginState;
    }
    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getEnvirNumber() {
        return envirNumber;
    }
    public void setEnvirNumber(String envirNumber) {
        this.envirNumber = envirNumber;
    }
    public String getPlatformNumber() {
        return platformNumber;
    }
    public void setPlatformNumber(String platformNumber) {
        this.platformNumber = platformNumber;
    }
    public String getServer() {
        return server;
    }
    public void setServer(String server) {
        this.server = server;
    }
    public String getBroker() {
        return broker;
    }
    public void setBroker(String broker) {
        this.broker = broker;
    }
    public String getAccountType() {
        return accountType;
    }
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
    public String getBranch() {
        return branch;
    }
    public void setBranch(String branch) {
        this.branch = branch;
    }
    /**
     * The token has a setter but no getter in this class, so it can be stored here but not read
     * back through it.
     */
    public void setToken(String token) {
        this.token = token;
    }
    
    

    /**
     * counterPrice follows the same pattern: it can be set, but has no matching getter.
     */
    private String counterPrice;

    public void setCounterPrice(String counterPrice) {
        this.counterPrice = counterPrice;
    }
}
