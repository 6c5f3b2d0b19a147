// Stand-in for the chart library's MarkerView: a layout the chart draws at a given point for a selected value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Fills the views for the selected entry before the marker is measured and drawn. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Draws the (measured and laid out) marker with its top left corner at posX, posY. */
    public void draw(Canvas canvas, float posX, float posY) {
        int save = canvas.save();
        canvas.translate(posX, posY);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
