package com.evnetra.htjy.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of quotation addresses.
 */
public class LinkList {
	private int id;
	private String name;
	private List<LinkEntry> children = new ArrayList<LinkEntry>();

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<LinkEntry> getEntries() { return children; }
	public void setChildren(List<LinkEntry> children) { this.children = children; }
}
