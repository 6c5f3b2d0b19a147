/*
 * Shows a full-screen confirm popup with a title, a message and two buttons over a translucent
 * dark background. Cancel only dismisses. The other button forwards its click to the listener
 * passed to the constructor, which decides whether to dismiss. Callers fill the texts through the
 * setters, which write straight into the inflated views.
 */
package com.dorvelor.mobileapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;

public class GeneralDialog extends PopupWindow {
    private Button btn_service, btn_cancel;
    private View mMenuView;
    private TextView tv_title, tv_con;

    /**
     * The layout is inflated without a parent, so its own root becomes the whole content view. The
     * window fills the screen, takes focus and uses the bottom animation style.
     */
    public GeneralDialog(Activity context, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_general, null);
        btn_service = (Button) mMenuView.findViewById(R.id.service);
        btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
        tv_title = (TextView) mMenuView.findViewById(R.id.text_title);
        tv_con = (TextView) mMenuView.findViewById(R.id.text_context);
        // 取消按钮
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });

        // 设置按钮监听
        btn_service.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom_myx);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }


    public void setContent(String content) {
        tv_con.setText(content);
    }

    /**
     * Changes only the label of the button wired to the caller's listener; the cancel button keeps
     * the text from the layout.
     */
    public void setRightButton(String content) {
        btn_service.setText(content);
    }
}
