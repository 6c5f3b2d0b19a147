package com.evnetra.htjy.android.activity.trade.htny;

/** Receives the outcome of a request on the main thread. */
public abstract class ResultHandler {
	public abstract void handleSuccessMessage(Object obj);

	public abstract void handleErrorMessage(Object obj);
}
