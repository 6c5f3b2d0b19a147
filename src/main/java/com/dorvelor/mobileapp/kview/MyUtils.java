package com.dorvelor.mobileapp.kview;

public class MyUtils {

    /** Unit for a volume axis: 手, 万手 from ten thousand, 亿手 from a hundred million. */
    public static String getVolUnit(float num) {
        if (num >= 100000000) {
            return "亿手";
        }
        return num >= 10000 ? "万手" : "手";
    }
}
