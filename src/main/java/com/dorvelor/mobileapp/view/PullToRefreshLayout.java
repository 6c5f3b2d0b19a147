package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.utils.Pullable;

/**
 * Holds one content view. Pulling the content down past the header's height and letting go calls
 * onRefresh; pulling it up past the footer's height calls onLoadMore. The pulled state stays until
 * refreshFinish or loadmoreFinish shows the result (0 succeeded, anything else failed) and then
 * lets the content spring back.
 */
public class PullToRefreshLayout extends RelativeLayout {
	public static final int SUCCEED = 0;
	private static final int INIT = 0, REFRESHING = 1, LOADING = 2;
	private final int tipHeight;
	private OnRefreshListener listener;
	private TextView header, footer;
	private View content;
	private int state = INIT;
	private float lastY, pulled;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		tipHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		header = tip();
		footer = tip();
	}

	private TextView tip() {
		TextView tip = new TextView(getContext());
		tip.setGravity(Gravity.CENTER);
		addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, tipHeight));
		return tip;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		int offset = (int) pulled, width = r - l, height = b - t;
		content.layout(0, offset, width, offset + height);
		header.layout(0, offset - tipHeight, width, offset);
		footer.layout(0, offset + height, width, offset + height + tipHeight);
	}

	private boolean canPullDown() {
		return content instanceof Pullable ? ((Pullable) content).canPullDown() : !content.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		return content instanceof Pullable ? ((Pullable) content).canPullUp() : !content.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (content == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = (ev.getY() - lastY) / 2;
				lastY = ev.getY();
				if (state == INIT && (pulled > 0 || (pulled == 0 && dy > 0 && canPullDown()))) {
					pulled = Math.max(0, pulled + dy);
					header.setText(pulled >= tipHeight ? "释放立即刷新" : "下拉刷新");
				} else if (state == INIT && (pulled < 0 || (pulled == 0 && dy < 0 && canPullUp()))) {
					pulled = Math.min(0, pulled + dy);
					footer.setText(-pulled >= tipHeight ? "释放立即加载" : "上拉加载更多");
				} else {
					break;
				}
				requestLayout();
				if (pulled != 0) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == INIT && pulled >= tipHeight) {
					start(REFRESHING, tipHeight, header, "正在刷新...");
					listener.onRefresh(this);
				} else if (state == INIT && -pulled >= tipHeight) {
					start(LOADING, -tipHeight, footer, "正在加载...");
					listener.onLoadMore(this);
				} else if (state == INIT) {
					pulled = 0;
					requestLayout();
				}
				break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	private void start(int newState, float hold, TextView tip, String text) {
		state = newState;
		pulled = hold;
		tip.setText(text);
		requestLayout();
	}

	public void refreshFinish(int refreshResult) {
		finish(header, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
	}

	public void loadmoreFinish(int loadResult) {
		finish(footer, loadResult == SUCCEED ? "加载成功" : "加载失败");
	}

	/**
	 * Shows the result for a moment, then returns the content to rest so a new pull can start.
	 */
	private void finish(TextView tip, String text) {
		if (tip == null) {
			return;
		}
		tip.setText(text);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				state = INIT;
				pulled = 0;
				requestLayout();
			}
		}, 1000);
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
