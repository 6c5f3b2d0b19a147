/*
 * Shows the current trading environment name and a masked account id, and on tap opens a dropdown
 * of accounts grouped by HoldingGroups. The constructor reads the current account from
 * TradeDataManager, builds the popup and its item list, sizes the popup after the first layout,
 * and registers a broadcast receiver. A "changeaccount" broadcast refreshes the labels and
 * rebuilds the items list, which the adapter shares, so notifyDataSetChanged redraws the dropdown.
 * While the popup is open the host activity's window alpha is lowered, and dismissing restores it,
 * so the context must be an Activity.
 */
package com.evnetra.htjy.android.widget.trade.htny;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.adapter2.DelegatingAdapter;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.util.DisplayUtil;
import com.evnetra.htjy.android.trade.adapter.ChangeAccountItem;
import com.evnetra.htjy.android.trade.adapter.EnvirHeaderItem;
import com.evnetra.htjy.android.trade.adapter.HoldingGroups;
import com.evnetra.htjy.android.trade.adapter.ItemFactory;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.ArrayList;

public class ChangeAccountWidget extends LinearLayout
{
	private Context context;
	private TextView envText;
	private TextView idText;
	private ImageView arrowImage;

	private TradeDataManager accountManager;

	PopupWindow dropdownPopup;
	DelegatingAdapter adapter;
	ArrayList<ItemFactory> items;

	private boolean needsSizing = true;

	private int screenWidthDp;

	AccountChangeReceiver receiver;

	public ChangeAccountWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

