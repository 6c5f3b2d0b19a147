package com.evnetra.htjy.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of one trade channel of an environment; the id is its type: 1 trade, 2 report,
 * 3 money.
 */
public class LinkGroup {
	private int id;
	private String name;
	private List<LinkEntry> children = new ArrayList<LinkEntry>();

	public int getType() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<LinkEntry> getEntries() { return children; }
	public void setChildren(List<LinkEntry> children) { this.children = children; }
}
