/*
 * Holds one trade row as a serializable bag of String fields with plain accessors and no parsing,
 * checks or derived values. Prices, quantities, commission and liqpl stay text, so any total
 * across rows must parse each value first. No serialVersionUID is declared, so the runtime derives
 * one from the class shape, and changing the fields breaks reading rows serialized before the
 * change.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * 持仓盈亏实体类
 */
@SuppressWarnings("serial")
public class TradeQuery implements Serializable{
	
	/**
	 * tri, trn, orn and hln are four independent id strings, and setting one never updates
	 * another.
	 */
	private String tri;					//交易id
	private String trn;					//交易订单号
	private String orn;					//委托订单号
	
	private String sef;					//押金类型
	private String fii;					//商品id号
	private String coi;					//商品id号
	private String ty;					//交易类型
	private String ti;					//交易时间、时日月年
	private String qty;					//交易量
	/**
	 * Adding two rows' values as text concatenates them, so "12.5" and "3" give "12.53", while
	 * parsing first gives 15.5.
	 */
	private String liqpl;				//实际盈亏
	private String pr;					//交易价
	private String comm;				//佣金
	private String opr;					//开仓价格
	private String hp;					//现价（买一/卖一）
	private String ort;					//委托时间
	private String hln;					//持仓单号
	private String otherid;				//客户号
	
	/**
	 * trt and ti are filled separately, so nothing keeps the two times consistent.
	 */
	private String trt;					//交易时间、月日
	
	public String getTrn() {
		return trn;
	}
	public void setTrn(String trn) {
		this.trn = trn;
	}
	public String getOrn() {
		return orn;
	}
	public void setOrn(String orn) {
		this.orn = orn;
	}
	public String getTi() {
		return ti;
	}
	public void setTi(String ti) {
		this.ti = ti;
	}
	public String getTy() {
		return ty;
	}
	public void setTy(String ty) {
		this.ty = ty;
	}
	public String getSef() {
		return sef;
	}
	public void setSef(String sef) {
		this.sef = sef;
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
	public String getPr() {
		return pr;
	}
	public void setPr(String pr) {
		this.pr = pr;
	}
	public String getOpr() {
		return opr;
	}
	public void setOpr(String opr) {
		this.opr = opr;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getLiqpl() {
		return liqpl;
	}
	public void setLiqpl(String liqpl) {
		this.liqpl = liqpl;
	}
	public String getComm() {
		return comm;
	}
	public void setComm(String comm) {
		this.comm = comm;
	}
	public String getHp() {
		return hp;
	}
	public void setHp(String hp) {
		this.hp = hp;
	}
	public String getOrt() {
		return ort;
	}
	public void setOrt(String ort) {
		this.ort = ort;
	}
	public String getHln() {
		return hln;
	}
	public void setHln(String hln) {
		this.hln = hln;
	}
	public String getTrt() {
		return trt;
	}
	public void setTrt(String trt) {
		this.trt = trt;
	}
	public String getOtherid() {
		return otherid;
	}
	public void setOtherid(String otherid) {
		this.otherid = otherid;
	}
}
