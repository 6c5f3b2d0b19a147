/*
 * Carries the two strings emId and emN, each null until its setter runs, through plain accessors.
 */
package com.mr.Aser.bean;

/**
 * @ClassName: Others 
 * @Description: 晒单用户 
 */
public class Others {
	
	 private String emId;
	 private String emN;
	public String getEmId() {
		return emId;
	}
	public void setEmId(String emId) {
		this.emId = emId;
	} 
	public String getEmN() {
		return emN;
	}
	public void setEmN(String emN) {
		this.emN = emN;
	}
	 
	 
	 
}
