package com.dorvelor.mobileapp.utils;

import android.content.Context;

public class NetworkUtil {
    private static final NetworkUtil instance = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return instance;
    }

    public boolean isNetworkConnected(Context context) {
        return DeviceConfig.isNetworkAvailable(context);
    }
}
