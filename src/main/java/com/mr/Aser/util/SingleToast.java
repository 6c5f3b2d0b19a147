/*
 * Reuses one static Toast for every call, so a new message replaces the shown one instead of
 * queuing another.
 */
package com.mr.Aser.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 把Toast封装成一个工具类，在调用处只需要这样写SingleToast.makeText(xxx,xxx,xxx)就能弹出一个Toast
 *
 */
public class SingleToast {
	private static View currentView;
	private static Toast toast;

	private SingleToast() {
	}
	// 定义一个方法，直接让外部的Activity调用
	public static void makeText(Context context, String text, int duringTime) {
 		// The static toast keeps the first context passed in for as long as the class is loaded.
 		if (toast == null) {
			toast = new Toast(context);
		}
 		// A Toast made with new has no view, and setText needs one, so a view is borrowed from a
 		// standard toast.
 		currentView = Toast.makeText(context, "",Toast.LENGTH_SHORT).getView();
		toast.setView(currentView);
		toast.setText(text);
		toast.setDuration(duringTime);

		toast.show();
	}
}
