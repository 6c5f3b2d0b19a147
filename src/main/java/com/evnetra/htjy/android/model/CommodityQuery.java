package com.evnetra.htjy.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A commodity of the quote server's catalogue, with the specs loaded for it.
 */
public class CommodityQuery {
	private int commodityId;
	private int groupId;
	private int sourceId;
	private String name;
	private byte kind;
	private byte category;
	private byte status;
	private boolean tradable;
	private int marketType;
	private List<ProductSpec> specs = new ArrayList<ProductSpec>();

	public int getCommodityId() { return commodityId; }
	public int getCommodityCode() { return commodityId; }
	public void setCommodityId(int commodityId) { this.commodityId = commodityId; }
	public int getGroupId() { return groupId; }
	public int getMarketCode() { return groupId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
	public int getSourceId() { return sourceId; }
	public void setSourceId(int sourceId) { this.sourceId = sourceId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setKind(byte kind) { this.kind = kind; }
	public void setCategory(byte category) { this.category = category; }
	public void setStatus(byte status) { this.status = status; }
	public void setTradable(boolean tradable) { this.tradable = tradable; }
	public int getMarketType() { return marketType; }
	public List<ProductSpec> getSpecs() { return specs; }
	public void setSpecs(List<ProductSpec> specs) { this.specs = specs; }
}
