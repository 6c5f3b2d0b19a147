package com.dorvelor.mobileapp.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.text.DecimalFormat;

public class Utils {

    /** Two decimals of the absolute value; callers put the sign in front themselves. */
    public static String formatFloatNumber(double value) {
        return new DecimalFormat("0.00").format(Math.abs(value));
    }

    /** True when the app's process is not in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 13812345678 becomes 138****5678. */
    public static String PhoneReplaceWithStar(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceConfig.isNetworkAvailable(context);
    }
}
