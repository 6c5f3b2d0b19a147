// Stand-in for Android-PullToRefresh's base: wraps a refreshable view; a pull from its start (or, in Mode.BOTH, its
// end) longer than 40dp shows the header (footer) and calls the listener, until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { PULL_FROM_START, BOTH }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final FrameLayout headerBox, footerBox;
    private final int slop, distance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float downPos;
    private int pull;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        distance = (int) (40 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(-1, -1, 1f));
        headerBox = new FrameLayout(context);
        footerBox = new FrameLayout(context);
        setHeaderLayout(indicator(context));
        setFooterLayout(indicator(context));
        addIndicators(headerBox, footerBox);
    }

    private static View indicator(Context context) {
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setGravity(android.view.Gravity.CENTER);
        text.setPadding(16, 16, 16, 16);
        return text;
    }

    /** Places the header before and the footer after the refreshable view. */
    protected void addIndicators(View header, View footer) {
        super.addView(header, 0, new LayoutParams(-2, -2));
        super.addView(footer, -1, new LayoutParams(-2, -2));
    }

    /** Children given in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setHeaderLayout(View header) {
        show(headerBox, header);
    }

    public void setFooterLayout(View footer) {
        show(footerBox, footer);
    }

    private void show(FrameLayout box, View indicator) {
        box.removeAllViews();
        box.addView(indicator);
        indicator.setVisibility(GONE);
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerBox.getChildAt(0).setVisibility(GONE);
        footerBox.getChildAt(0).setVisibility(GONE);
    }

    private void track(MotionEvent ev) {
        float pos = getOrientation() == VERTICAL ? ev.getY() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos;
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && !refreshing) {
                    if (pos - downPos > slop && isReadyForPullStart()) pull = 1;
                    else if (downPos - pos > slop && mode == Mode.BOTH && isReadyForPullEnd()) pull = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull != 0 && (pos - downPos) * pull >= distance) refresh(pull > 0);
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? headerBox : footerBox).getChildAt(0).setVisibility(VISIBLE);
        if (listener == null) return;
        if (fromStart) listener.onPullDownToRefresh(this);
        else listener.onPullUpToRefresh(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }
}
