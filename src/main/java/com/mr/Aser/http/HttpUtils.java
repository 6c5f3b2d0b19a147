package com.mr.Aser.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state as the module's start and login checks read it.
 */
@SuppressWarnings("deprecation")
public class HttpUtils {

	private static NetworkInfo active(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	private static boolean connected(Context context, int type) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkRoaming(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isRoaming();
	}

	public static boolean isWifiDataEnable(Context context) {
		return connected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileDataEnable(Context context) {
		return connected(context, ConnectivityManager.TYPE_MOBILE);
	}
}
