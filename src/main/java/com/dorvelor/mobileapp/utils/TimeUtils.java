package com.dorvelor.mobileapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts between text and time. "Three" and "Eight" take epoch seconds as text, "Six" epoch
 * milliseconds as text, "Nine" epoch milliseconds.
 */
public class TimeUtils {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch milliseconds. */
    public static long getStringToTime(String time) {
        return parse("yyyy-MM-dd HH:mm:ss", time);
    }

    /** "HH:mm" to milliseconds after midnight, so times of day compare. */
    public static long getStringToTimeTwo(String time) {
        return parse("HH:mm", time);
    }

    /** Date "yyyy-MM-dd". */
    public static String getTimeToStringThree(String seconds) {
        return format("yyyy-MM-dd", Long.parseLong(seconds) * 1000);
    }

    /** "MM-dd HH:mm". */
    public static String getTimeToStringSix(String millis) {
        return format("MM-dd HH:mm", Long.parseLong(millis));
    }

    /** Time of day "HH:mm". */
    public static String getTimeToStringEight(String seconds) {
        return format("HH:mm", Long.parseLong(seconds) * 1000);
    }

    /** Time of day "HH:mm". */
    public static String getTimeToStringNine(long millis) {
        return format("HH:mm", millis);
    }
}
