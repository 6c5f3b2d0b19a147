package com.evnetra.htjy.android.cache;

import org.json.JSONObject;

/**
 * The logged-in trader as the logon reply describes it. Its keys are empty until then.
 */
public class UserInfo {
	private String userId;
	private String uid;
	private String sessionId;
	private String status;
	private String token;
	private byte[] primaryKey = new byte[0];
	private byte[] secondaryKey = new byte[0];

	/** Takes UID, SESSION_ID, STATUS and TOKEN from a logon reply's REP. */
	public void update(String userId, JSONObject rep) {
		this.userId = userId;
		uid = rep.optString("UID", null);
		sessionId = rep.optString("SESSION_ID", null);
		status = rep.optString("STATUS", "N");
		token = rep.optString("TOKEN", sessionId);
		primaryKey = rep.optString("KEY", "").getBytes();
		secondaryKey = rep.optString("KEY2", "").getBytes();
	}

	public String getUserId() { return userId; }
	public String getAccountId() { return userId; }
	public String getUserName() { return userId; }
	public String getUid() { return uid; }
	public String getSessionId() { return sessionId; }
	public String getStatus() { return status; }
	public String getToken() { return token; }
	public byte[] getPrimaryKey() { return primaryKey; }
	public byte[] getSecondaryKey() { return secondaryKey; }
}
