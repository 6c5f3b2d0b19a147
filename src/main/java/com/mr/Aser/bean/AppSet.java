/*
 * Holds four text settings and a list of Dasein entries with plain getters and setters; nothing is
 * defaulted or checked, so each field is null until set.
 */
package com.mr.Aser.bean;

import java.util.List;

public class AppSet {

	  private String version;
	  private String orga_code;
	  private String product_name;
	  private String log_url;
	  private List<Dasein> daseinList;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getOrga_code() {
		return orga_code;
	}
	public void setOrga_code(String orga_code) {
		this.orga_code = orga_code;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getLog_url() {
		return log_url;
	}
	public void setLog_url(String log_url) {
		this.log_url = log_url;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits made through it change this object.
	 */
	public List<Dasein> getDaseinList() {
		return daseinList;
	}
	public void setDaseinList(List<Dasein> daseinList) {
		this.daseinList = daseinList;
	}

	  
}
