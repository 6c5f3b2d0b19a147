package com.evnetra.htjy.android.net;

import com.evnetra.htjy.android.PriceLogger;

/**
 * Logs an outgoing request body through the SDK's price log (off unless enabled there).
 */
public class RequestLogger {

	public static void log(byte[] body) {
		PriceLogger.debug("request: " + new String(body));
	}
}
