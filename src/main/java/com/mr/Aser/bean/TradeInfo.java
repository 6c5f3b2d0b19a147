package com.mr.Aser.bean;

/**
 * A new trade that the server time poll reports: order number, commodity and quantity.
 */
public class TradeInfo {
	private String orderNo;
	private String code;
	private String tradeQty;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTradeQty(String tradeQty) {
		this.tradeQty = tradeQty;
	}
}
