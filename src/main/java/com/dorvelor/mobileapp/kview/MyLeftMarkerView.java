package com.dorvelor.mobileapp.kview;

import android.content.Context;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * Marker at the left edge showing the selected point's price (two decimals).
 */
public class MyLeftMarkerView extends MarkerView {
    private final TextView markerTv;
    private final DecimalFormat mFormat;
    private float num;

    public MyLeftMarkerView(Context context, int layoutResource) {
        this(context, layoutResource, "#0.00");
    }

    protected MyLeftMarkerView(Context context, int layoutResource, String pattern) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
        mFormat = new DecimalFormat(pattern);
    }

    public void setData(float num) {
        this.num = num;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        markerTv.setText(mFormat.format(num));
    }
}
