/*
 * Holds one order record as a serializable set of String fields with plain getters and setters,
 * and no value is parsed, validated or derived inside the class. Flags and codes such as sta and
 * btt stay text, so any check must compare strings, for example "1".equals(getBtt()), and a null
 * field means its setter never ran. No serialVersionUID is declared, so changing the field list
 * changes the one Java derives and breaks reading previously serialized orders.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * 订单信息实体类
 */
@SuppressWarnings("serial")
public class OrderQueryWT implements Serializable{
	private String orderNo;				//委托号
	private String time;				//委托时间（00:00:00）
	private String sta;					//委托状态
	private String type;				//类型（全订/全平）
	private String sef;					//押金类型
	private String ot;					//订单类型（1进2出）
	/**
	 * tri, fii, coi and coid are four separate id strings, each set on its own, and nothing here
	 * checks that they agree.
	 */
	private String tri;					//商品交易id
	private String fii;					//商品id
	private String coi;					//商品id号
	private String pri;					//交易价格（平仓交易价格）
	private String fmar;				//保证金金额
	private String ffee;				//手续费
	private String qty;					//个数
	/**
	 * The balance is kept as text, so comparing two records needs parsing first, because as
	 * Strings "9" compares greater than "10".
	 */
	private String bal;					//余额
	private String wdt;					//日期
	private String stoploss;			//止损价格
	private String stopprofit;			//止盈价格
	private String of;					//是否开仓（0：否，1：是）
	private String coid;				//商品id
	private String hno;					//订单号(持仓单号)
	private String btt;					//买卖类别（1：买;2:卖）
	
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSta() {
		return sta;
	}
	public void setSta(String sta) {
		this.sta = sta;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSef() {
		return sef;
	}
	public void setSef(String sef) {
		this.sef = sef;
	}
	public String getOt() {
		return ot;
	}
	public void setOt(String ot) {
		this.ot = ot;
	}

	public String getTri() {
		return tri;
	}
	public void setTri(String tri) {
		this.tri = tri;
	}
	public String getFii() {
		return fii;
	}
	public void setFii(String fii) {
		this.fii = fii;
	}
	public String getCoi() {
		return coi;
	}
	public void setCoi(String coi) {
		this.coi = coi;
	}
	public String getPri() {
		return pri;
	}
	public void setPri(String pri) {
		this.pri = pri;
	}
	public String getFmar() {
		return fmar;
	}
	public void setFmar(String fmar) {
		this.fmar = fmar;
	}
	public String getFfee() {
		return ffee;
	}
	public void setFfee(String ffee) {
		this.ffee = ffee;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getBal() {
		return bal;
	}
	public void setBal(String bal) {
		this.bal = bal;
	}
	public String getWdt() {
		return wdt;
	}
	public void setWdt(String wdt) {
		this.wdt = wdt;
	}
	public String getStoploss() {
		return stoploss;
	}
	public void setStoploss(String stoploss) {
		this.stoploss = stoploss;
	}
	public String getStopprofit() {
		return stopprofit;
	}
	public void setStopprofit(String stopprofit) {
		this.stopprofit = stopprofit;
	}
	public String getOf() {
		return of;
	}
	public void setOf(String of) {
		this.of = of;
	}
	public String getCoid() {
		return coid;
	}
	public void setCoid(String coid) {
		this.coid = coid;
	}
	public String getHno() {
		return hno;
	}
	public void setHno(String hno) {
		this.hno = hno;
	}
	public String getBtt() {
		return btt;
	}
	public void setBtt(String btt) {
		this.btt = btt;
	}
}
