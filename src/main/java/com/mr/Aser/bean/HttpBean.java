package com.mr.Aser.bean;

/**
 * A server address to try, and whether it was tried already.
 */
public class HttpBean {
	private String ip;
	private int port;
	private boolean used;

	public HttpBean(String ip, int port, boolean used) {
		this.ip = ip;
		this.port = port;
		this.used = used;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
