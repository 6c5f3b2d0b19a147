package com.evnetra.htjy.android.model;

/**
 * A tradable specification of a commodity, as the quote server lists it.
 */
public class ProductSpec {
	private int specId;
	private String specCode;
	private String specName;
	private byte tradeFlag;
	private boolean enabled;
	private int order;
	private int groupId;
	private int commodityId;
	private short precision;
	private int sourceId;
	private int marketType;
	private int marketId;
	private int exchangeId;

	public int getId() { return specId; }
	public int getSpecId() { return specId; }
	public void setSpecId(int specId) { this.specId = specId; }
	public String getCode() { return specCode; }
	public String getSpecCode() { return specCode; }
	public void setSpecCode(String specCode) { this.specCode = specCode; }
	public String getName() { return specName; }
	public String getSpecName() { return specName; }
	public void setSpecName(String specName) { this.specName = specName; }
	public void setTradeFlag(byte tradeFlag) { this.tradeFlag = tradeFlag; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public void setOrder(int order) { this.order = order; }
	public int getGroupId() { return groupId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
	public int getCommodityId() { return commodityId; }
	public void setCommodityId(int commodityId) { this.commodityId = commodityId; }
	public short getPrecision() { return precision; }
	public void setPrecision(short precision) { this.precision = precision; }
	public void setSourceId(int sourceId) { this.sourceId = sourceId; }
	public void setMarketType(int marketType) { this.marketType = marketType; }
	/** The platform and the environment of the session the spec was loaded for. */
	public int getMarketId() { return marketId; }
	public int getExchangeId() { return exchangeId; }
	public void setMarket(int marketId, int exchangeId) { this.marketId = marketId; this.exchangeId = exchangeId; }
}
