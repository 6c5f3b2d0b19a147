/*
 * Scroll view that forwards its scroll position and touch down, up and cancel events to one
 * Callbacks object. As a Pullable, it tells a pull container whether it sits at the top or bottom.
 * Its touch interception follows each gesture's accumulated travel. A mostly horizontal gesture is
 * left to the children and clears canScroll, which blocks pull-down until a vertical move sets it
 * again.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dorvelor.mobileapp.utils.Pullable;

/**
 * A {@link android.widget.ScrollView} that informs its {@link com.dorvelor.mobileapp.view.ObservableScrollView.Callbacks} about changes
 * in the vertical scroll position.
 */
public
class ObservableScrollView extends ScrollView implements Pullable{

    /**
     * Scroll view that reports its scroll position, down and up or cancel events, and tells a pull
     * container when it sits at either end.
     */
    GestureDetector gestureDetector = new GestureDetector(new Yscroll());

    private Callbacks mCallbacks;
    //滑动距离及坐标
    private float xDistance, yDistance, xLast, yLast;
    /**
     * Shared between interception, the Yscroll listener and canPullDown. It starts true and
     * changes only as those two gesture paths judge direction.
     */
    private boolean canScroll ;
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
        canScroll = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Uses the masked action, so pointer index bits cannot hide a down or up. ScrollView still
        // handles every event afterwards.
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mCallbacks.onUpOrCancelMotionEvent();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }
    public void setCallbacks(Callbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public boolean canPullDown() {
        // True only at the very top, and only while the last judged gesture was not horizontal.
        if (getScrollY() == 0&&canScroll )
            return true;
        else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // Needs the single child to exist. With a child 1500 tall in an 800 tall view, pull-up is
        // allowed from a scroll of 700 onward. A child shorter than the view gives a negative
        // limit, so the result is then always true.
        if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
            return true;
        else
            return false;
    }


    /**
     * 上下滑动监听
     */
    class Yscroll extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Once false it stays false in this listener; only the intercept code sets it back to
            // true.
            if (canScroll) {
                // 纵向距离不小于横向距离时允许滑动
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            } else {
                //反之不可滑动
                canScroll = false;
            }
            return canScroll;
        }
    }

    /**
     * 准备拦截一个事件片段（down/move/up）。
     * 根据axisX和axisY的走向，来决定是否传递给子控件。
     * 横向走不拦截，纵向则交给父类处理。
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean bool = false;//其余的交给自己处理
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down resets the travel totals. It still falls through to
                // super.onInterceptTouchEvent, so ScrollView sees the start of the gesture.
                yDistance = xDistance = 0f;
                        xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Totals decide, not the latest step. After moves of (10, 2) and (1, 6), x is 11
                // and y is 8, so the gesture stays with the children. Returning here skips the
                // superclass, so ScrollView does not take over that move.
                if (xDistance > yDistance) {//若x走向大于y走向则不拦截并返回false
                    canScroll = false;
                    return bool;
                } else {
                    //反之进行父类方法的处理
                    canScroll = true;
                }
                break;
        }
        bool = super.onInterceptTouchEvent(ev);
        return bool;
    }

    public interface Callbacks {

        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();
    }
}
