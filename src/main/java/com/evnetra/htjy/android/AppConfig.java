package com.evnetra.htjy.android;

import com.evnetra.htjy.android.model.EnvInfo;

/**
 * The server addresses in use: the trade, notice and money channels of the environment logged in
 * to, and the quotation chain picked last.
 */
public class AppConfig {
	public static String CHANNEL_TRADE;
	public static String CHANNEL_NOTICE;
	public static String CHANNEL_REPORT;
	public static String SERVER_URL;
	public static String currentChainUrl;

	/** Points the channels at the link groups of the environment: 1 trade, 2 report, 3 money. */
	public static void use(EnvInfo env) {
		CHANNEL_TRADE = env.getUrl(1);
		CHANNEL_NOTICE = env.getUrl(1);
		CHANNEL_REPORT = env.getUrl(2);
		SERVER_URL = env.getUrl(3);
	}
}
