/*
 * Relative layout that sees each touch gesture before its children and reports vertical drag
 * offsets to one listener, while still passing every event on unchanged.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyLinearLayout extends RelativeLayout {
	float downx,downY;
	OnScrollListener onScroll;
	int height;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Only moves whose vertical travel from the down point exceeds their horizontal travel are
	 * reported. The value is current raw Y minus down Y, so a 40 px drag downward sends 40 and an
	 * upward drag sends a negative value. The superclass result is returned, so reporting never
	 * consumes events.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downx =ev.getRawX();
				downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if(Math.abs(downx - ev.getRawX())<Math.abs(downY - ev.getRawY())){
					if(onScroll!=null){
						height = (int) (downY-ev.getRawY());
						onScroll.onScroll(-height);
					}
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
	public void setOnScrollListener(OnScrollListener onScroll) {
		this.onScroll = onScroll;
	}

	public interface OnScrollListener {
		void onScroll(int height);
	}
}
