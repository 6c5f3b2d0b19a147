package com.mr.Aser.slidingmenu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A content view over a menu view behind it. Showing the menu slides the content to the right so
 * that behindOffset px of it stay in sight; toggling slides it back. It opens only by call (no
 * drag gesture).
 */
public class SlidingMenu extends FrameLayout {
	private View menu;
	private View content;
	private int behindOffset;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View v) {
		if (menu != null) {
			removeView(menu);
		}
		menu = v;
		menu.setVisibility(showing ? VISIBLE : GONE);
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	/** The content casts a shadow of this many px onto the menu. */
	public void setShadowWidth(int px) {
		if (content != null) {
			content.setElevation(px);
		}
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** Only TOUCHMODE_NONE (2) is used: the menu does not open by dragging. */
	public void setTouchModeAbove(int mode) {
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void showMenu() {
		showing = true;
		if (menu != null) {
			menu.setVisibility(VISIBLE);
		}
		if (content != null) {
			content.setTranslationX(Math.max(getWidth() - behindOffset, 0));
		}
	}

	private void showContent() {
		showing = false;
		if (content != null) {
			content.setTranslationX(0);
		}
		if (menu != null) {
			menu.setVisibility(GONE);
		}
	}

	public void toggle() {
		if (showing) {
			showContent();
		} else {
			showMenu();
		}
	}
}
