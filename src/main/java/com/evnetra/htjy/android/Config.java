package com.evnetra.htjy.android;

import java.util.HashMap;

/**
 * Values of the logged-in account that trade requests carry (tradeQsKey, jyzh, cpsjyzh, orgNo,
 * sssProduct), set from the login reply.
 */
public class Config {
	/** Milliseconds a trade request may take. */
	public static final int DF_REQ_TIMEOUT = 20000;
	private static final HashMap<String, String> values = new HashMap<String, String>();

	public static String getValue(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public static void setValue(String key, String value) {
		values.put(key, value);
	}
}
