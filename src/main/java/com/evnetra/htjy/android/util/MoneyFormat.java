package com.evnetra.htjy.android.util;

import android.content.Context;

import java.math.BigDecimal;

/**
 * Formats money and prices with a fixed number of decimals, rounding half up.
 */
public class MoneyFormat {

	public static String format(double value, int scale) {
		return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** The value with two decimals and a percent sign. */
	public static String formatPercent(double value) {
		return format(value, 2) + "%";
	}

	/** The price with the quote's scale; the market and environment do not change the format. */
	public static String formatPrice(Context context, double value, int scale, int market, int env) {
		return format(value, scale);
	}
}
