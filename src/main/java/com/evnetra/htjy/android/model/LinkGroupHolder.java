package com.evnetra.htjy.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A service with its address lists; the id is its type, 1 being the quotation service.
 */
public class LinkGroupHolder {
	private int id;
	private String name;
	private List<LinkList> linkLists = new ArrayList<LinkList>();

	public int getType() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<LinkList> getLinkLists() { return linkLists; }
	public void setLinkLists(List<LinkList> linkLists) { this.linkLists = linkLists; }
}
