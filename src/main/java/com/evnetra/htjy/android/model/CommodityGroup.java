package com.evnetra.htjy.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of commodities of the quote server's catalogue.
 */
public class CommodityGroup {
	private int id;
	private String name;
	private List<CommodityQuery> commodities = new ArrayList<CommodityQuery>();

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void addCommodity(CommodityQuery commodity) { commodities.add(commodity); }
	public List<CommodityQuery> getCommodities() { return commodities; }
}
