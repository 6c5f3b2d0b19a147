package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView clipped to the circle that fits its bounds (head portraits).
 */
public class CircleImageView extends RoundedImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getRadius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}
}
