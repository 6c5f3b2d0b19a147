/*
 * Carries the trading parameters of one code as strings, plus a list of TraderYas entries, for
 * other code to fill through setters and read through getters. No field is parsed, checked or
 * defaulted here: numbers, flags and limits are all kept as the text they were given, and stay
 * null until set. Paired bounds such as spup and spdown, or uoddmin and uoddmax, are stored
 * independently, so any ordering between them must be kept by the caller.
 */
package com.mr.Aser.bean;

import java.util.List;

/**
 * 
 * 该类的功能：商品属性类
 */
public class Commodity{
	//合约代码
	private String codeId;
	//合约代码名称
	private String codeName;
	//合约状态
	private String state;
	//点差调整
	private String cts;
	//固定点差
	private String spread;
	//点差弹性上限
	private String spup;
	//点差弹性下限
	private String spdown;
	//手续费类别
	private String maa;
	//手续费值
	private String mav;
	//保证金类别
	private String yaa;
	//保证金值
	private String prc;
	
	/**
	 * fea, feev and feet, like the other fields without a note, are opaque text values passed
	 * through unchanged.
	 */
	private String fea;
	private String feev;
	private String feet;
	//持仓费率
	private String pminh;
	/**
	 * pmaxh sits beside pminh, but the class never compares the two, so a value below pminh is
	 * stored as given.
	 */
	private String pmaxh;
	private String mh;
	private String wdtp;
	//弹性上限
	private String wdlsp;
	//弹性下限
	private String wdssp;
	//买开限价
	private String bop;
	//买平限价
	private String blp;
	//买强平
	private String bxop;
	//买开市价量
	private String bsl;
	//买开市价点
	private String bsp;
	//卖开限价
	private String sop;
	//卖平限价
	private String slp;
	//卖强平
	private String sxop;
	//卖开市价量
	private String ssl;
	//卖开市价点
	private String ssp;
	//禁止买单价格距离
	private String bpdd;
	//禁止卖单价格距离
	private String spdd;
	//止损后价格小于价
	private String stoplp;
	//止损后价格大于价
	private String stoppp;
	//其他金额
	private String xobdd;
	/**
	 * These five fields are stored and returned as given; ordernum is text too, so any numeric use
	 * needs parsing by the caller, and a non-numeric value is accepted here.
	 */
	private String xosdd;
	private String uoddmin;
	private String uoddmax;
	private String uodddf;
	private String ordernum;
	//本金号
	private String bjh;
	//计合
	private String conu;
	//闪发合约
	private String sfua;
	//交易手续费
	private String tmset;
	//结算手续费
	private String stmset;
	//额度大小
	private String brdid;
	//合约冻结
	private String btm;
	
	/**
	 * Holds the TraderYas list by reference: setYas stores the caller's list and getYas hands the
	 * same instance back.
	 */
	private List<TraderYas> yas;

	/**
	 * Each getter and setter pair below only reads or replaces its own field, with no effect on
	 * any other field, so they can be called in any order.
	 */
	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	

	public String getCts() {
		return cts;
	}

	public void setCts(String cts) {
		this.cts = cts;
	}

