/*
 * Menu screen whose rows open Setting, ChangePassword or CurrentState, plus a logoff row that asks
 * for confirmation first. Only the dialog's confirm listener sends the LOGOFF broadcast, addressed
 * to receivers in this app's package, and this activity does not finish itself afterwards. The
 * back button just finishes the activity, and onResume dismisses the dialog field if it is
 * showing.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.util.DialogUtil;

/**
 * 更多页面
 */
public class More extends SessionActivity
{

	private Context context;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_ny);
		context = this;
		LinearLayout ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
		LinearLayout ll_changepassword = (LinearLayout) findViewById(R.id.ll_changepassword);
		LinearLayout ll_state = (LinearLayout) findViewById(R.id.ll_state);
		LinearLayout ll_logoff = (LinearLayout) findViewById(R.id.ll_logoff);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		ll_setting.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, Setting.class);
				startActivity(intent);
			}
		});
		ll_changepassword.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, ChangePassword.class);
				startActivity(intent);
			}
		});

		ll_state.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, CurrentState.class);
				startActivity(intent);
			}
		});

		ll_logoff.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The title is empty. Inside the confirm listener, the parameter named dialog
				// shadows this class's dialog field.
				DialogUtil.showConfirmDialog(context, "", "确认退出登录?", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent();
						intent.setAction("LOGOFF");
						// setPackage keeps the broadcast inside this app. It is the same action
						// LoginCode sends when Back is pressed.
						intent.setPackage(getPackageName());
						sendBroadcast(intent);
					}
				});
			}
		});

		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}

	@Override
	protected void onResume()
	{
		// The dismissal happens before super.onResume, so any leftover dialog is gone when the
		// screen comes back.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		super.onResume();
	}

}
