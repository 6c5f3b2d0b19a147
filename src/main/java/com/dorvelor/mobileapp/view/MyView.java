/*
 * Draws a bordered box with five text labels stacked along its left edge, from bottom to top, over
 * the area given by setBorderSize. Both setters store their values and invalidate, and onDraw
 * repaints from those stored values. Until setBorderSize runs, right and bottom are 0, so the clip
 * leaves nothing visible.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.utils.DensityUtil;
import com.dorvelor.mobileapp.utils.DeviceConfig;

import java.util.List;

public class MyView extends View {

	float RATIO;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float v;//每小格的高度
	RectF rectF = new RectF();
	Canvas canvas;
	String text = "";
	Boolean First = true;
	String[] list_str = new String[5];

	public MyView(Context context) {
		super(context);
		this.context = context;
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	float left = 0f, top = 0f, bottom, right;
	float OFFSET_LEFT = 0f;
	float OFFSET_TOP = 0f;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;

		paint.setColor(getResources().getColor(R.color.border_color));
		paint.setStyle(Paint.Style.STROKE);//设置画笔样式
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);//消除锯齿


		textPaint.setColor(getResources().getColor(R.color.k_x_black));

		if (App.getAppContext() != null) {
			int[] from = DeviceConfig.getScreenWidthAndHeight(App.getAppContext());
			Log.e("JUJO", from[0] + "=====================" + from[1]);
			int fontsize = DensityUtil.dip2px(App.getAppContext(), 10);
			textPaint.setTextSize(fontsize);
		}

		canvas.clipRect(left, top, right, bottom);

		canvas.drawRect(left, top, right, bottom, paint);

		// Splits the height into four bands, with label 0 on the bottom edge and label 4 near the
		// top. A bottom of 200 gives v = 50, so labels 0 to 4 get baselines 195, 168, 118, 68 and
		// 25.
		v = (bottom - top) / 4f;//每小格的高度
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				// An unset slot prints as "null" because of the string concatenation.
				canvas.drawText("" + list_str[i], left, top + v * 4f - 5f, textPaint);
			} else if (i == 1) {
				canvas.drawText("" + list_str[i], left, top + v * 3f + 18f, textPaint);
			} else if (i == 2) {
				canvas.drawText("" + list_str[i], left, top + v * 2f + 18f, textPaint);
			} else if (i == 3) {
				canvas.drawText("" + list_str[i], left, top + v * 1f + 18f, textPaint);
			} else {
				canvas.drawText("" + list_str[i], left, top + v * 0f + 25f, textPaint);
			}
		}


	}

	Context context;

	/**
	 * Copies entries in order into the five fixed slots. A list longer than five throws
	 * ArrayIndexOutOfBoundsException; a shorter one leaves the later slots as they were.
	 */
	public void setText(List<String> list_str, Context context) {
		this.context = context;
		for (int i = 0; i < list_str.size(); i++) {
			this.list_str[i] = list_str.get(i);
		}
		this.text = text;
		invalidate();

	}

	/**
	 * Keeps the horizontal edges but moves the box to the view's top, keeping only the height. A
	 * rect with top 100 and bottom 300 becomes top 0 and bottom 200.
	 */
	public void setBorderSize(RectF rectF, Context context) {
		this.context = context;
		left = rectF.left;
		right = rectF.right;
		top = 0f;
		bottom = rectF.bottom - rectF.top;
		invalidate();
		First = false;
	}
}
