// Stand-in for the obfuscated animation library's view helper used by SwipeDeleteListener: reads and sets a view's x.
package com.a.c;

import android.view.View;

public final class a_2 {
    public static float a(View view) {
        return view.getX();
    }

    public static void a(View view, float x) {
        view.setX(x);
    }
}
