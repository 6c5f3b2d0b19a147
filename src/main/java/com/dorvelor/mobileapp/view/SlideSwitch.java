package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch that slides its thumb when tapped.
 */
public class SlideSwitch extends Switch {

	public SlideSwitch(Context context) {
		super(context);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
