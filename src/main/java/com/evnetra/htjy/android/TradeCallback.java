package com.evnetra.htjy.android;

import java.util.ArrayList;

/**
 * What the report screens keep between a report request and its pages: the request type in use
 * and the one before it, the server version, and the rows of the page received last.
 */
public class TradeCallback {
	public int total;
	public ArrayList<ArrayList<ArrayList<String>>> allDatas = new ArrayList<ArrayList<ArrayList<String>>>();
	private DataRequest responseListener;
	private long requestTime;
	private String requestType = "";
	private String lastRequestType = "";
	private String version = "";

	public TradeCallback getRequestState() { return this; }
	public TradeCallback getServerInfo() { return this; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public void setResponseListener(DataRequest request) { responseListener = request; }
	public void setRequestTime(long time) { requestTime = time; }

	/** Keeps the type in use before as the last request type. */
	public void setRequestType(String type) {
		lastRequestType = requestType;
		requestType = type;
	}

	public String getLastRequestType() { return lastRequestType; }

	/** Takes a received page: its rows become allDatas[0], their count the total. */
	public void onTick(ArrayList<ArrayList<String>> rows) {
		allDatas.clear();
		allDatas.add(rows);
		total = rows.size();
	}
}
