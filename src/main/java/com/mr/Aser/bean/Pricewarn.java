package com.mr.Aser.bean;

import java.io.Serializable;

/**
 * A price alert of the info server: product, upper and lower warning price.
 */
public class Pricewarn implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String userid;
	private String name;
	private String code;
	private String lowwarnprice;
	private String topwarnprice;
	private String createtime;
	private String warntime;
	private String addprice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLowwarnprice() {
		return lowwarnprice;
	}

	public void setLowwarnprice(String lowwarnprice) {
		this.lowwarnprice = lowwarnprice;
	}

	public String getTopwarnprice() {
		return topwarnprice;
	}

	public void setTopwarnprice(String topwarnprice) {
		this.topwarnprice = topwarnprice;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setWarntime(String warntime) {
		this.warntime = warntime;
	}

	public void setAddprice(String addprice) {
		this.addprice = addprice;
	}
}
