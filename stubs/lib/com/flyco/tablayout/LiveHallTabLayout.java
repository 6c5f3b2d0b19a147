// Stand-in for the modified FlycoTabLayout's live-hall variant (base of MyTabLayout): the same tab strip.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class LiveHallTabLayout extends SlidingTabLayout {
    public LiveHallTabLayout(Context context) {
        super(context);
    }

    public LiveHallTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
