package com.evnetra.htjy.android.model;

/**
 * The status block at the head of a quote reply. Its code is the error type: 0 ok, 2003 session
 * expired.
 */
public class ApiResult {
	private byte status;
	private String errorCode;
	private short errorType;
	private String errorContent;

	public int getCode() { return errorType; }
	public byte getStatus() { return status; }
	public void setStatus(byte status) { this.status = status; }
	public String getErrorCode() { return errorCode; }
	public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
	public void setErrorType(short errorType) { this.errorType = errorType; }
	public void setErrorContent(String errorContent) { this.errorContent = errorContent; }
}
