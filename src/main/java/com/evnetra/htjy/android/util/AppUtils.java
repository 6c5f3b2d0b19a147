package com.evnetra.htjy.android.util;

import android.app.Activity;

import com.evnetra.htjy.android.exception.ExceptionHandler;

/**
 * The SDK's application-wide services, as a screen reaches them.
 */
public class AppUtils {
	private static final AppUtils application = new AppUtils();
	private final ExceptionHandler exceptionHandler = new ExceptionHandler();

	public static AppUtils getApplication(Activity activity) {
		return application;
	}

	public ExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}
}
