package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;

/**
 * ViewPager whose height follows the content height that each page reports through calculate.
 */
public class CustomPager extends ViewPager {
	private final SparseIntArray heights = new SparseIntArray();

	public CustomPager(Context context) {
		this(context, null);
	}

	public CustomPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				requestLayout();
			}
		});
	}

	/**
	 * Stores the content height of a page, counted from 1; the pager takes it while that page is shown.
	 */
	public void calculate(int page, int height) {
		heights.put(page, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = heights.get(getCurrentItem() + 1, -1);
		if (height >= 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
