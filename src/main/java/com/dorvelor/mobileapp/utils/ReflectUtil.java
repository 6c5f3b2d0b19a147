package com.dorvelor.mobileapp.utils;

import android.content.Context;

public class ReflectUtil {

    /** Id of the drawable with that name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
