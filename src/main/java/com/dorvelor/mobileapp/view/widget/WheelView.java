package com.dorvelor.mobileapp.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvelor.mobileapp.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items: the middle row is the current item, a drag turns the wheel one
 * row per item height and the changing listeners hear every change of the current item.
 */
public class WheelView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final int itemHeight;
	private WheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private boolean cyclic;
	private float offset, lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(0x22000000);
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		int count = count();
		for (int i = -visibleItems / 2 - 1; count > 0 && i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				int steps = (int) (offset / itemHeight);
				if (steps != 0) {
					setCurrentItem(currentItem - steps);
					offset -= steps * itemHeight;
				}
				if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count() - 1 && offset < 0))) {
					offset = 0;
				}
				invalidate();
				break;
			default:
				offset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
