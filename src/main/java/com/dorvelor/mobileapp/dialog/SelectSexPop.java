/*
 * Shows a bottom popup with two choices whose clicks both go to one caller-supplied listener. That
 * listener receives the tapped view and must dismiss the popup itself. The popup spans the screen
 * width with a wrap-content height over a translucent background. A touch listener on the root
 * view closes it when the user lifts a finger above the choice panel.
 */
package com.dorvelor.mobileapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;

public class SelectSexPop extends PopupWindow {
	private View mMenuView;

	public SelectSexPop(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.sex_dialog, null);
		
		TextView boy = (TextView) mMenuView.findViewById(R.id.boy);
		TextView girl = (TextView) mMenuView.findViewById(R.id.girl);

		// 设置按钮监听
		boy.setOnClickListener(itemsOnClick);
		girl.setOnClickListener(itemsOnClick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom_myx);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Top of the panel in the root view's coordinates, the same frame as event.getY().
				// With a top of 600, lifting at y=300 dismisses, while lifting at y=700 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				// Consumes every touch that reaches the root, so only a finger lifted above the
				// panel has an effect here. Taps on the two choices are still handled by their own
				// click listeners.
				return true;
			}
		});
		
	}

}
