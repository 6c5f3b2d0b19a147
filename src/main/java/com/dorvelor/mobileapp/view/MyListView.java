package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that shows all its rows at full height, for use inside a scrolling parent.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/**
	 * Height of all rows plus dividers, measured from the adapter.
	 */
	public int getRealHeight() {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, this);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		return height + getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	}
}
