package com.dorvelor.mobileapp.kview;

import android.content.Context;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker below the content showing the selected point's time or date.
 */
public class MyBottomMarkerView extends MarkerView {
    private final TextView markerTv;
    private String time;

    public MyBottomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(String time) {
        this.time = time;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        markerTv.setText(time);
    }
}
