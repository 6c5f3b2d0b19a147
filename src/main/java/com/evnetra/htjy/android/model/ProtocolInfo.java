package com.evnetra.htjy.android.model;

/**
 * The quote server's protocol reply: where the session lives and the server's result.
 */
public class ProtocolInfo {
	private String serverHost;
	private String path;
	private String version;
	private short port;
	private int resultCode;
	private String resultMessage;

	public String getServerHost() { return serverHost; }
	public void setServerHost(String serverHost) { this.serverHost = serverHost; }
	public void setPath(String path) { this.path = path; }
	public void setVersion(String version) { this.version = version; }
	public void setPort(short port) { this.port = port; }
	public int getResultCode() { return resultCode; }
	public String getResultMessage() { return resultMessage; }
}
