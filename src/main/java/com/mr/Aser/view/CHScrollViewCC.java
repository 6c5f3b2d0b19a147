package com.mr.Aser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.mr.Aser.activity.rank.ChiCangQueryActivity;

/**
 * Horizontal scroller of the holdings screen: the one being touched drives the others through
 * ChiCangQueryActivity.onScrollChanged.
 */
public class CHScrollViewCC extends HorizontalScrollView {
	private ChiCangQueryActivity activity;

	public CHScrollViewCC(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof ChiCangQueryActivity) {
			activity = (ChiCangQueryActivity) context;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (activity != null) {
			activity.mTouchView = this;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (activity != null && activity.mTouchView == this) {
			activity.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
