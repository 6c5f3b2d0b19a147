// Stand-in for the Umeng share SDK's frame view used by view/a/c: a square view drawing the current frame.
package com.umeng.socialize.view.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

public class a_2 extends View {
    private final int size;
    private final List<Bitmap> frames;
    private volatile int index;

    public a_2(Context context, int size, List<Bitmap> frames) {
        super(context);
        this.size = size;
        this.frames = frames;
    }

    /** Shows frame i; callable from any thread. */
    public void a(int i) {
        index = i;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap frame = frames.get(index);
        if (frame != null) canvas.drawBitmap(frame, null, new Rect(0, 0, size, size), null);
    }
}
