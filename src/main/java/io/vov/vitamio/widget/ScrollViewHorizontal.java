/*
 * A horizontal LinearLayout whose content is dragged sideways by a GestureDetector and animated by
 * a Scroller. Touches are taken from the children only while the view is scrolled away from 0 and
 * the press lands on the still-visible part of the first child. The detector's onScroll then
 * shifts scrollX by each drag distance. moveToIndex and reSetPosition start a 500 ms Scroller, and
 * computeScroll walks scrollX along it frame by frame.
 */
package io.vov.vitamio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollViewHorizontal extends LinearLayout {

    private GestureDetector detector;
    private Scroller scroller;  //滑动控制器
    private ViewGroup.LayoutParams layout_visibleParams;

    public ScrollViewHorizontal(Context context) {
        super(context);
        init();
    }

    @SuppressLint("NewApi")
    public ScrollViewHorizontal(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        detector = new GestureDetector(getContext(), new MySimpleOnGestureListener());
    }

    public ScrollViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    int startX = 0;
    int stattY = 0;

    @SuppressLint("NewApi")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = false;
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Feeding the down event here gives the detector the start of the gesture, so the
                // moves later passed through onTouchEvent can be turned into onScroll calls.
                detector.onTouchEvent(ev);
                //记录按下时的横坐标
                startX = (int)ev.getX();
                stattY = (int) ev.getY();

                // Needs at least one child; its layout width is kept for the ACTION_MOVE checks of
                // the same gesture.
                layout_visibleParams = this.getChildAt(0).getLayoutParams(); // 第一个子视图的布局参数

                //如果位移是0（最前面）或者手指处于区域中间（按下的位置不在左右两边的范围内），不拦截点击事件
                if(getScrollX() ==0
                        || (startX>=(layout_visibleParams.width-getScrollX()))){
                    intercept = false;
                }else{
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                //移动时的横纵坐标
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                //计算横纵坐标的差值
                int diffX = endX - startX;
                int diffY = endY - stattY;
                //按下位置在左侧可见区域之外时，不拦截
                if(getScrollX() != 0 && (startX>(layout_visibleParams.width-getScrollX()))){
                    return false;
                }else if(getScrollX() ==0){
                    //未滑动时不拦截
                    return false;
                }
                else if(getScrollX() !=0 && startX < layout_visibleParams.width-getScrollX() ){
                    intercept = true;
                }else{
                    intercept = false;

                }

                break;

        }
        return intercept ? intercept: super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if(null != scroller){
            //判断 Scroller 是否执行完毕
            if(scroller.computeScrollOffset()){

                //平滑滚动时 当前的位移
                int currentScorllX = scroller.getCurrX();
                scrollTo(currentScorllX,0);
                invalidate();
            }else{
                //设置最终位置
                scrollTo(scroller.getCurrX(),0);
                // Dropping the Scroller makes later computeScroll calls do nothing until a new
                // animation starts.
                scroller = null;
            }
        }
        super.computeScroll();
    }

    /**
     * 平滑滚动三分之一的视图宽度
     *
     */
    public void moveToIndex(){

        // The third argument of startScroll is a distance, so this moves by a third of the width
        // from wherever the view is; for example, width 900 and scrollX 100 ends at 400.
        int toX = this.getWidth()/3;
        int currentScorllX = getScrollX();
        //将 Scroller 的开始位置指定为当前位置
        scroller = new Scroller(getContext());

        scroller.startScroll(currentScorllX,0,toX,0,500);    //执行平滑滚动
        invalidate();
    }

    /**
     * 平滑滚动回起始位置
     *
     */
    public void reSetPosition(){

        int currentScorllX = getScrollX();

        int index = 0;
        //将 Scroller 的开始位置指定为当前位置
        scroller = new Scroller(getContext());

        // With index 0 the distance is -scrollX, so the animation always ends at scrollX 0.
        scroller.startScroll(currentScorllX,0,this.getWidth()*index -getScrollX(),0,500);    //执行平滑滚动
        invalidate();
    }


    /**
     * 手势监听类
     *
     */
    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            //scroll的时候相应屏幕的滚动
            scrollBy((int)distanceX, 0);

            return true;
        }
    }
}
