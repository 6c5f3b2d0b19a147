/*
 * Holds one version-update record as six String fields with plain accessors and no checks, and
 * every field is null until its setter runs.
 */
package com.mr.Aser.bean;

/**
 * @ClassName: VersionCode 
 * @Description: 版本更新实体类
 */
public class VersionCode {
	
	private String id ;// ID编号
	private String type;// 类型（1.安卓，2.ios,3.wap）
	private String urlname ;//下载地址
	private String versionnum ;//版本号
	/**
	 * versionnum and innerversion are text, so String comparison orders "10" before "9", and they
	 * must be compared as numbers after parsing.
	 */
	private String innerversion ;//内部版本
	private String typecode ;//现版本

	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrlname() {
		return urlname;
	}
	public void setUrlname(String urlname) {
		this.urlname = urlname;
	}
	public String getVersionnum() {
		return versionnum;
	}
	public void setVersionnum(String versionnum) {
		this.versionnum = versionnum;
	}
	public String getInnerversion() {
		return innerversion;
	}
	public void setInnerversion(String innerversion) {
		this.innerversion = innerversion;
	}
	public String getTypecode() {
		return typecode;
	}
	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}
		
	
	
	
	 
}
