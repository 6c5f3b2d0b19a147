/*
 * Static wrappers over android.util.Log with the fixed tag htjy_price. Every call passes through
 * the enabled check, which starts false, so nothing is logged until it is true.
 */
package com.evnetra.htjy.android;

import android.util.Log;

public class PriceLogger {

	private static final String logTag = "htjy_price";

	private static boolean enabled = false;

	public static void debug(String msg) {
		if (enabled) {
			debug(msg, null);
		}
	}

	public static void debug(String msg, Throwable tr) {
		if (enabled) {
			Log.d(logTag, msg, tr);
		}
	}

	public static void info(String msg) {
		// Relies on the two-argument overload for the enabled check.
		info(msg, null);
	}

	public static void info(String msg, Throwable tr) {
		if (enabled) {
			Log.i(logTag, msg, tr);
		}
	}

	public static void error(String msg) {
		if (enabled) {
			error(msg, null);
		}
	}

	public static void error(String msg, Throwable tr) {
		if (enabled) {
			Log.e(logTag, msg, tr);
		}
	}

}
