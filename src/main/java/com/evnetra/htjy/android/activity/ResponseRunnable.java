package com.evnetra.htjy.android.activity;

import java.util.HashMap;

/** Callback for a request answered by the trade server. */
public abstract class ResponseRunnable {
	public abstract void whenSuccessResponseFromLoginQuote(HashMap<String, Object> data);
}
