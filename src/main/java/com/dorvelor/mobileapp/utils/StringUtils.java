package com.dorvelor.mobileapp.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Splits a comma list. */
    public static String[] convertStrToArray(String s) {
        return s.split(",");
    }

    /** Keeps letters, digits, '.' and '-' (drops spaces, '%' and other signs). */
    public static String StringFilter(String s) {
        return s.replaceAll("[^A-Za-z0-9.\\-]", "");
    }

    /** True for a letter unit such as K, M or B at the end of a figure. */
    public static boolean isLetterDigit(String s) {
        return s.matches("[A-Za-z]+");
    }
}
