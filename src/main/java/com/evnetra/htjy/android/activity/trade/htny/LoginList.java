/*
 * Lists saved login accounts grouped by environment and, when one is tapped, checks and then
 * refreshes the trade session. loadList rebuilds items from HoldingGroups: each group gets an
 * EnvirTitleItem header followed by one row per account. The row is an AccountItem when the intent
 * action is "MAINTAB" and a LoginListItemFactory otherwise. A tap on a status "1" account that
 * matches the current session's platform and environment runs LoginTask. On success, the
 * autoSelect, multiSelect and showAll flags decide whether to return RESULT_OK or run RefreshTask,
 * which opens TradeActivity or returns to the caller. Other account taps go to
 * UiHelper.logoutAccount.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.ItemAdapter;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.trade.adapter.AccountItem;
import com.evnetra.htjy.android.trade.adapter.EnvirTitleItem;
import com.evnetra.htjy.android.trade.adapter.HoldingGroups;
import com.evnetra.htjy.android.trade.adapter.ItemFactory;
import com.evnetra.htjy.android.trade.adapter.LoginListItemFactory;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.DisplayUtil;
import com.evnetra.htjy.android.widget.SwipeDeleteListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginList extends SessionActivity
{
	public Dialog dialog;
	public ImageView addButton;
	public ImageButton backButton;
	/**
	 * When false, onBackPressed ignores the key entirely.
	 */
	public boolean backEnabled = true;
	/**
	 * Checked first after a successful LoginTask. When set, the launching intent must carry a
	 * numeric "next" string extra.
	 */
	public boolean autoSelect = false;
	/**
	 * The flags are tested in the order autoSelect, multiSelect, showAll, and only the first true
	 * one acts. If all three are false, a successful login does nothing further.
	 */
	public boolean multiSelect = false;
	public boolean showAll = true;
	Boolean hasLoaded = false;
	ItemAdapter adapter;
	ListView listView;
	ArrayList<ItemFactory> items;
	Context context;
	LoginAccount selectedAccount;
	/**
	 * Singleton from TradeDataManager.getInstance. The tap handler and LoginTask both reach the
	 * trade session through it.
	 */
	private TradeDataManager sessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlist_ny);
		context = this;
		sessionManager = TradeDataManager.getInstance(context);
		listView = (ListView) findViewById(R.id.lv_loginlist);
		backButton = (ImageButton) findViewById(R.id.bt_back);
		items = new ArrayList<ItemFactory>();
		loadList();
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		this.addButton=(ImageView) findViewById(R.id.add);
		this.addButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UiHelper.logoutAccount(context);
			}
		});
	}

	public void loadList()
	{
		// Clearing first lets onActivityResult call loadList again without duplicating rows.
		items.clear();
		HoldingGroups h = new HoldingGroups(context);
		ArrayList<ArrayList<LoginAccount>> groups = h.getGroups();
		// If getGroups returns null, this call sets no adapter and no listeners.
		if (groups != null)
		{
			for (int i = 0; i < groups.size(); ++i)
			{
				// get(0) requires every group to hold at least one account, because the header is
				// built from the first one.
				EnvirTitleItem title = new EnvirTitleItem(groups.get(i).get(0), context);
				items.add(title);
				for (int j = 0; j < groups.get(i).size(); ++j)
				{
					LoginAccount consign = groups.get(i).get(j);
					// The intent action alone decides the row type, and it is re-read for every
					// account.
					if (getIntent().getAction() != null && getIntent().getAction().equals("MAINTAB"))
					{
						AccountItem item = new AccountItem(consign, context);
						items.add(item);
					} else
					{
						LoginListItemFactory factory = new LoginListItemFactory(consign, context);
						items.add(factory);
					}

				}
			}
			float rightwidth = DisplayUtil.dipToPx(context, 168);
			// One SwipeDeleteListener instance handles touches and also supplies the scroll
			// listener, so both share its state. The swipe width is 168 dip converted to pixels.
			SwipeDeleteListener swipe = new SwipeDeleteListener(listView, rightwidth);

			adapter = new ItemAdapter(context, items);
			listView.setAdapter(adapter);
			listView.setOnTouchListener(swipe);
			listView.setOnScrollListener(swipe.createScrollListener());
			// 菜单监听事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{

					LoginListItemFactory item = null;
					// For any row that is not a LoginListItemFactory, such as a header, the cast
					// throws, the exception is caught and the tap is ignored.
					try
					{
						item = (LoginListItemFactory) adapter.getItemAt(position);
					}
					catch (Exception e)
					{
						return;
					}
					selectedAccount = item.getAccount();
					if (selectedAccount.getStatus().equals("1"))
					{
						// The account must match both the platform id and the environment id in
						// the current session's login info. Otherwise it goes to
						// UiHelper.logoutAccount instead of being checked.
						if (selectedAccount.getPlatformNumber() == sessionManager.getTradeSession().getLoginInfo().getPlatformId()
								&& selectedAccount.getEnvironmentNumber() == sessionManager.getTradeSession().getLoginInfo().getEnvironmentId())
						{
							startLoginTask();
						}
						else
						{
							UiHelper.logoutAccount(context);
						}
					}
					else
					{

						UiHelper.logoutAccount(context);
					}
				}
			});
		}
	}

	public void startLoginTask()
	{
		// checkConnected runs off the main thread in doInBackground. processLoginResult runs from
		// onPostExecute on the main thread, so it may start activities and finish.
		new LoginTask()
		{
			@Override
			protected void processLoginResult(HashMap<String, Object> resultMap)
			{
				if (resultMap != null)
				{
					if ((Boolean) resultMap.get("result"))
					{
						if (autoSelect)
						{
							// parseInt throws if "next" is missing or not numeric. Values 1 and 2
							// both open BuildActivity with the intent's "stockcode" and init=true.
							// Any other value goes straight to RESULT_OK and finish.
							switch (Integer.parseInt(getIntent().getStringExtra("next")))
							{
								case 1:
									Intent intent = new Intent(context, BuildActivity.class);
									intent.putExtra("stockcode", getIntent().getStringExtra("stockcode"));
									intent.putExtra("init", true);
									LoginList.this.startActivity(intent);
									break;
								case 2:
									Intent intent2 = new Intent(context, BuildActivity.class);
									intent2.putExtra("stockcode", getIntent().getStringExtra("stockcode"));
									intent2.putExtra("init", true);
									LoginList.this.startActivity(intent2);
									break;
							}
							setResult(RESULT_OK);
							finish();
						}
						else if (multiSelect)
						{
							setResult(RESULT_OK);
							finish();
						}
						else if (showAll)
						{

							startRefreshTask();
						}
					}
					else
					{
						// For LoginTask, "message" holds the errorMessage of the TradeResult
						// returned by checkConnected.
						DialogUtil.showToast(context, resultMap.get("message").toString(), 0);
					}
				}
				else
				{
					DialogUtil.showToast(context, "服务器返回数据失败", 0);
				}

			}
		}.execute(null, null, null);
	}

	public void startRefreshTask()
	{
		new RefreshTask()
		{
			@Override
			protected void processRefreshResult(HashMap<String, Object> resultMap)
			{
				if (resultMap != null)
				{
					if ((Boolean) resultMap.get("result"))
					{
						SharedPreferences prefs = getSharedPreferences("HAPPYINVESTOR", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = prefs.edit();
						// MAINTAB launches go straight to TradeActivity without writing the
						// "beenlogin" flag. All other launches first commit beenlogin=true to the
						// HAPPYINVESTOR preferences.
						if (getIntent().getAction() != null && getIntent().getAction().equals("MAINTAB"))
						{
							Intent main = new Intent(LoginList.this, TradeActivity.class);
							LoginList.this.startActivity(main);
							overridePendingTransition(R.anim.left_in, R.anim.left_out);
							finish();
						}
						else
						{
							edit.putBoolean("beenlogin", true);
							edit.commit();

							// A BACKAFTERLOGIN caller gets RESULT_OK back instead of a new
							// TradeActivity. The flag is already committed by this point.
							if (getIntent().getAction() != null && getIntent().getAction().equals("BACKAFTERLOGIN"))
							{
								setResult(RESULT_OK);
								finish();
								return;
							}
							Intent main = new Intent(context, TradeActivity.class);
							context.startActivity(main);
							overridePendingTransition(R.anim.left_in, R.anim.left_out);
							finish();
						}
					}
					else
					{
						// RefreshTask always stores the same fixed message, so every failed
						// refresh shows that text.
						DialogUtil.showToast(context, resultMap.get("message").toString(), 0);
					}
				}
				else
				{
					DialogUtil.showToast(context, "服务器返回数据失败", 0);
				}
			};
		}.execute(null, null, null);
	}

	@Override
	public void onBackPressed()
	{
		if (backEnabled)
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// The list is rebuilt on every result, whatever the request code, before the code is
		// examined.
		loadList();
		switch (requestCode)
		{
			// Request codes 1 and 2 act alike: a result code of 1 is passed on to this activity's
			// caller and the screen closes. Code 3 with result 1 starts a refresh, and code 4 with
			// result 1 opens ChangePassword. Any other combination only reloads the list.
			case 1:

				if (resultCode == 1)
				{
					setResult(1);
					finish();
				}
				break;
			case 2:

				if (resultCode == 1)
				{
					setResult(1);
					finish();
				}
				break;
			case 3:
				if (resultCode == 1)
				{
					startRefreshTask();
				}
				break;
			case 4:
				if (resultCode == 1)
				{
					Intent intent = new Intent(context, ChangePassword.class);
					context.startActivity(intent);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Confirms that the chosen account's trade session is still logged in. */
	abstract class LoginTask extends AsyncTask<Void, Void, HashMap<String, Object>>
	{
		/**
		 * Called on the main thread with a map holding a Boolean under "result" and a String under
		 * "message".
		 */
		protected abstract void processLoginResult(HashMap<String, Object> resultMap);

		@Override
		protected HashMap<String, Object> doInBackground(Void... params)
		{
			// A null return means the session is connected. Any other value is cast to
			// TradeResult, and its errorMessage becomes the message.
			Object error = sessionManager.checkConnected();
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("result", error == null);
			result.put("message", error == null ? "" : ((TradeResult) error).errorMessage);
			return result;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result)
		{
			processLoginResult(result);
		}
	}

	/** Reloads the account's goods, holdings and funds (QuoteHelper.apply). */
	abstract class RefreshTask extends AsyncTask<Void, Void, HashMap<String, Object>>
	{
		protected abstract void processRefreshResult(HashMap<String, Object> resultMap);

		@Override
		protected HashMap<String, Object> doInBackground(Void... params)
		{
			HashMap<String, Object> result = new HashMap<String, Object>();
			// The success flag is whatever QuoteHelper.apply returns. The message is set
			// regardless but is shown only when that flag is false.
			result.put("result", new QuoteHelper(context).apply(context));
			result.put("message", "服务器返回数据失败");
			return result;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result)
		{
			processRefreshResult(result);
		}
	}
}
