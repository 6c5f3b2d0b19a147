/*
 * Builds one row of an account-switch list, showing a user name and a login label, with a distinct
 * background and no divider for the last row. Each getView call inflates a new view and ignores
 * the recycled one, so nothing carries over between binds.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.LoginAccount;

public class ChangeAccountItem implements ItemFactory {
	LoginAccount account;
	TradeDataManager appContext;
	private Context context;
	boolean isLastItem = false;

	public ChangeAccountItem(LoginAccount account, Context context,
			boolean isLastItem) {
		appContext = TradeDataManager.getInstance(context);
		this.account = account;
		this.context = context;
		this.isLastItem = isLastItem;
	}

	public int getLayoutId() {
		return R.layout.changeaccountpop_item_ny;
	}

	@Override
	public View getView(int position, View view, LayoutInflater inflater) {

		view = inflater.inflate(getLayoutId(), null);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		TextView login = (TextView) view.findViewById(R.id.tv_login);
		View devider = view.findViewById(R.id.devider);

		// isLastItem is fixed at construction, so the caller must know the row's place in the list
		// when it creates the item.
		if (isLastItem) {
			devider.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.change_account_bottom);
		} else {
			devider.setVisibility(View.VISIBLE);
			view.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}

		name.setText(account.getUserName());

		login.setText("登录");
		// The label changes only when the platform number, environment number and session user
		// name all match this account; another user on the same platform and environment keeps the
		// default label. The session user name must not be null, because equals is called on it.
		if (appContext.getTradeCallback().getLoginAccount().getPlatformNumber() == account
				.getPlatformNumber()
				&& appContext.getTradeCallback().getLoginAccount()
						.getEnvirNumber() == account.getEnvirNumber()
				&& appContext.getTradeCallback().getSession().getUserName()
						.equals(account.getUserName())) {
			login.setText("已登录");
		}
		return view;
	}

	public LoginAccount getAccount() {
		return account;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	};

}
