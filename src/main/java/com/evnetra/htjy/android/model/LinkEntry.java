package com.evnetra.htjy.android.model;

/**
 * One server address of a link group.
 */
public class LinkEntry {
	private int type;
	private String name;
	private String url;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
