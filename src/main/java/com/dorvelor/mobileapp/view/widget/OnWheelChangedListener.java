package com.dorvelor.mobileapp.view.widget;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
