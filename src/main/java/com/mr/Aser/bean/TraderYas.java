/*
 * Holds three strings, stepv, stepl and yav, through plain accessors, and nothing here converts
 * them to numbers, so callers parse them and handle null.
 */
package com.mr.Aser.bean;

/**
 * @ClassName: TraderYas 
 * @Description: 交易契约单位 
 */
public class TraderYas {
	
	/**
	 * 价位
	 */
	private String stepv;
	/**
	 * 量
	 */
	private String stepl;
	/**
	 * 有效位(QH)
	 */
	private String yav;
	
	public String getStepl() {
		return stepl;
	}
	public void setStepl(String stepl) {
		this.stepl = stepl;
	}
	public String getStepv() {
		return stepv;
	}
	public void setStepv(String stepv) {
		this.stepv = stepv;
	}
	public String getYav() {
		return yav;
	}
	public void setYav(String yav) {
		this.yav = yav;
	}
	
	

}
