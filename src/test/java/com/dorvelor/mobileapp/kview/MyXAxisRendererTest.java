package com.dorvelor.mobileapp.kview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The intraday chart's x axis shows only the fixed times, at their minute slots, kept inside the content. */
@RunWith(RobolectricTestRunner.class)
public class MyXAxisRendererTest {

    @Test
    public void drawsTheTimeLabelsAtTheirSlots() {
        ViewPortHandler port = new ViewPortHandler();
        port.setChartDimens(1000f, 500f);
        port.restrainViewPort(20f, 10f, 20f, 30f);
        Transformer trans = new Transformer(port);
        trans.prepareMatrixValuePx(0f, 1439f, 1f, 0f);
        MyXAxis axis = new MyXAxis();
        SparseArray<String> labels = new SparseArray<>();
        labels.put(0, "06:00");
        labels.put(719, "18:00");
        labels.put(1439, "05:59");
        axis.setXLabels(labels);

        final List<String> texts = new ArrayList<>();
        final List<Float> xs = new ArrayList<>();
        final Paint[] paint = new Paint[1];
        new MyXAxisRenderer(port, axis, trans, null).renderAxisLabels(new Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint p) {
                texts.add(text);
                xs.add(x);
                paint[0] = p;
            }
        });

        assertEquals("[06:00, 18:00, 05:59]", texts.toString());
        float half = paint[0].measureText("06:00") / 2f;
        assertEquals(20f + half, xs.get(0), 0.5f);
        assertEquals(20f + 960f * 719 / 1439, xs.get(1), 0.5f);
        assertEquals(980f - half, xs.get(2), 0.5f);
    }
}
