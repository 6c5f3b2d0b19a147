package com.dorvelor.mobileapp.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.dorvelor.mobileapp.activity.ResetPawActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store and hands the verification code of the newest inbox message to the handler
 * (what MSG_RECEIVER_CODE, obj the code).
 */
public class MySmsObserver extends ContentObserver {
    private final Context mContext;
    private final Handler mHandler;

    public MySmsObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                Matcher m = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(cursor.getString(0));
                if (m.find()) {
                    mHandler.obtainMessage(ResetPawActivity.MSG_RECEIVER_CODE, m.group()).sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
