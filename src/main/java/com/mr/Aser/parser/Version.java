package com.mr.Aser.parser;

/**
 * The version element of the product list reply.
 */
public class Version {
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
