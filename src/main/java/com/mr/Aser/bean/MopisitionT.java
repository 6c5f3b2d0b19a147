/*
 * Holds one open position as a serializable bag of String fields, filled through setters and read
 * back through getters with no parsing, checks or derived values. Every numeric-looking value,
 * such as quantities, prices, margin and fees, stays text, so callers must parse it and handle
 * null or malformed input themselves. The class declares no serialVersionUID, so Java derives one
 * from the class shape, and adding or removing a field breaks reading of instances serialized
 * before the change.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * 持仓信息实体类
 */
@SuppressWarnings("serial")
public class MopisitionT implements Serializable{
	
	private String hid;					//订单号
	private String tn;					//商品名称
	private String coi;					//商品id号
	private String ty;					//交易类型
	private String oqty;				//总量
	/**
	 * Nothing here ties cqty to oqty, so a count above the total is stored as given.
	 */
	private String cqty;				//可平手数
	private String pr;					//买入价格
	private String hp;					//现价（盘口）
	private String np;					//平仓现价
	private String ort;					//委托时间
	private String flp;					//浮动盈利
	private String mar;					//保证金
	private String comm;				//手续费（手-总手）
	/**
	 * Both stop prices stay null until their setters run, and nothing orders them against pr.
	 */
	private String stoploss;			//止损价格
	private String stopprofit;			//止盈价格
	private String otherid;				//客户号
	private String coid;				//商品交易类型id

	
	public String getHid() {
		return hid;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public String getTn() {
		return tn;
	}
	public void setTn(String tn) {
		this.tn = tn;
	}
	public String getCoi() {
		return coi;
	}
	public void setCoi(String coi) {
		this.coi = coi;
	}
	public String getTy() {
		return ty;
	}
	public void setTy(String ty) {
		this.ty = ty;
	}
	public String getOqty() {
		return oqty;
	}
	public void setOqty(String oqty) {
		this.oqty = oqty;
	}
	public String getCqty() {
		return cqty;
	}
	public void setCqty(String cqty) {
		this.cqty = cqty;
	}
	public String getPr() {
		return pr;
	}
	public void setPr(String pr) {
		this.pr = pr;
	}
	public String getHp() {
		return hp;
	}
	public void setHp(String hp) {
		this.hp = hp;
	}
	public String getNp() {
		return np;
	}
	public void setNp(String np) {
		this.np = np;
	}
	public String getOrt() {
		return ort;
	}
	public void setOrt(String ort) {
		this.ort = ort;
	}
	public String getFlp() {
		return flp;
	}
	public void setFlp(String flp) {
		this.flp = flp;
	}
	public String getMar() {
		return mar;
	}
	public void setMar(String mar) {
		this.mar = mar;
	}
	public String getComm() {
		return comm;
	}
	public void setComm(String comm) {
		this.comm = comm;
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
	public String getOtherid() {
		return otherid;
	}
	public void setOtherid(String otherid) {
		this.otherid = otherid;
	}
	
	
	public String getCoid() {
		return coid;
	}
	public void setCoid(String coid) {
		this.coid = coid;
	}

}
