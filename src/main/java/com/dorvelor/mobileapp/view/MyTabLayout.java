/*
 * Tab layout that streams vertical drag offsets to a listener during a gesture and, on release,
 * reports whether the drag ended inside a short upward or downward band.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.flyco.tablayout.LiveHallTabLayout;

public class MyTabLayout extends LiveHallTabLayout {
	float downx,downY;
	OnScrollListener onScroll;
	int height;

	public MyTabLayout(Context context) {
		super(context);
	}

	public MyTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downx =ev.getRawX();
				downY = ev.getRawY();
				height = 0;
				break;
			case MotionEvent.ACTION_UP:
				// height is down Y minus the Y of the last vertical-dominant move, so a positive
				// value means the finger moved up. 31 to 149 gives onStatus(true) and -149 to -31
				// gives false. Anything else reports nothing, including a plain tap, since down
				// resets height to 0.
				if(height>30&&height<150){
					if(onScroll!=null){
						onScroll.onStatus(true);
					}
				}else if(height<-30&&height>-150){
					if(onScroll!=null){
						onScroll.onStatus(false);
					}
				}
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
		void onStatus(Boolean status);
	}
}
