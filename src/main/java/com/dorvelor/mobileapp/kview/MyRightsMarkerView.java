package com.dorvelor.mobileapp.kview;

import android.content.Context;

/**
 * Marker at the right edge showing the selected point's change as a percentage (0.0123 shows
 * 1.23%).
 */
public class MyRightsMarkerView extends MyLeftMarkerView {

    public MyRightsMarkerView(Context context, int layoutResource) {
        super(context, layoutResource, "#0.00%");
    }
}
