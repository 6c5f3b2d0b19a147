/*
 * Holds an account summary as seven strings, built empty or from all seven values at once, then
 * read through getters; it does no arithmetic, so the totals and ratio are only as consistent as
 * the values given.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

public class MoniUserInfo implements Serializable{

	 /**
     *账户可用资金
     */
    private String freemargin;

    /**
     * 账户余额
     */
    private String balance;

    /**
     * 账户总占用保证金
     */
    private String usedmargin;

    /**
     * 账户浮动盈亏
     */
    private String floatingprofit;

    /**
     * 账户风险率
     */
    private String riskratio;

    /**
     * 账户总资产
     */
    private String totalamount;
    /**
     * 查询结果 ERROR 或者SUCCESS
     */
    private String result;
    

    public MoniUserInfo() {
    }

    /**
     * Parameter order differs from field order: result first, then balance, freemargin,
     * floatingprofit, riskratio, totalamount, usedmargin; since all are String, a swap compiles
     * and silently puts values in the wrong fields.
     */
    public MoniUserInfo(String result, String balance, String freemargin, String floatingprofit,
                        String riskratio, String totalamount, String usedmargin) {
        this.result = result;
        this.balance = balance;
        this.freemargin = freemargin;
        this.floatingprofit = floatingprofit;
        this.riskratio = riskratio;
        this.totalamount = totalamount;
        this.usedmargin = usedmargin;
    }

    /**
     * result is returned as text; callers compare it themselves, and null or any other text passes
     * through unchanged.
     */
    public String getResult() {
      return result;
    }

    public void setResult(String result) {
      this.result = result;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFreemargin() {
        return freemargin;
    }

    public void setFreemargin(String freemargin) {
        this.freemargin = freemargin;
    }

    public String getFloatingprofit() {
        return floatingprofit;
    }

    public void setFloatingprofit(String floatingprofit) {
        this.floatingprofit = floatingprofit;
    }

    /**
     * riskratio is not recomputed from usedmargin or balance; setting those leaves it as it was.
     */
    public String getRiskratio() {
        return riskratio;
    }

    public void setRiskratio(String riskratio) {
        this.riskratio = riskratio;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getUsedmargin() {
        return usedmargin;
    }

    public void setUsedmargin(String usedmargin) {
        this.usedmargin = usedmargin;
    }

}
