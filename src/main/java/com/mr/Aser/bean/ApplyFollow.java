package com.mr.Aser.bean;

/**
 * The reply to a follow application: error flag and result.
 */
public class ApplyFollow {
	private String isError;
	private String result;

	public ApplyFollow(String isError, String result) {
		this.isError = isError;
		this.result = result;
	}
}
