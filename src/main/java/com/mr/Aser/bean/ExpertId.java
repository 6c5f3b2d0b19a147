package com.mr.Aser.bean;

/**
 * The id of an expert the user follows.
 */
public class ExpertId {
	private String eid;

	public ExpertId(String eid) {
		this.eid = eid;
	}

	public String getEid() {
		return eid;
	}
}
