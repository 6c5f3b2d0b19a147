package com.evnetra.htjy.android.util;

import android.content.Context;

public class DisplayUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }

	public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The width a row slides over: the screen width. */
	public static int getSideWidth(Context context) { return getScreenWidth(context); }
}
