package com.evnetra.htjy.android.activity.trade.htny;

import java.util.ArrayList;

/** Answer of a trade query: an empty errorMessage means success, data holds the rows. */
public class TradeResult {
	public String errorMessage = "";
	public ArrayList data = new ArrayList();
}
