package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dorvelor.mobileapp.R;

/**
 * Dashed line through the middle of the view: vertical by default, horizontal after
 * setLineStatus(true).
 */
public class DashView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private boolean horizontal = false;

	public DashView(Context context) {
		this(context, null);
	}

	public DashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(d);
		paint.setColor(getResources().getColor(R.color.gray));
		paint.setPathEffect(new DashPathEffect(new float[]{4 * d, 3 * d}, 0));
	}

	public void setLineStatus(boolean horizontal) {
		this.horizontal = horizontal;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		if (horizontal) {
			path.moveTo(0, getHeight() / 2f);
			path.lineTo(getWidth(), getHeight() / 2f);
		} else {
			path.moveTo(getWidth() / 2f, 0);
			path.lineTo(getWidth() / 2f, getHeight());
		}
		canvas.drawPath(path, paint);
	}
}
