/*
 * Builds a centred popup with a title, a message and OK and cancel buttons, and dims the host
 * activity while it is open. Each show call creates a fresh PopupWindow whose buttons both just
 * dismiss it; the OK button is returned so the caller can attach its own action. The dismiss
 * listener restores window alpha 1, and the context must be an Activity.
 */
package com.evnetra.htjy.android.widget.trade.htny;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;

public class QuickPopupWindow
{
	private PopupWindow popupWindow;

	private Context context;
	private TradeDataManager accountManager;

	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	Button okButton;

	public QuickPopupWindow(Context context)
	{
		this.context = context;
		accountManager = TradeDataManager.getInstance(context);
		// The preferences file name is "set" followed by the current account id, so each account
		// gets its own file.
		preferences = context.getSharedPreferences("set" + accountManager.getTradeCallback().getAccount().getAccountId(), Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	private boolean enabled;
	private String title;
	private String content;

	/** A popup shown by showPopup only when enabled is set, e.g. from a "don't show again" preference. */
	public QuickPopupWindow(Context context, boolean enabled, String title, String content)
	{
		this(context);
		this.enabled = enabled;
		this.title = title;
		this.content = content;
	}

	/**
	 * Does nothing unless enabled was true in the four-argument constructor; the one-argument
	 * constructor leaves it false.
	 */
	public void showPopup()
	{
		if (enabled)
		{
			show(title, content);
		}
	}

	public PopupWindow getPopupWindow()
	{
		return popupWindow;
	}

	public Button show(String type, String content)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View popupView = layoutInflater.inflate(R.layout.quickpopwindows_ny, null);

		popupWindow = new PopupWindow(popupView);
		// The listeners capture this local, so each dismisses its own window even after a later
		// show replaces the popupWindow field.
		final PopupWindow shownWindow = popupWindow;

		TextView contentText = (TextView) popupView.findViewById(R.id.tv_content);
		TextView typeText = (TextView) popupView.findViewById(R.id.tv_tradetype);
		okButton = (Button) popupView.findViewById(R.id.bt_ok);
		Button cancelButton = (Button) popupView.findViewById(R.id.bt_cancel);
		typeText.setText(type);
		contentText.setText(content);

		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				shownWindow.dismiss();
			}
		});

		// A caller calling setOnClickListener on the returned button replaces this dismiss
		// listener.
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				shownWindow.dismiss();
			}
		});

		setWindowAlpha((Activity) context, 0.5f);

		popupWindow.setOutsideTouchable(true);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				setWindowAlpha((Activity) context, 1f);
			}
		});

		// 设置背景
		Drawable backgroundDrawable = new BitmapDrawable();

		popupWindow.setBackgroundDrawable(backgroundDrawable);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		// Four-fifths of the display width, dividing first: a 1080-pixel display gives 108 * 8 =
		// 864.
		popupWindow.setWidth((width / 10) * 8);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Shown centred with no offset.
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

		return okButton;
	}

	public void setWindowAlpha(Activity activty, float alpha)
	{
		WindowManager.LayoutParams lp = activty.getWindow().getAttributes();
		lp.alpha = alpha;
		activty.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activty.getWindow().setAttributes(lp);
	}

}
