package com.evnetra.htjy.android.activity.debug;

import android.util.Log;

public class DebugLog {

	private static String TAG = "Htjy-message";

	private static boolean enabled = false;

	/**
	 * Writes a verbose log entry when logging is enabled.
	 */
	public static void log(String msg) {
		log(msg, null);
	}

	/**
	 * Writes a verbose log entry with an optional throwable when logging is enabled.
	 */
	public static void log(String msg, Throwable throwable) {
		if (enabled) {
			Log.v(TAG, msg, throwable);
		}
	}
}
