// Stand-in for the modified FlycoTabLayout tab strip: a row of titles that selects pages of a ViewPager, underlines
// the selected one and shows unread dots. Unbound (setBind(false)), a click past page 3 (or past page 1 while
// setStatus(false)) goes to the ShowDialog with the show type instead, as LiveTextViewPager does for swipes.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class SlidingTabLayout extends LinearLayout {
    public interface ShowDialog {
        void show(String showType, int index);
    }

    private final Paint paint = new Paint();
    private ViewPager pager;
    private OnTabSelectListener listener;
    private ShowDialog showDialog;
    private boolean spaceEqual, bind = true, status = true, meet = true;
    private int underlineGravity = Gravity.BOTTOM, selectColor = Color.BLACK, unselectColor = Color.GRAY, selected;
    private String showType, userLv, liveRoomLv;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        pager = vp;
        if (vp.getAdapter() == null) {
            vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
        }
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> onTabClick(index));
            addView(tab, spaceEqual ? new LayoutParams(0, -1, 1f) : new LayoutParams(-2, -1));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(vp.getCurrentItem());
    }

    private void onTabClick(int index) {
        if (!bind && index > (status ? 3 : 1)) {
            if (showDialog != null) showDialog.show(showType, index);
            return;
        }
        if (pager.getCurrentItem() == index) {
            if (listener != null) listener.onTabReselect(index);
        } else {
            pager.setCurrentItem(index);
            if (listener != null) listener.onTabSelect(index);
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? selectColor : unselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected >= getChildCount()) return;
        int h = (int) (2 * getResources().getDisplayMetrics().density), top = underlineGravity == Gravity.TOP ? 0 : getHeight() - h;
        paint.setColor(selectColor);
        canvas.drawRect(getChildAt(selected).getLeft(), top, getChildAt(selected).getRight(), top + h, paint);
    }

    public void showDot(int index) {
        if (index >= getChildCount()) return;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        dot.setBounds(0, 0, size, size);
        ((TextView) getChildAt(index)).setCompoundDrawables(null, null, dot, null);
    }

    public void hideMsg(int index) {
        if (index < getChildCount()) ((TextView) getChildAt(index)).setCompoundDrawables(null, null, null, null);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setShowDialog(ShowDialog showDialog) {
        this.showDialog = showDialog;
    }

    public void setTabSpaceEqual(boolean spaceEqual) {
        this.spaceEqual = spaceEqual;
    }

    public void setUnderlineGravity(int gravity) {
        underlineGravity = gravity;
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setMeet(boolean meet) {
        this.meet = meet;
    }

    public void setUserLv(String userLv) {
        this.userLv = userLv;
    }

    public void setLiveRoomLv(String liveRoomLv) {
        this.liveRoomLv = liveRoomLv;
    }
}
