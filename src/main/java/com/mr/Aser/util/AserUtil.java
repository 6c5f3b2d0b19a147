package com.mr.Aser.util;

import android.content.Context;

import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of the trade screens: number formats, code lookups and checks.
 */
public class AserUtil {

	/** An 11-digit mobile number starting with 1. */
	public static boolean checkMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/** Two decimals, e.g. 3.14159 gives "3.14". */
	public static String dToString(float f) {
		return String.format(Locale.US, "%.2f", f);
	}

	public static String dToString2(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	/** Rounded to two decimals. */
	public static double myround(double d) {
		return Math.round(d * 100) / 100.0;
	}

	public static int px2dip(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The quote code of the product whose trade code is tradeCode; tradeCode itself when none is. */
	public static String setSwitch(String tradeCode, ArrayList<Product> products) {
		if (products != null) {
			for (Product p : products) {
				if (tradeCode != null && tradeCode.equals(p.gettCode())) {
					return p.getCode();
				}
			}
		}
		return tradeCode;
	}

	/** The commodity name of a trade code; the code itself when it is not listed. */
	public static String getNameByCode(List<Commodity> comms, String code) {
		if (comms != null) {
			for (Commodity c : comms) {
				if (c.getCodeId() != null && c.getCodeId().equals(code)) {
					return c.getCodeName();
				}
			}
		}
		return code;
	}

	/** Number of decimal digits, e.g. 1024 gives 4. */
	public static int sizeOfInt(int x) {
		return String.valueOf(Math.abs(x)).length();
	}

	/** Sorts the commodities by code, descending when desc. */
	public static void sortColl(List<Commodity> comms, final boolean desc) {
		if (comms == null) {
			return;
		}
		Collections.sort(comms, new Comparator<Commodity>() {
			@Override
			public int compare(Commodity a, Commodity b) {
				int r = String.valueOf(a.getCodeId()).compareTo(String.valueOf(b.getCodeId()));
				return desc ? -r : r;
			}
		});
	}
}
