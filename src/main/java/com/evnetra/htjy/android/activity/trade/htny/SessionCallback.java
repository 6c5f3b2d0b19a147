package com.evnetra.htjy.android.activity.trade.htny;

/** Entrances through which a query screen reaches the trade session. */
public interface SessionCallback {
	int ENTRANCE_TYPE_TY = 1;
}
