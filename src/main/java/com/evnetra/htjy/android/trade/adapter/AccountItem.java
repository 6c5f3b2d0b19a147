/*
 * Builds and binds one saved-account row of the list hosted by LoginList, and wires the row's four
 * controls to the login, delete and password-change flows. Each flow first decides whether this
 * row is the active account: login state "1", with the same platform and environment numbers as
 * the trade callback's current login account. Non-active rows go to LoginCode through
 * LoginList.startActivityForResult with request code 1, 3 or 4. A name tap on the active row runs
 * loginAccount, which reads the pendingAction value set just before it. Most flows cast the
 * Context to LoginList, so it must be one.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.account.AccountDao;
import com.evnetra.htjy.android.activity.trade.htny.ChangePassword;
import com.evnetra.htjy.android.activity.trade.htny.LoginCode;
import com.evnetra.htjy.android.activity.trade.htny.LoginList;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.fund.request.LogoffHelper;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.DisplayUtil;

public class AccountItem implements ItemFactory {
	Context context;
	public LoginAccount account;
	private int itemWidth;
	private int itemHeight;
	private int sideWidth;
	private int itemPadding;
	Dialog dialog;
	private TradeDataManager appContext;

	public AccountItem(LoginAccount account, Context context) {
		this.context = context;
		this.account = account;
		// Sizes are converted once here and reused on every bind. The row width is 169 dp plus the
		// side width, and the side layout gets the side width alone. For example, if dpToPx
		// returns 338 and the side width is 120 px, the row is 458 px wide and the side layout 120
		// px.
		itemWidth = DisplayUtil.dpToPx(context, 169);
		itemHeight = DisplayUtil.dpToPx(context, 56);
		itemPadding = DisplayUtil.dpToPx(context, 17);
		sideWidth = DisplayUtil.getSideWidth(context);
		itemWidth = itemWidth + DisplayUtil.getSideWidth(context);
		appContext = TradeDataManager.getInstance(context);
	}

	public int getLayoutId() {
		return R.layout.loginlist_child_item_noclick_ny;
	}

	@Override
	public View getView(int position, View view, LayoutInflater inflater) {
		AccountViewHolder holder;
		// A recycled view is reused only when its tag is exactly an AccountViewHolder. Rows from
		// other item types have no tag or a different holder class, so they are inflated again
		// rather than cast wrongly.
		if (view == null || view.getTag() == null
				|| view.getTag().getClass() != AccountViewHolder.class) {
			holder = new AccountViewHolder();
			view = inflater.inflate(getLayoutId(), null);
			// The whole row is itemWidth by 56 dp, and p2 gives allLayout only the side width at
			// the same height.
			AbsListView.LayoutParams p1 = new AbsListView.LayoutParams(
					itemWidth, itemHeight);
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
					sideWidth, itemHeight);
			view.setLayoutParams(p1);
			holder.accountName = (TextView) view.findViewById(R.id.tv_username);
			holder.platformName = (TextView) view
					.findViewById(R.id.tv_platform);

			holder.allLayout = (RelativeLayout) view.findViewById(R.id.ll_all);
			holder.defaultButton = (ImageButton) view
					.findViewById(R.id.rb_default);
			holder.deleteButton = (Button) view.findViewById(R.id.bt_delete);
			holder.changePwdButton = (Button) view
					.findViewById(R.id.bt_changepwd);

			holder.allLayout.setLayoutParams(p2);
			holder.allLayout.setPadding(0, 0, 0, itemPadding);

			view.setTag(holder);
		} else {
			holder = (AccountViewHolder) view.getTag();
		}

		// Text and listeners are set on every bind, recycled views included, so each listener
		// captures this item's account rather than the one the view showed before.
		holder.accountName.setText(account.getUserName());

		holder.platformName
				.setText(appContext.getTradeCallback()
						.getLoginAccount()
						.getPlatformName(account.getPlatformNumber()));
		// The environment name is stored in the holder now, so the change-password flow can send
		// it without looking it up again.
		holder.envir = String.valueOf(appContext.getTradeCallback()
				.getLoginAccount()
				.getEnvirName(account.getPlatformNumber(),
						account.getEnvirNumber()));

		holder.defaultButton.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.quan_ny));
		holder.defaultButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Active test, repeated in every flow. getLoginState() must not be null, because
				// equals is called on it. For the active row this tap does nothing.
				if (account.getLoginState().equals("1")
						&& account.getPlatformNumber() == appContext
								.getTradeCallback().getLoginAccount()
								.getPlatformNumber()
						&& account.getEnvirNumber() == appContext
								.getTradeCallback().getLoginAccount()
								.getEnvirNumber()) {
				} else {
					// pendingAction 2 is recorded before leaving for LoginCode. It is the value
					// loginAccount would return from its background step.
					pendingAction = 2;
					Intent intent = new Intent(context, LoginCode.class);
					// The cast needs the hosting Context to be a LoginList; any other Context
					// throws ClassCastException when the button is tapped.
					LoginList loginList = (LoginList) context;
					intent.putExtra("userid", account.getUserName());
					intent.putExtra("pwd", account.getPassword());
					intent.putExtra("envirnumber", account.getEnvirNumber());
					intent.putExtra("platformnumber",
							account.getPlatformNumber());
					// The LoginCode result comes back to LoginList under request code 1. The name
					// tap uses 3 and the password flow 4, so the host can tell the three apart.
					loginList.startActivityForResult(intent, 1);
				}
			}
		});

		holder.accountName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (account.getLoginState().equals("1")
						&& account.getPlatformNumber() == appContext
								.getTradeCallback().getLoginAccount()
								.getPlatformNumber()
						&& account.getEnvirNumber() == appContext
								.getTradeCallback().getLoginAccount()
								.getEnvirNumber()) {
					// pendingAction must be 1 before loginAccount() runs, because the background
					// step returns it when the connection check gives null, and a non-zero result
					// leads to startRefreshTask.
					pendingAction = 1;
					loginAccount();
				} else {
					Intent intent = new Intent(context, LoginCode.class);
					LoginList loginList = (LoginList) context;
					intent.putExtra("userid", account.getUserName());
					intent.putExtra("pwd", account.getPassword());
					intent.putExtra("envirnumber", account.getEnvirNumber());
					intent.putExtra("platformnumber",
							account.getPlatformNumber());
					loginList.startActivityForResult(intent, 3);
				}
			}
		});

		holder.deleteButton.setOnClickListener(new OnClickListener() {
			// Removes the stored account, hides this row's delete and change-password buttons,
			// then has LoginList rebuild the list.
			private void showDeletedToast() {
				// The stored record is matched by user name plus the platform and environment
				// numbers, both converted to strings.
				new AccountDao(context).deleteAccount(account.getUserName(),
						account.getPlatformNumber() + "", account.getEnvirNumber() + "");
				StringBuffer sb = new StringBuffer();
				sb.append("已删除")
						.append(appContext
								.getTradeCallback()
								.getLoginAccount()
								.getEnvirName(account.getPlatformNumber(),
										account.getEnvirNumber()))
						.append("账号:").append(account.getUserName())
						.append(".");
				Toast.makeText(context, sb, Toast.LENGTH_SHORT).show();
				holder.changePwdButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				LoginList llist = (LoginList) context;
				llist.loadList();
			}

			@Override
			public void onClick(View v) {
				// The question reads the user name from the row's TextView, while the environment
				// name is looked up again from the account's numbers.
				StringBuffer sb = new StringBuffer();
				sb.append("你确定要删除")
						.append(appContext
								.getTradeCallback()
								.getLoginAccount()
								.getEnvirName(account.getPlatformNumber(),
										account.getEnvirNumber()))
						.append("账号:").append(holder.accountName.getText().toString())
						.append("吗?");
				// For a non-active account, confirming deletes it and reloads. For the active
				// account a second confirmation follows.
				DialogUtil.showConfirmDialog(context, "账号删除", sb.toString(), "确定",
						"取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								if (account.getLoginState().equals("1")
										&& account.getPlatformNumber() == appContext
												.getTradeCallback()
												.getLoginAccount()
												.getPlatformNumber()
										&& account.getEnvirNumber() == appContext
												.getTradeCallback()
												.getLoginAccount()
												.getEnvirNumber()) {
								} else {
									showDeletedToast();
									// Returning here skips the dismissal and the logoff steps
									// below, so a non-active account is removed without touching
									// the session.
									return;
								}
								// The first dialog is dismissed before the second confirmation
								// opens, so only one is on screen.
								dialog.dismiss();
								DialogUtil
										.showConfirmDialog(
												context,
												"账户已登录",
												"确定删除当前已登录账户?",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														// On the final confirmation the session is logged
														// off first. Then the record is removed and the list
														// reloaded, and logoffAndBroadcast runs last.
														LogoffHelper helper = new LogoffHelper(
																context);
														helper.logoff();
														showDeletedToast();
														LoginList llist = (LoginList) context;
														AccountDao dao = new AccountDao(
																context);
														if (dao.getAllAccounts() == null) {
															new LogoffHelper(context).logoffAndBroadcast();
														} else {
															new LogoffHelper(context).logoffAndBroadcast();
														}
													}
												});
							}
						},
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Cancelling only closes the dialog; nothing is deleted.
								dialog.dismiss();
							}
						});
			}
		});

		holder.changePwdButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChangePassword.class);
				// Only the active account goes straight to ChangePassword, carrying the
				// environment, platform and name this row shows. Any other account must first
				// switch through LoginCode after a confirmation.
				if (account.getLoginState().equals("1")
						&& account.getPlatformNumber() == appContext
								.getTradeCallback().getLoginAccount()
								.getPlatformNumber()
						&& account.getEnvirNumber() == appContext
								.getTradeCallback().getLoginAccount()
								.getEnvirNumber()) {
					intent.putExtra("envir", holder.envir);
					intent.putExtra("platform", holder.platformName.getText()
							.toString());
					intent.putExtra("name",
							holder.accountName.getText().toString());
					context.startActivity(intent);
				} else {
					DialogUtil.showConfirmDialog(context, "切换账户",
							"修改非登录账号密码需先切换账户,确定?",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(context,
											LoginCode.class);
									LoginList loginList = (LoginList) context;
									intent.putExtra("userid",
											account.getUserName());
									intent.putExtra("pwd",
											account.getPassword());
									intent.putExtra("envirnumber",
											account.getEnvirNumber());
									intent.putExtra("platformnumber",
											account.getPlatformNumber());
									// Request code 4 marks a switch started from the password
									// flow; this path sets no pendingAction.
									loginList.startActivityForResult(intent, 4);
								}
							});
				}
			}
		});

		return view;
	}

	/**
	 * Caches the row's child views plus the environment name computed at bind time. As a
	 * non-static inner class, each holder keeps a reference to the AccountItem that created it.
	 */
	class AccountViewHolder {
		TextView accountName;
		TextView platformName;
		String envir;
		RelativeLayout allLayout;
		Button deleteButton;
		ImageButton defaultButton;
		Button changePwdButton;
	}

	public void loginAccount() {
		// The active account is still logged in when its session answers; then its data is
		// reloaded and the trade home opens, as LoginList does for its rows.
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// A null from checkConnected() yields pendingAction; any other result yields 0.
				// pendingAction is read when the background step runs, so it holds whatever a tap
				// assigned last.
				return appContext.checkConnected() == null ? pendingAction : 0;
			}

			@Override
			protected void onPostExecute(Integer action) {
				// The Integer is unboxed here. 0 logs the account out through UiHelper, and 1 or 2
				// asks LoginList to refresh.
				if (action == 0) {
					UiHelper.logoutAccount(context);
				} else {
					((LoginList) context).startRefreshTask();
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Starts at 0 and is set to 1 or 2 by the taps above. loginAccount is only called after the
	 * name tap has set it to 1.
	 */
	int pendingAction;
}
