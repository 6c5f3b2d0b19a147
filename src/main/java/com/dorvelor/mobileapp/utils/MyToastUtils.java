/*
 * Shows a long-duration toast whose text sits in a custom inflated layout, offset down from the
 * top of the screen by five eighths of the display height.
 */
package com.dorvelor.mobileapp.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvelor.mobileapp.R;

public class MyToastUtils {
    /**
     * Holds the toast's text view only while showToast builds the toast.
     */
    private static TextView mTextView;

    public static void showToast(Context context, String text) {
        View viewToast = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        mTextView = (TextView) viewToast.findViewById(R.id.message);
        mTextView.setText(text);
        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The multiply happens before the integer divide, so a height of 1600 gives a top offset
        // of 1000 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        //Toast.LENGTH_SHORT或Toast.LENGTH_LONG
        toastStart.setDuration(Toast.LENGTH_LONG);
        //setGravity用来设置Toast显示的位置，相当于xml中的android:gravity或android:layout_gravity
        toastStart.setGravity(Gravity.TOP, 0, height * 5 / 8);
        // The inflated layout replaces the toast's default view, so what appears is the text set
        // on its message view.
        toastStart.setView(viewToast);
        toastStart.show();
        mTextView = null;
    }
}
