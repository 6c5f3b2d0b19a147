package com.dorvelor.mobileapp.view.livetextimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that stretches a little when dragged past its first or last page and springs back on
 * release.
 */
public class ReboundViewPager extends ViewPager {
	private float downX;

	public ReboundViewPager(Context context) {
		super(context);
	}

	public ReboundViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
				if ((getCurrentItem() == 0 && dx > 0) || (getCurrentItem() == last && dx < 0)) {
					setTranslationX(dx / 3);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				animate().translationX(0).setDuration(200).start();
				break;
		}
		return super.onTouchEvent(ev);
	}
}
