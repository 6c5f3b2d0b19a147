package com.evnetra.htjy.android.trade.adapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of a money request: code 0 is success. setBody reads MMTS.REP of the reply and keeps
 * it; a body that is not such a reply throws.
 */
public class ResponseResult {
	private int code = -1;
	private String message = "";
	private JSONObject body;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBody(String text) throws JSONException {
		body = new JSONObject(text).getJSONObject("MMTS").getJSONObject("REP");
		code = body.getInt("retcode");
		message = body.optString("message");
	}

	public void markFailed() {
		code = 4002;
		message = "返回协议解析出错";
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public JSONObject getBody() {
		return body;
	}
}
