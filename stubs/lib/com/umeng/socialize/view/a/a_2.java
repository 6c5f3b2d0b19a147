// Stand-in for the Umeng share SDK's base loading dialog (extended by the first commit's view/a/c): a Dialog that measures the screen.
package com.umeng.socialize.view.a;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

public class a_2 extends Dialog {
    public a_2(Context context) {
        super(context);
    }

    /** The shorter side of the screen in pixels. */
    protected int a(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return Math.min(m.widthPixels, m.heightPixels);
    }
}
