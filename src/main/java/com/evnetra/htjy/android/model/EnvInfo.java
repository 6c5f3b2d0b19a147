package com.evnetra.htjy.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A trading environment of a market. Type 0 is hidden, 1 asks for an image check code, 2 does
 * not.
 */
public class EnvInfo {
	private int id;
	private int type;
	private String name;
	private String fullName;
	private String shortName;
	private String code;
	private int marketId;
	private List<LinkGroup> groups = new ArrayList<LinkGroup>();

	public int getEnvCode() { return id; }
	public void setId(int id) { this.id = id; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setFullName(String fullName) { this.fullName = fullName; }
	public void setShortName(String shortName) { this.shortName = shortName; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public int getMarketId() { return marketId; }
	public void setMarketId(int marketId) { this.marketId = marketId; }
	public List<LinkGroup> getLinkGroups() { return groups; }
	public void setGroups(List<LinkGroup> groups) { this.groups = groups; }

	/** The first address of the link group of this type, or null. */
	public String getUrl(int groupType) {
		for (LinkGroup group : groups) {
			if (group.getType() == groupType && !group.getEntries().isEmpty()) {
				return group.getEntries().get(0).getUrl();
			}
		}
		return null;
	}
}
