/*
 * Describes one product with String attributes and a list of MarginRatios entries, read and
 * written only through plain accessors with no conversion or checks. Limits such as
 * maxPositionNum, singleCommissionMinNum and singleCommissionMaxNum are text, so callers parse
 * them before comparing an order size, and nothing here ensures the minimum is below the maximum.
 * Unlike the position and order beans, Product does not implement Serializable.
 */
package com.mr.Aser.bean;

import java.util.List;

/**
 * 商品信息
 */
public class Product {

	private String code;
	private String tCode;
	private String name;
	private String istop;
	private String order;
	private String marginRatio;
	private String commissionRate; // 手续费
	private String unit; // 单位
	private String typeId;
	private String isdefault;
	private String maxPositionNum;	//最大持仓量 
	private String singleCommissionMinNum;//单笔交易下单数量（最小）
	private String singleCommissionMaxNum;//单笔交易下单数量（最大）
	/**
	 * The list reference is stored and returned as is, so changes a caller makes to it show up
	 * through every holder of this Product, and it is null until setMarginRatioList runs.
	 */
	private List<MarginRatios> marginRatioList;
	
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * This accessor pair keeps the field's lowercase t after get and set, so callers must spell
	 * them gettCode and settCode.
	 */
	public String gettCode() {
		return tCode;
	}

	public void settCode(String tCode) {
		this.tCode = tCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getMarginRatio() {
		return marginRatio;
	}

	public void setMarginRatio(String marginRatio) {
		this.marginRatio = marginRatio;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	
	public List<MarginRatios> getMarginRatioList() {
		return marginRatioList;
	}

	public void setMarginRatioList(List<MarginRatios> marginRatioList) {
		this.marginRatioList = marginRatioList;
	}

	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public String getMaxPositionNum() {
		return maxPositionNum;
	}

	public void setMaxPositionNum(String maxPositionNum) {
		this.maxPositionNum = maxPositionNum;
	}
	

	public String getSingleCommissionMinNum() {
		return singleCommissionMinNum;
	}

	public void setSingleCommissionMinNum(String singleCommissionMinNum) {
		this.singleCommissionMinNum = singleCommissionMinNum;
	}

	public String getSingleCommissionMaxNum() {
		return singleCommissionMaxNum;
	}

	public void setSingleCommissionMaxNum(String singleCommissionMaxNum) {
		this.singleCommissionMaxNum = singleCommissionMaxNum;
	}
}
