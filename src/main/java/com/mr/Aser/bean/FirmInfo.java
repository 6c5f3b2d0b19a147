/*
 * Stores a firm's account and permission data as strings, with getters and setters only; it
 * implements Serializable so instances can be written with Java object serialization, and it does
 * no arithmetic or checks of its own.
 */
package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * 
 * 该类的功能：公司基本信息
 */
public class FirmInfo implements Serializable{
	//开户金额
	private String bf;
	//户名
	private String fi;
	//公司名称
	private String fn;
	//员工关联
	private String ifn;
	//备用金
	private String cm;
	//默认分户
	private String cf;
	//默认设置
	private String cd;
	//手机
	private String rm;
	//操作密码
	private String rf;
	//商品权限
	private String orf;
	//开仓权限
	private String orfm;
	//平仓权限
	private String orff;
	//交易权限
	private String otf;
	//可用资金  用户余额+浮动盈亏-用户保证金
	private String uf;
	//保证金
	private String fee;
	//浮动盈亏
	private String pl;
	//用户余额
	private String eqt;
	//获利提成比例
	private String iof;
	//亏损提成比例
	private String hpf;
	//提成
	private String ztiof;
	//资金风险
	private String fundsrisk;
	//操作
	private String oc;
	//公司状态
	private String sta;
	//交易开放和关闭
	private String csta;
	/**
	 * Every accessor below reads or writes one field with no side effects, so values such as the
	 * permission flags can be changed independently of one another.
	 */
	public String getBf() {
		return bf;
	}
	public void setBf(String bf) {
		this.bf = bf;
	}
	public String getFi() {
		return fi;
	}
	public void setFi(String fi) {
		this.fi = fi;
	}
	public String getFn() {
		return fn;
	}
	public void setFn(String fn) {
		this.fn = fn;
	}
	public String getIfn() {
		return ifn;
	}
	public void setIfn(String ifn) {
		this.ifn = ifn;
	}
	public String getCm() {
		return cm;
	}
	public void setCm(String cm) {
		this.cm = cm;
	}
	public String getCf() {
		return cf;
	}
	public void setCf(String cf) {
		this.cf = cf;
	}
	public String getCd() {
		return cd;
	}
	public void setCd(String cd) {
		this.cd = cd;
	}
	public String getRm() {
		return rm;
	}
	public void setRm(String rm) {
		this.rm = rm;
	}
	public String getRf() {
		return rf;
	}
	public void setRf(String rf) {
		this.rf = rf;
	}
	public String getOrf() {
		return orf;
	}
	public void setOrf(String orf) {
		this.orf = orf;
	}
	public String getOrfm() {
		return orfm;
	}
	public void setOrfm(String orfm) {
		this.orfm = orfm;
	}
	public String getOrff() {
		return orff;
	}
	public void setOrff(String orff) {
		this.orff = orff;
	}
	public String getOtf() {
		return otf;
	}
	public void setOtf(String otf) {
		this.otf = otf;
	}
	/**
	 * uf is stored as set and never recomputed from eqt, pl and fee; following the formula in the
	 * field note, eqt 1000, pl 50 and fee 200 would need a caller to set uf to 850, and updating
	 * only one input leaves uf stale.
	 */
	public String getUf() {
		return uf;
	}
	public void setUf(String uf) {
		this.uf = uf;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getPl() {
		return pl;
	}
	public void setPl(String pl) {
		this.pl = pl;
	}
	public String getEqt() {
		return eqt;
	}
	public void setEqt(String eqt) {
		this.eqt = eqt;
	}
	public String getIof() {
		return iof;
	}
	public void setIof(String iof) {
		this.iof = iof;
	}
	public String getHpf() {
		return hpf;
	}
	public void setHpf(String hpf) {
		this.hpf = hpf;
	}
	public String getZtiof() {
		return ztiof;
	}
	public void setZtiof(String ztiof) {
		this.ztiof = ztiof;
	}
	/**
	 * fundsrisk is likewise independent text; the class does not derive it from the balance or
	 * margin fields.
	 */
	public String getFundsrisk() {
		return fundsrisk;
	}
	public void setFundsrisk(String fundsrisk) {
		this.fundsrisk = fundsrisk;
	}
	public String getOc() {
		return oc;
	}
	public void setOc(String oc) {
		this.oc = oc;
	}
	public String getSta() {
		return sta;
	}
	public void setSta(String sta) {
		this.sta = sta;
	}
	/**
	 * csta and sta are kept separately with no link between them, so one can change without the
	 * other.
	 */
	public String getCsta() {
		return csta;
	}
	public void setCsta(String csta) {
		this.csta = csta;
	}
	
}
