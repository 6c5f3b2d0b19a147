package com.evnetra.htjy.android.exception;

import android.app.Activity;

import com.evnetra.htjy.android.util.DialogUtil;

/**
 * Shows a refused request's message on the screen that sent it.
 */
public class ExceptionHandler {

	public void handleException(Activity activity, TransactionException e) {
		DialogUtil.showMessage(activity, e.getMessage());
	}
}