		screenWidthDp = DisplayUtil.getScreenWidth(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the parent attaches the layout and returns this widget, so root
		// below is the widget itself.
		final View root = inflater.inflate(R.layout.changeaccountwidget_ny, this);
		envText = (TextView) findViewById(R.id.tv_envir);
		idText = (TextView) findViewById(R.id.tv_id);

		accountManager = TradeDataManager.getInstance(context);

		arrowImage = (ImageView) findViewById(R.id.changeaccountwidget_xialaanniu);

		envText.setText(accountManager.getTradeCallback().getEnvironment().getName());
		String lastFourDigit = accountManager.getTradeCallback().getAccount().getAccountId();
		// Shows only the last four characters, e.g. id 12345678 becomes ****5678; an id shorter
		// than four characters makes substring throw.
		idText.setText("****" + lastFourDigit.substring(lastFourDigit.length() - 4, lastFourDigit.length()));

		initPopup();

		// The popup width comes from the widget's measured width, which is zero before layout, so
		// sizing waits for the first global layout.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if (needsSizing)
				{
					// Below 720 by DisplayUtil.getScreenWidth, the popup is wider than the widget
					// by dip2px(context, 25) pixels; otherwise it matches the widget.
					if(screenWidthDp<720){
						dropdownPopup.setWidth(root.getWidth() + DisplayUtil.dip2px(context, 25.0f));
					}else{
						dropdownPopup.setWidth(root.getWidth());
					}

					dropdownPopup.setHeight(LayoutParams.WRAP_CONTENT);
					// Flips to false, so later layout passes leave the popup size alone even
					// though the listener stays registered.
					needsSizing = !needsSizing;
				}
			}
		});

		root.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dropdownPopup != null && dropdownPopup.isShowing())
				{
					dropdownPopup.dismiss();
					// The dismiss listener set in initPopup also restores alpha 1.
					setWindowAlpha((Activity) context, 1f);
				}
				else
				{
					ColorDrawable dw = new ColorDrawable(0x00000000);

					ChangeAccountWidget.this.setBackgroundDrawable(dw);
					// 设置背景蒙板
					setWindowAlpha((Activity) context, 0.5f);

					// Anchored below the tapped view, which is this widget.
					dropdownPopup.showAsDropDown(v);

				}
			}
		});

		receiver = new AccountChangeReceiver();
		// Only these two actions reach onReceive; a registration error is swallowed, and then no
		// broadcast refreshes the widget.
		IntentFilter intentFilter = new IntentFilter("changeaccount");
		intentFilter.addAction("STOP_SERVICE");
		try {
			context.registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
		}

	}

	/**
	 * Builds no views, popup or receiver, so the fields stay null and refreshAccount or a tap need
	 * the two-argument constructor.
	 */
	public ChangeAccountWidget(Context context)
	{
		super(context);

	}

	public void reset()
	{

	}

	/** Keeps the current account: taps no longer open the dropdown. */
	public void lock()
	{
		setEnabled(false);
	}

	public void release()
	{
		setEnabled(true);
	}

	/**
	 * Rereads the same id and environment name as the constructor, with the same four-character
	 * precondition.
	 */
	public void refreshAccount()
	{
		String lastFourDigit = accountManager.getTradeCallback().getAccount().getAccountId();
		idText.setText("****" + lastFourDigit.substring(lastFourDigit.length() - 4, lastFourDigit.length()));
		envText.setText(accountManager.getTradeCallback().getEnvironment().getName());
	}

	/**
	 * An inner, non-static class, so it updates this widget's views and items directly.
	 */
	private class AccountChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("changeaccount"))
			{
				String lastFourDigit = accountManager.getTradeCallback().getAccount().getAccountId();
				idText.setText("****" + lastFourDigit.substring(lastFourDigit.length() - 4, lastFourDigit.length()));
				envText.setText(accountManager.getTradeCallback().getEnvironment().getName());

				if (dropdownPopup != null && dropdownPopup.isShowing())
				{
					dropdownPopup.dismiss();
				}
				// loadItems refills the same list object the adapter was built with, so notifying
				// the adapter is enough to redraw.
				loadItems();
				adapter.notifyDataSetChanged();
			}
			
			if(intent.getAction().equals("STOP_SERVICE")){
				// After this, a later unregister() call fails inside and its exception is
				// swallowed.
				context.unregisterReceiver(receiver);
			}
		}
	}

	/**
	 * 设置窗口透明度值
	 */

	public void setWindowAlpha(Activity activty, float alpha)
	{

		// The attributes object is changed and then passed back through setAttributes, which is
		// what applies the new alpha to the window.
		WindowManager.LayoutParams lp = activty.getWindow().getAttributes();

		lp.alpha = alpha;

		activty.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		activty.getWindow().setAttributes(lp);

	}

	private void initPopup()
	{
		View popupLayout = LayoutInflater.from(context).inflate(R.layout.changeaccountwidget_pop_ny, null);
		dropdownPopup = new PopupWindow(popupLayout);
		ListView mainListView = (ListView) popupLayout.findViewById(R.id.lv_main);

		items = new ArrayList<ItemFactory>();
		loadItems();

		adapter = new DelegatingAdapter(context, items);
		mainListView.setAdapter(adapter);

		// Focusable, touchable outside and given a background, so taps outside the popup dismiss
		// it.
		dropdownPopup.setFocusable(true);
		dropdownPopup.setOutsideTouchable(true);
		dropdownPopup.setBackgroundDrawable(new BitmapDrawable());

		dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				setWindowAlpha((Activity) context, 1f);
			}
		});

		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Rows mix environment headers and account items; only account rows act on a tap.
				ItemFactory item = adapter.getRow(position);
				if (item instanceof ChangeAccountItem)
				{
					ChangeAccountItem accountItem = (ChangeAccountItem) item;

					// An account whose type is not "1" always logs out; type "1" logs out only
					// when its environment id or server id differs, by !=, from the current
					// environment's, and otherwise the tap does nothing.
					if(!accountItem.getAccount().getType().equals("1")){
						UiHelper.logoutAccount(context);
					}else{
						if(accountItem.getAccount().getEnvironmentId()!=accountManager.getTradeCallback().getEnvironment().getEnvironmentId()||accountItem.getAccount().getServerId()!=accountManager.getTradeCallback().getEnvironment().getServerId()){
							UiHelper.logoutAccount(context);
						}
					}


				}
			}

		});
	}

	/**
	 * 读取item
	 */
	private void loadItems()
	{
		// Cleared first so a reload replaces the rows rather than appending to them.
		items.clear();

		HoldingGroups holdingGroups = new HoldingGroups(context);
		ArrayList<ArrayList<LoginAccount>> groups = holdingGroups.getGroups();

		for (int i = 0; i < groups.size(); i++)
		{
			// Each header is built from its group's first account, so every group must hold at
			// least one account.
			EnvirHeaderItem envirHeaderItem = new EnvirHeaderItem(groups.get(i).get(0), context);
			items.add(envirHeaderItem);
			for (int j = 0; j < groups.get(i).size(); j++)
			{
				// Only the last account of a group is flagged bottomed; groups [[a, b], [c]] give
				// header(a), a, b bottomed, header(c), c bottomed.
				boolean bottomed = false;
				if (j == groups.get(i).size() - 1)
					bottomed = true;
				LoginAccount account = groups.get(i).get(j);
				ChangeAccountItem changeAccountItem = new ChangeAccountItem(account, context, bottomed);
				items.add(changeAccountItem);
			}
		}
	}

	public void unregister()
	{
		try {
			// Exceptions are swallowed, e.g. when the receiver was never registered or
			// STOP_SERVICE already unregistered it.
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

}
