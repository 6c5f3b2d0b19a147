/*
 * ViewPager whose height is set to the first child's height plus the natural height of the current
 * fragment's view plus 10dp. onMeasure first measures normally to get child sizes, then measures
 * again with that sum as an AT_MOST height limit.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CustomViewPager extends ViewPager {

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CustomViewPager(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 高度取第一个child与当前Fragment的高度之和
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		boolean wrap_content = mode == MeasureSpec.AT_MOST;
		View child = this.getChildAt(0);
		int width = getMeasuredWidth();
		int h0 = child.getMeasuredHeight();
		int widthMeasureSpec2;
		// Under wrap_content the width is pinned exactly to the width measured in the first pass.
		if (wrap_content) {
			widthMeasureSpec2=MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}else{
			widthMeasureSpec2 = widthMeasureSpec;
		}
		// Requires at least one child and an adapter whose instantiateItem returns a Fragment;
		// with h0 100 px, h1 400 px and density 2, the limit is 100 + 400 + 20 = 520 px.
		View child1 = ((Fragment) getAdapter().instantiateItem(this,
				getCurrentItem())).getView();
		int h1 = measureFragment(child1);
		int h = h0 + h1+(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(h,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec2, heightMeasureSpec2);
	}

	public int measureFragment(View view) {
		int h = 0;
		if (view != null) {
			// Zero specs are UNSPECIFIED, so the view reports its natural size.
			view.measure(0, 0);
			h = view.getMeasuredHeight();
		}
		return h;
	}

}
