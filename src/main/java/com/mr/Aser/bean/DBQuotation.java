package com.mr.Aser.bean;

/**
 * A row of the local quotation tables.
 */
public class DBQuotation {
	private long id;
	private String type;
	private String code;
	private String name;
	private String last;
	private String upnum;
	private String uprate;

	public DBQuotation(long id, String type, String code, String name, String last, String upnum, String uprate) {
		this.id = id;
		this.type = type;
		this.code = code;
		this.name = name;
		this.last = last;
		this.upnum = upnum;
		this.uprate = uprate;
	}

	public String getCode() {
		return code;
	}
}
