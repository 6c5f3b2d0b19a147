package com.mr.Aser.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file of the app.
 */
public class SharedPrefUtil {
	private SharedPreferences sp;

	public SharedPrefUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
