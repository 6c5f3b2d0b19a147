package com.mr.Aser.util;

import android.content.Context;

/**
 * Looks up this app's resources by name and type, so the module works without a compiled R class.
 * An unknown name gives 0.
 */
public class CPResourceUtil {

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getColorId(Context context, String name) {
		return get(context, name, "color");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getDiemn(Context context, String name) {
		return get(context, name, "dimen");
	}

	public static int getAnim(Context context, String name) {
		return get(context, name, "anim");
	}
}
