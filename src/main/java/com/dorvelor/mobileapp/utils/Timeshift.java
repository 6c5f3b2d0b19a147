package com.dorvelor.mobileapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Timeshift {

    /** How long ago an epoch-second time was: 刚刚, N分钟前, N小时前, else "MM-dd HH:mm". */
    public static String setShift(int seconds) {
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(seconds * 1000L));
    }
}
