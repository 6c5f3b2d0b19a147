/*
 * Callbacks a scrollable view reports to: scroll position changes, touch down, and touch up or
 * cancel.
 */
package com.dorvelor.mobileapp.ObservableScrollView;

public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
    void onDownMotionEvent();
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
