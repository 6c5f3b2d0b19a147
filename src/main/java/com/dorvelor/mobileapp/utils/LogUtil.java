/*
 * Writes a message to the Android log at warning level, splitting text longer than 2000 characters
 * into numbered chunks after a line giving the total length.
 */
package com.dorvelor.mobileapp.utils;

import android.util.Log;

public class LogUtil {
    public static void w(String name, String string) {
        // chunk size in characters
        final int maxLength = 2000;
        // Long messages are logged in chunks
        if(string.length() > maxLength){
            Log.w(name, "result.length = " + string.length());
            int i;
            // The bound is inclusive, so 4500 characters give chunks 0, 1 and 2, each labelled "of
            // 2", with the last holding the 500 leftover characters.
            for (i = 0; i <= string.length() / maxLength; i++) {
                int start = i * maxLength;
                int end = (i + 1) * maxLength;
                end = end > string.length() ? string.length() : end;
                if(end >= string.length()){
                    Log.w(name, "chunk " + i + " of " + string.length() / maxLength + ":"
                            + string.substring(start));
                }else{
                    Log.w(name, "chunk " + i + " of " + string.length() / maxLength + ":"
                            + string.substring(start, end));

                }
            }
        }
        else
            Log.w(name,string);
    }
}
