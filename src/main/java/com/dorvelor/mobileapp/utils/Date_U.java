package com.dorvelor.mobileapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Labels for epoch-second times (quote and K-line OpenTime, news and activity timestamps).
 */
public class Date_U {

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** "yyyy-MM-dd". */
    public static String time(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    public static String time(String seconds) {
        return time(Long.parseLong(seconds));
    }

    /** "MM-dd". */
    public static String timeMD(String seconds) {
        return format("MM-dd", Long.parseLong(seconds));
    }

    /** "yyyy-MM". */
    public static String timeMon(String seconds) {
        return format("yyyy-MM", Long.parseLong(seconds));
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String times(String seconds) {
        return format("yyyy-MM-dd HH:mm", Long.parseLong(seconds));
    }

    /** "HH:mm". */
    public static String timeHour(String seconds) {
        return format("HH:mm", Long.parseLong(seconds));
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String times_ss(String seconds) {
        return format("yyyy-MM-dd HH:mm:ss", Long.parseLong(seconds));
    }

    /** Hour "HH". */
    public String timesH(long seconds) {
        return format("HH", seconds);
    }

    /** Minute "mm". */
    public String timesMin(long seconds) {
        return format("mm", seconds);
    }

    /** "HH:mm". */
    public String timesHM(long seconds) {
        return format("HH:mm", seconds);
    }
}
