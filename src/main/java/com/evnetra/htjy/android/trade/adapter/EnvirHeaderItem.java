/*
 * Builds a header row that names the environment for the given account's platform and environment
 * numbers. It carries an add control that hands off to UiHelper.logoutAccount with the stored
 * Context.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.ui.helper.UiHelper;

public class EnvirHeaderItem implements ItemFactory {
	private Context context;
	private LoginAccount account;
	private TradeDataManager appContext;

	public EnvirHeaderItem(LoginAccount account, Context context) {
		this.context = context;
		this.account = account;
		appContext = TradeDataManager.getInstance(context);
	}

	public int getLayoutId() {
		return R.layout.changeaccountpop_itemtitle_ny;
	}

	@Override
	public View getView(int position, View view, LayoutInflater inflater) {
		// A fresh view is inflated on every call and the recycled view is ignored, so no holder or
		// tag is involved.
		view = inflater.inflate(getLayoutId(), null);
		TextView envir = (TextView) view.findViewById(R.id.tv_envir);
		TextView add = (TextView) view.findViewById(R.id.tv_add);
		// The name is resolved through the current login account's lookup, but with this item's
		// own platform and environment numbers.
		envir.setText(appContext
				.getTradeCallback()
				.getLoginAccount()
				.getEnvirName(account.getPlatformNumber(),
						account.getEnvirNumber()));
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UiHelper.logoutAccount(context);
			}
		});
		return view;
	}

}
