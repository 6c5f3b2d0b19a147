// Stand-in for the Umeng push SDK's tracker: clicks and dismissals are accepted and reported nowhere.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public final class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }
}
