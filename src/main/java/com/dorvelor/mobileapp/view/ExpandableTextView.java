package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;

/**
 * Text that shows its first lines collapsed, with a time and a 展开 / 收起 toggle below it. The
 * collapsed state of each list position is kept in the caller's SparseBooleanArray.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private static final int COLLAPSED_LINES = 3;
	private final TextView content, time, toggle;
	private SparseBooleanArray collapsedStatus;
	private int position;
	private boolean collapsed = true;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		content = new TextView(context);
		addView(content);
		LinearLayout row = new LinearLayout(context);
		time = new TextView(context);
		time.setTextColor(getResources().getColor(R.color.gray));
		row.addView(time, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		toggle = new TextView(context);
		toggle.setTextColor(getResources().getColor(R.color.red));
		toggle.setGravity(Gravity.RIGHT);
		toggle.setOnClickListener(this);
		row.addView(toggle);
		addView(row);
	}

	public void setText(CharSequence text, String timeText, SparseBooleanArray collapsedStatus, int position) {
		this.collapsedStatus = collapsedStatus;
		this.position = position;
		collapsed = collapsedStatus.get(position, true);
		content.setText(text);
		time.setText(timeText);
		show();
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		if (collapsedStatus != null) {
			collapsedStatus.put(position, collapsed);
		}
		show();
	}

	private void show() {
		content.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
		toggle.setText(collapsed ? "展开" : "收起");
	}
}
