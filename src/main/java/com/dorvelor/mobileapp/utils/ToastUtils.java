package com.dorvelor.mobileapp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the context given to init (the application sets it at start).
 */
public class ToastUtils {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void show(String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