	public String getSpread() {
		return spread;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

	/**
	 * Setting spup does not adjust spdown or spread; each spread value is independent state.
	 */
	public String getSpup() {
		return spup;
	}

	public void setSpup(String spup) {
		this.spup = spup;
	}

	public String getSpdown() {
		return spdown;
	}

	public void setSpdown(String spdown) {
		this.spdown = spdown;
	}

	public String getMaa() {
		return maa;
	}

	public void setMaa(String maa) {
		this.maa = maa;
	}

	public String getMav() {
		return mav;
	}

	public void setMav(String mav) {
		this.mav = mav;
	}

	public String getYaa() {
		return yaa;
	}

	public void setYaa(String yaa) {
		this.yaa = yaa;
	}

	public String getPrc() {
		return prc;
	}

	public void setPrc(String prc) {
		this.prc = prc;
	}

	public String getFea() {
		return fea;
	}

	public void setFea(String fea) {
		this.fea = fea;
	}

	public String getFeev() {
		return feev;
	}

	public void setFeev(String feev) {
		this.feev = feev;
	}

	public String getFeet() {
		return feet;
	}

	public void setFeet(String feet) {
		this.feet = feet;
	}

	public String getPminh() {
		return pminh;
	}

	public void setPminh(String pminh) {
		this.pminh = pminh;
	}

	public String getPmaxh() {
		return pmaxh;
	}

	public void setPmaxh(String pmaxh) {
		this.pmaxh = pmaxh;
	}

	public String getMh() {
		return mh;
	}

	public void setMh(String mh) {
		this.mh = mh;
	}

	public String getWdtp() {
		return wdtp;
	}

	public void setWdtp(String wdtp) {
		this.wdtp = wdtp;
	}

	public String getWdlsp() {
		return wdlsp;
	}

	public void setWdlsp(String wdlsp) {
		this.wdlsp = wdlsp;
	}

	public String getWdssp() {
		return wdssp;
	}

	public void setWdssp(String wdssp) {
		this.wdssp = wdssp;
	}

	public String getBop() {
		return bop;
	}

	public void setBop(String bop) {
		this.bop = bop;
	}

	public String getBlp() {
		return blp;
	}

	public void setBlp(String blp) {
		this.blp = blp;
	}

	public String getBxop() {
		return bxop;
	}

	public void setBxop(String bxop) {
		this.bxop = bxop;
	}

	public String getBsl() {
		return bsl;
	}

	public void setBsl(String bsl) {
		this.bsl = bsl;
	}

	public String getBsp() {
		return bsp;
	}

	public void setBsp(String bsp) {
		this.bsp = bsp;
	}

	public String getSop() {
		return sop;
	}

	public void setSop(String sop) {
		this.sop = sop;
	}

	public String getSlp() {
		return slp;
	}

	public void setSlp(String slp) {
		this.slp = slp;
	}

	public String getSxop() {
		return sxop;
	}

	public void setSxop(String sxop) {
		this.sxop = sxop;
	}

	public String getSsl() {
		return ssl;
	}

	public void setSsl(String ssl) {
		this.ssl = ssl;
	}

	public String getSsp() {
		return ssp;
	}

	public void setSsp(String ssp) {
		this.ssp = ssp;
	}

	public String getBpdd() {
		return bpdd;
	}

	public void setBpdd(String bpdd) {
		this.bpdd = bpdd;
	}

	public String getSpdd() {
		return spdd;
	}

	public void setSpdd(String spdd) {
		this.spdd = spdd;
	}

	public String getStoplp() {
		return stoplp;
	}

	public void setStoplp(String stoplp) {
		this.stoplp = stoplp;
	}

	public String getStoppp() {
		return stoppp;
	}

	public void setStoppp(String stoppp) {
		this.stoppp = stoppp;
	}

	public String getXobdd() {
		return xobdd;
	}

	public void setXobdd(String xobdd) {
		this.xobdd = xobdd;
	}

	public String getXosdd() {
		return xosdd;
	}

	public void setXosdd(String xosdd) {
		this.xosdd = xosdd;
	}

	/**
	 * These accessors let uoddmin be set above uoddmax; callers that rely on the range must check
	 * it themselves.
	 */
	public String getUoddmin() {
		return uoddmin;
	}

	public void setUoddmin(String uoddmin) {
		this.uoddmin = uoddmin;
	}

	public String getUoddmax() {
		return uoddmax;
	}

	public void setUoddmax(String uoddmax) {
		this.uoddmax = uoddmax;
	}

	public String getUodddf() {
		return uodddf;
	}

	public void setUodddf(String uodddf) {
		this.uodddf = uodddf;
	}

	/**
	 * Returns ordernum as text; a caller needing a count must parse it and handle null or
	 * non-numeric values itself.
	 */
	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getBjh() {
		return bjh;
	}

	public void setBjh(String bjh) {
		this.bjh = bjh;
	}

	public String getConu() {
		return conu;
	}

	public void setConu(String conu) {
		this.conu = conu;
	}

	public String getSfua() {
		return sfua;
	}

	public void setSfua(String sfua) {
		this.sfua = sfua;
	}

	public String getTmset() {
		return tmset;
	}

	public void setTmset(String tmset) {
		this.tmset = tmset;
	}

	public String getStmset() {
		return stmset;
	}

	public void setStmset(String stmset) {
		this.stmset = stmset;
	}

	

	/**
	 * Because the list is returned as is, adding or removing TraderYas entries through it alters
	 * this Commodity without any call to setYas.
	 */
	public List<TraderYas> getYas() {
		return yas;
	}

	/**
	 * Passing null clears the list reference; getYas then returns null rather than an empty list.
	 */
	public void setYas(List<TraderYas> yas) {
		this.yas = yas;
	}

	public String getBrdid() {
		return brdid;
	}

	public void setBrdid(String brdid) {
		this.brdid = brdid;
	}

	public String getBtm() {
		return btm;
	}

	/**
	 * Replaces the contract-freeze value with the given text, null included; no other field reacts
	 * to the change.
	 */
	public void setBtm(String btm) {
		this.btm = btm;
	}
	
}
