package com.evnetra.htjy.android.fund.request;

import android.content.Context;

/**
 * The transfer screen's client for the trade channel.
 */
public class ApiClient extends QuoteHelper {

	public ApiClient(Context context) {
		super(context);
	}
}
