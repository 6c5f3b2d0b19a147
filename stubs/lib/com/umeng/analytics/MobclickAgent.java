// Stand-in for the Umeng analytics SDK: page and event counts are accepted and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
