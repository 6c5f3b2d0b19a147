/*
 * ViewPager whose paging can be switched off and which, at one page position, watches left swipes
 * in dispatchTouchEvent to fire a ShowAnthor callback once per gesture. With isBind true, which is
 * the default, every event passes straight through. Otherwise isStatus chooses whether the watch
 * runs at position 3 or 1, and both branches apply the same rules. ACTION_DOWN records the start
 * point and resets the flags, ACTION_MOVE consumes small or already handled moves, and ACTION_UP
 * re-arms the callback. setCurrentItem(int) jumps without animation.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.dorvelor.mobileapp.utils.DensityUtil;

public class LiveTextViewPager extends ViewPager {
	private boolean isCanScroll = true;

	/**
	 * Static, so it is shared by all instances; set true on each down and false once a left swipe
	 * is recognised, letting other code tell a tap from a swipe.
	 */
	public static boolean ClickStatus = true;

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	private  boolean isLeftScrolls = true;
	private String showType;

	public void setStatus(boolean isStatus) {
		this.isStatus = isStatus;
	}

	private String userLv;

	public void setUserLv(String userLv) {
		this.userLv = userLv;
	}

	public void setLiveRoomLv(String liveRoomLv) {
		this.liveRoomLv = liveRoomLv;
	}

	private String liveRoomLv;

	public LiveTextViewPager(Context context) {
		super(context);
	}

	public LiveTextViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private VelocityTracker vTracker = null;
	/**
	 * 设置其是否能滑动换页
	 *
	 * @param isCanScroll
	 *            false 不能换页， true 可以滑动换页
	 */
	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When scrolling is off, both touch handlers return false, so the pager neither pages nor
		// intercepts and its children still get touches.
		return isCanScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}


	float motionValue;
	float motionValueY;
	boolean status = true;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isBind) {
			return super.dispatchTouchEvent(ev);
		}
		if (isStatus) {
			if(Postions==3){
				switch (ev.getAction()) {
					case MotionEvent.ACTION_MOVE:
						motionValue = ev.getX() - beforeX;
						motionValueY = ev.getY() - beforeY;
						// Moves still inside the dead zone, horizontal between -100 and 20 px and
						// vertical within YSIZE, are consumed without reaching the pager, as are
						// all moves after a left swipe was handled in this gesture.
						if((motionValue > -100&&motionValue<20)&&(motionValueY< YSIZE &&motionValueY>-YSIZE)) {
							return true;
						}else if(isLeftScrolls){
							return true;
						}
						if(Math.abs(motionValueY)<Math.abs(motionValue)){
							if (motionValueY < YSIZE && motionValueY > -YSIZE) {
								//向左滑动
								if (motionValue < 0) {//向左
									ClickStatus=false;
									isLeftScrolls=true;
									if (status) {
										if (isBind) {
											if (showAnthor != null) {
												showAnthor.show(showType);
											}
										}else {
											if (Postions>=1&&Postions<4) {
												if (showAnthor != null) {
													showAnthor.show(showType);
												}
											}else {
												if (showAnthor != null) {
													showAnthor.show("3");
												}
											}
										}
										status = false;
									}
									return true;
								}
								// A rightward move of 20 px or more moves the reference point, so
								// later deltas are measured from here.
								beforeX= ev.getX();
								beforeY=ev.getY();
							}else {
								// Mostly vertical moves past YSIZE are still consumed while both
								// deltas stay under 100 px.
								if(Math.abs(motionValue)<100&&Math.abs(motionValueY)<100){
									return true;
								}
							}
						}
						break;
					case MotionEvent.ACTION_DOWN:
						beforeX= ev.getX();
						beforeY=ev.getY();
						ClickStatus=true;
						isLeftScrolls=false;
						break;
					case MotionEvent.ACTION_UP:
						status = true;
						break;
				}
			}
			return super.dispatchTouchEvent(ev);
		}else {
			if(Postions==1){
				switch (ev.getAction()) {
					case MotionEvent.ACTION_MOVE:
						motionValue = ev.getX() - beforeX;
						motionValueY = ev.getY() - beforeY;
						if((motionValue > -100&&motionValue<20)&&(motionValueY< YSIZE &&motionValueY>-YSIZE)) {
							return true;
						}else if(isLeftScrolls){
							return true;
						}
						if(Math.abs(motionValueY)<Math.abs(motionValue)){
							if (motionValueY < YSIZE && motionValueY > -YSIZE) {
								//向左滑动
								if (motionValue < 0) {//向左
									ClickStatus=false;
									isLeftScrolls=true;
									if (status) {
										if (isBind) {
											if (showAnthor != null) {
												showAnthor.show(showType);
											}
										}else {
											if (Postions>=1&&Postions<4) {
												if (showAnthor != null) {
													showAnthor.show(showType);
												}
											}else {
												if (showAnthor != null) {
													showAnthor.show("3");
												}
											}
										}
										status = false;
									}
									return true;
								}
								beforeX= ev.getX();
								beforeY=ev.getY();
							}else {
								if(Math.abs(motionValue)<100&&Math.abs(motionValueY)<100){
									return true;
								}
							}
						}
						break;
					case MotionEvent.ACTION_DOWN:
						beforeX= ev.getX();
						beforeY=ev.getY();
						ClickStatus=true;
						isLeftScrolls=false;
						break;
					case MotionEvent.ACTION_UP:
						status = true;
						break;
				}
			}
			return super.dispatchTouchEvent(ev);
		}
	}
	int Postions;

	public void setPostion(int postion) {
		this.Postions = postion;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		// The single-argument form always jumps without animation.
		super.setCurrentItem(item, false);
	}
	public interface ShowAnthor {
		public void show(String type);
	}
	ShowAnthor showAnthor;

	public void setShowAnthor(ShowAnthor dialog) {
		this.showAnthor = dialog;
	}

	/**
	 * Field initializers run after super(context), so getContext() is already set when these pixel
	 * sizes are computed.
	 */
	int YSIZE = DensityUtil.dip2px(getContext(),40);
	int YHIGHT = DensityUtil.dip2px(getContext(),2);
	private float beforeX,beforeY,downX,downY;
	GestureDetector gestureDetector;
	private boolean isStatus=true;
	private boolean isBind = true;
	private boolean enabled = false;
}
