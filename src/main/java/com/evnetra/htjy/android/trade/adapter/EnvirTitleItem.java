/*
 * Builds a title row showing the environment name resolved from the given account's platform and
 * environment numbers.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.LoginAccount;

public class EnvirTitleItem implements ItemFactory {
	Context context;
	LoginAccount account;
	private TradeDataManager appContext;
	
	public EnvirTitleItem(LoginAccount account, Context context)
	{
		this.context = context;
		this.account =account;
		appContext = TradeDataManager.getInstance(context);
	}

	public int getLayoutId() {
		return R.layout.loginlist_envirtitle_ny;
	}

	@Override
	public View getView(int position, View view, LayoutInflater inflater) {
		// A new view is inflated on every call. The text comes from the current login account's
		// lookup, keyed by this item's numbers.
		view = inflater.inflate(getLayoutId(), null);
		TextView envir = (TextView) view.findViewById(R.id.tv_loginlist_envirttitle);
		envir.setText(appContext.getTradeCallback().getLoginAccount().getEnvirName(account.getPlatformNumber(),account.getEnvirNumber()));
		return view;
	}
	
}
