package com.evnetra.htjy.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file.
 */
public class PreferenceStore {
	private final String file;

	public PreferenceStore(Context context, String file) {
		this.file = file;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public String getString(Context context, String key, String def) { return prefs(context).getString(key, def); }
	public int getInt(Context context, String key, int def) { return prefs(context).getInt(key, def); }
	public boolean getBoolean(Context context, String key, boolean def) { return prefs(context).getBoolean(key, def); }
	public void putString(Context context, String key, String value) { prefs(context).edit().putString(key, value).commit(); }
	public void putInt(Context context, String key, int value) { prefs(context).edit().putInt(key, value).commit(); }
}
