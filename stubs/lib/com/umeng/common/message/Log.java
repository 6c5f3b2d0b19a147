// Stand-in for the Umeng push SDK's logger: hands on to android.util.Log.
package com.umeng.common.message;

public final class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
