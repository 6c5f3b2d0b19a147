/*
 * Shows a full-screen popup with one remote image and a close button. The constructor inflates the
 * layout, loads the image from the given URL through the shared image loader with rounded corners
 * and caching, and routes taps on the image to the caller's listener. The close button only
 * dismisses; the caller decides what a tap on the image does and when to show the popup.
 */
package com.dorvelor.mobileapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ADDialog extends PopupWindow {
    private View mMenuView;
    private ImageView img_photo,img_cancel;
    /**
     * Static, so one options object is shared by every instance, and each constructor call builds
     * it again.
     */
    private static DisplayImageOptions options;

    /**
     * The window is MATCH_PARENT in both directions over a translucent dark background, so the
     * image sits on a dimmed screen. Focusable lets the popup take touches and the back key.
     */
    public ADDialog(Activity context, OnClickListener itemsOnClick, String url) {
        super(context);
        // The rounded displayer gets a corner radius of 28. Caching in memory and on disc lets a
        // repeated display of the same URL skip the network.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(28))
                .cacheOnDisc(true)
                .build();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_ad, null);
        img_photo = (ImageView) mMenuView.findViewById(R.id.dialog_ad_ad);
        img_cancel = (ImageView) mMenuView.findViewById(R.id.dialog_ad_close);
        img_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置按钮监听
        img_photo.setOnClickListener(itemsOnClick);

        // The request is issued during construction, before the popup is shown, so the caller
        // never has to start the load.
        ImageLoaderUtil.getInstance().displayImg(img_photo, url, options);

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

}
