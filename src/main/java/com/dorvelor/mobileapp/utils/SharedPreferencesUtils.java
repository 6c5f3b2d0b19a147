package com.dorvelor.mobileapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvelor.mobileapp.base.App;

/**
 * Key-value settings of the app, kept in the preferences file named by datastore.
 */
public class SharedPreferencesUtils {
    public static final String datastore = "datastore";
    /** Key of the push device token. */
    public static final String DEVICEID = "deviceid";

    private static SharedPreferences sp() {
        return App.getAppContext().getSharedPreferences(datastore, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getStatus(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putStatus(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
