/*
 * Holds four text values, a product code, beginfund, endfund and marginRatio, with getters and
 * setters; nothing here parses them or checks that beginfund is not above endfund.
 */
package com.mr.Aser.bean;

public class MarginRatios {
	 private String productcode;
	 private String beginfund;
     private String endfund;
     private String marginRatio;
	public String getBeginfund() {
		return beginfund;
	}
	public void setBeginfund(String beginfund) {
		this.beginfund = beginfund;
	}
	public String getEndfund() {
		return endfund;
	}
	public void setEndfund(String endfund) {
		this.endfund = endfund;
	}
	public String getMarginRatio() {
		return marginRatio;
	}
	public void setMarginRatio(String marginRatio) {
		this.marginRatio = marginRatio;
	}
	public String getProductcode() {
		return productcode;
	}
	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}
     
     
}
