/*
 * Horizontal pull-to-refresh container around a plain LinearLayout. Its start-side pull is ready
 * only while the public min field is 0, and its end-side pull is never ready.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;

/**
 * 自定义横向刷新
 */
public class PullToRefreshLinerLayout extends PullToRefreshBase<LinearLayout> {

	public int min = 1;

	public PullToRefreshLinerLayout(Context context) {
		super(context);
	}

	public PullToRefreshLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMode(Mode.BOTH);

	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
		// Gives the inner layout the viewpager id, so lookups by that id find this LinearLayout.
		LinearLayout viewPager = new LinearLayout(context, attrs);
		viewPager.setId(R.id.viewpager);
		return viewPager;
	}

	@Override
	protected boolean isReadyForPullStart() {
		LinearLayout mRefreshableView = getRefreshableView();
		// Only min decides readiness. Callers must set it to 0 through setMin to let a start pull
		// begin; the default of 1 blocks it.
		return min==0;
	}

	public void setMin(int min) {
		this.min = min;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return false;
	}
}
