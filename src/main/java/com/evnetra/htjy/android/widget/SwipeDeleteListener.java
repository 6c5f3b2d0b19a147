/*
 * Turns each row of a ListView into a swipeable item: dragging a row left slides it by
 * buttonsWidth to uncover a change-password button and a delete button, and one row at a time is
 * recorded as open. ACTION_DOWN finds the row under the finger and closes a different open row,
 * ACTION_MOVE moves the row with a horizontal drag clamped between -buttonsWidth and 0, and
 * ACTION_UP settles it open or closed by distance or fling speed. These events share state through
 * fields; the listener from createScrollListener turns swiping off while the list is being
 * dragged. An optional SwipeCallback hears opens and closes.
 */
package com.evnetra.htjy.android.widget;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.util.DisplayUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 滑动item显示删除按钮和修改密码按钮的触摸事件监听器
 */
public class SwipeDeleteListener implements
		android.view.View.OnTouchListener {

	/**
	 * Starts at 1 so the first touch reads the list width; values below 2 are treated as not yet
	 * measured.
	 */
	private int viewWidth = 1;

	private ListView listView;
	private SwipeCallback callback;
	/**
	 * Distance in pixels a row slides to reveal its buttons; an open row rests at x =
	 * -buttonsWidth.
	 */
	private float buttonsWidth;
	private boolean swipeDisabled;
	boolean isRevealed;
	private boolean isHorizontalScroll;
	// 打开的item位置
	private int openedPosition = -1;
	// 打开的item View
	private View openedItem;
	// 触碰的position
	private int touchedPosition = -1;
	// 触碰的view 可能是未打开的，有可能是已经打开的
	private LinearLayout touchedItem;
	/**
	 * Raw screen coordinates of ACTION_DOWN, used as the base for drag deltas.
	 */
	private float downX;
	private float downY;
	private int touchSlop;
	// 急速行动
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * Time for a full open or close, scaled from the platform's short animation time.
	 */
	private long animDuration;
	private VelocityTracker velocityTracker;
	private Button changePwdButton;
	private Button deleteButton;

	public SwipeDeleteListener(ListView listView, float buttonsWidth) {
		this(listView, buttonsWidth, null);
	}

	public SwipeDeleteListener(ListView listView, float buttonsWidth,
			SwipeCallback callback) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		this.touchSlop = vc.getScaledTouchSlop();
		this.minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		this.animDuration = listView.getContext().getResources()
				.getInteger(android.R.integer.config_shortAnimTime);
		// Example: a 200 ms short time, a 1080 px screen and 270 px buttons give 200 / 1080 * 270
		// = 50 ms, the pace at which a full-screen slide would take 200 ms.
		this.animDuration = (long) ((float) animDuration / DisplayUtil.getScreenWidth(listView.getContext()) * buttonsWidth);
		this.listView = listView;
		this.buttonsWidth = buttonsWidth;
		this.callback = callback;
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeDisabled = !enabled;
	}

	public AbsListView.OnScrollListener createScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Swiping is off only while the user is touch-scrolling the list; the fling and
				// idle states turn it back on.
				setSwipeEnabled(scrollState != SCROLL_STATE_TOUCH_SCROLL);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		};
	}

	/**
	 * 关闭已经打开的item
	 */
	private void animateClose() {
		// Duration is proportional to the remaining distance: at x = -135, with buttonsWidth 270
		// and animDuration 50, the close takes 25 ms. openedItem must be set, which only the open
		// branch of ACTION_UP does.
		long duration = (long) (Math.abs(ViewHelper.getX(openedItem))
				/ buttonsWidth * animDuration);
		ObjectAnimator animator = ObjectAnimator.ofFloat(openedItem, "x",
				0);
		animator.setDuration(duration);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Cleared only when the animation ends, so a touch during the close still sees the
				// row as open.
				openedPosition = -1;
				if (callback != null)
					callback.onClosed();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.start();
	}

	/**
	 * 打开点击的item
	 */
	private void animateOpen() {
		// Targets the touched row even when it was already open; in that case the row snaps back
		// to fully open.
		ObjectAnimator animator = ObjectAnimator.ofFloat(touchedItem, "x", -buttonsWidth);
		animator.setDuration(animDuration);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// On platforms before Honeycomb, both buttons are made visible explicitly once the
				// slide ends.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					deleteButton.setVisibility(View.VISIBLE);
					changePwdButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.start();
	}

	@SuppressLint("Recycle")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;

		if (viewWidth < 2) {
			viewWidth = listView.getWidth();
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			if (swipeDisabled)
				break;

			Rect rect = new Rect();
			int childCount = listView.getChildCount();
			int[] listViewCoords = new int[2];
			listView.getLocationOnScreen(listViewCoords);
			int x = (int) event.getRawX() - listViewCoords[0];
			// y is relative to the list's top on screen, the same space as each child's getTop and
			// getBottom.
			int y = (int) event.getRawY() - listViewCoords[1];

			for (int i = 0; i < childCount; i++) {
				View child = listView.getChildAt(i);
				// ll_123条目不可滑动，遇到时关闭已打开的item
				if (child.getId() == R.id.ll_123) {
					// When the scan passes an ll_123 child, an open row is closed even if that
					// child is not the one touched.
					if (openedPosition != -1) {
						animateClose();
					}
					continue;
				}
				child.getHitRect(rect);

				if (y >= child.getTop() && y <= child.getBottom()) {
					// The casts assume every other row is a LinearLayout holding both hidden
					// buttons.
					touchedItem = (LinearLayout) child;
					changePwdButton = (Button) child
							.findViewById(R.id.bt_changepwd_hide);
					deleteButton = (Button) child
							.findViewById(R.id.bt_delete_hide);
					// 保存当前点击条目的位置索引
					touchedPosition = i;

					// 点击了另一个条目：只关闭已打开的item
					if (touchedPosition != -1 && openedPosition != -1
							&& touchedPosition != openedPosition) {
						// Touching a different row only closes the open one. Returning false here
						// skips obtaining a tracker, so this gesture never moves the new row.
						// touchedPosition is an index among visible children, not an adapter
						// position.
						animateClose();
						return handled;
					}

					break;
				}
			}
			// 点击在条目上
			if (touchedItem != null) {
				downX = event.getRawX();
				downY = event.getRawY();
				// A tracker is obtained only when a row was found, and MOVE and UP do nothing
				// while it is null. isRevealed uses exact float equality with -buttonsWidth, so a
				// row left part-way counts as closed.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
				// 按下时判断点击的item是否已打开
				isRevealed = ViewHelper.getX(touchedItem) == -buttonsWidth;
			}

			// The down is forwarded so the list's own press and scroll handling still starts;
			// returning true makes later events of the gesture reach this listener.
			view.onTouchEvent(event);
			handled = true;
			break;
		}

		case MotionEvent.ACTION_UP: {
			if ((velocityTracker == null) || swipeDisabled)
				break;

			// Measured in raw screen pixels from the down position; a negative value means
			// leftward.
			float deltaX = event.getRawX() - downX;
			velocityTracker.addMovement(event);
			velocityTracker.computeCurrentVelocity(1000);
			float velX = Math.abs(velocityTracker.getXVelocity());
			float velY = Math.abs(velocityTracker.getYVelocity());
			// Example with buttonsWidth 270: a 140 px drag counts as a swipe by distance, while a
			// 100 px drag counts only if horizontal speed is within the platform fling range and
			// above vertical speed.
			boolean swiped;
			// 移动大于按钮宽度的一半
			if (Math.abs(deltaX) > buttonsWidth / 2)
				swiped = true;
			else {
				// 移动小于一半时看滑动速度
				swiped = minFlingVelocity <= velX && velX <= maxFlingVelocity
						&& velY < velX;
			}

			// Only a rightward release on an open row or a leftward release on a closed row
			// animates; in the other cases MOVE has already clamped the row to its resting x.
			if (isRevealed) {
				if (deltaX > 0f) {
					if (swiped) {
						animateClose();
					} else {
						// The drag was neither far nor fast enough, so the open row springs back
						// fully open.
						animateOpen();
					}
				}
			} else {
				if (deltaX < 0f) {
					if (swiped) {
						animateOpen();
						openedItem = touchedItem;
						// Open state is recorded as the animation starts, and onOpened fires at
						// once rather than at animation end.
						openedPosition = touchedPosition;

						if (callback != null)
							callback.onOpened();
					} else {
						// The drag was neither far nor fast enough, so the closed row slides back
						// to x = 0 without any callback.
						ObjectAnimator animator = ObjectAnimator.ofFloat(
								touchedItem, "x", 0);
						animator.setDuration(animDuration);
						animator.start();
					}
				}
			}

			// The tracker is returned to its pool and nulled, so MOVE and UP events before the
			// next DOWN are ignored.
			velocityTracker.recycle();
			velocityTracker = null;
			downX = 0f;
			downY = 0f;
			touchedItem = null;
			isHorizontalScroll = false;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			// Also skips when the touched view itself is an ll_123 row.
			if (velocityTracker == null || swipeDisabled
					|| view.getId() == R.id.ll_123)
				break;
			velocityTracker.addMovement(event);
			float deltaX = event.getRawX() - downX;
			float deltaY = event.getRawY() - downY;

			// Example with touchSlop 16: deltaX -40 and deltaY 15 pass, since 15 is under 40 / 2.
			// Once set, isHorizontalScroll stays true until UP.
			if (Math.abs(deltaX) > touchSlop
					&& Math.abs(deltaY) < Math.abs(deltaX) / 2) {
				isHorizontalScroll = true;
				// Keeps the list from intercepting the gesture for a vertical scroll; the
				// synthetic ACTION_CANCEL makes it drop its pending press, long press or scroll.
				listView.requestDisallowInterceptTouchEvent(true);
				MotionEvent cancelEvent = MotionEvent.obtain(event);
				cancelEvent
						.setAction(MotionEvent.ACTION_CANCEL
								| (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				listView.onTouchEvent(cancelEvent);
				cancelEvent.recycle();
			}

			if (isHorizontalScroll) {
				if (isRevealed) {
					// for right
					if (deltaX >= 0f) {
						// An open row dragged right follows the finger from -buttonsWidth, so
						// deltaX 100 with a width of 270 gives -170; past the full width it jumps
						// to 0. Leftward drags hold it at -buttonsWidth.
						if (deltaX > buttonsWidth)
							deltaX = 0f;
						else
							deltaX = -buttonsWidth + deltaX;
					} else {
						deltaX = -buttonsWidth;
					}
				} else {
					// for left
					if (deltaX <= 0f) {
						// A closed row dragged left follows the finger down to -buttonsWidth at
						// most; rightward drags keep it at 0.
						if (deltaX <= -buttonsWidth) {
							deltaX = -buttonsWidth;
						}
					} else {
						deltaX = 0f;
					}
				}
				// Sets the row's absolute x, not an offset from its current position.
				ViewHelper.setX(touchedItem, deltaX);
				handled = true;
			}
			break;
		}

		}
		return handled;
	}

	/**
	 * onOpened runs when ACTION_UP starts an open, and onClosed runs when a close animation ends.
	 */
	public interface SwipeCallback {
		public void onOpened();
		public void onClosed();
	}
}
