package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that can show its spinner without a swipe; the caller loads the data itself.
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

	public AutoSwipeRefreshLayout(Context context) {
		super(context);
	}

	public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void autoRefresh() {
		setRefreshing(true);
	}
}
