// Stand-in for the Gensee live-video SDK's emoticon table: the SDK ships no emoticons here, so the table is empty.
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public final class SpanResource {
    private static final Map<String, Drawable> BROWS = new HashMap<String, Drawable>();

    public static Map<String, Drawable> getBrowMap(Context context) {
        return BROWS;
    }
}
