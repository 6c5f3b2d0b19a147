/*
 * Works out which account to log in with and hands its credentials to a LoginFragment placed in
 * the ll_ft container. When the launching intent carries a "userid" extra, the user id, password,
 * environment number and platform number all come from the intent. Otherwise they come from the
 * stored accounts whose status is "1". onCreate packs the four values into the arguments bundle
 * before showLoginFragment reads it, so that order must hold. Pressing Back first broadcasts a
 * LOGOFF action limited to this app's package.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.account.AccountDao;
import com.evnetra.htjy.android.activity.BaseActivity3;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.fund.request.EnvironmentChecker;

import java.util.List;

public class LoginCode extends BaseActivity3
{
	String userId;
	
	String password;
	int environmentNumber;
	int platformNumber;
	
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	Intent intent;
	Context context;
	Bundle arguments;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logincode_ny);
		context=this;
		intent=getIntent();
		// Only the presence of "userid" picks the source, so an intent with "userid" but no "pwd"
		// leaves password null.
		if (null==intent.getStringExtra("userid"))
		{
			AccountDao accounts=new AccountDao(context);
			List<LoginAccount> accountsList= accounts.getAllAccounts();
			// The loop has no break, so if several stored accounts have status "1" the last one in
			// getAllAccounts order wins. If none has it, userId and password stay null and both
			// numbers stay 0.
			for (LoginAccount account : accountsList) {
				if (account.getStatus().equals("1"))
				{
					this.password= account.getPassword();
					this.userId= account.getUserId();
					this.environmentNumber=account.getEnvironmentNumber();
					this.platformNumber=account.getPlatformNumber();
				}
			}
		}
		else {
			this.userId=intent.getStringExtra("userid");
			this.password=intent.getStringExtra("pwd");
			// In this branch -1 marks a missing number, while the stored-account branch leaves 0
			// when nothing matches.
			this.environmentNumber=intent.getIntExtra("envirnumber", -1);
			this.platformNumber=intent.getIntExtra("platformnumber", -1);
		}
		arguments=new Bundle();
		// The bundle uses the same key names as the intent extras read above, whichever source
		// supplied the values.
		arguments.putString("userid", this.userId);
		arguments.putString("pwd", this.password);
		arguments.putInt("envirnumber", this.environmentNumber);
		arguments.putInt("platformnumber", this.platformNumber);
		EnvironmentChecker ec=new EnvironmentChecker(context);
		boolean ifjiave= ec.isSupported(platformNumber, environmentNumber);
		if(ifjiave){
			showLoginFragment();
		}else{
			showLoginFragment();
		}
	}



	private void showLoginFragment(){
		fragmentManager=getSupportFragmentManager();
		LoginFragment loginFragment=new LoginFragment();
		loginFragment.setArguments(arguments);
		fragmentTransaction=fragmentManager.beginTransaction();
		// replace swaps out any fragment already in ll_ft, so a repeated call still leaves a
		// single LoginFragment there.
		fragmentTransaction.replace(R.id.ll_ft, loginFragment);
		fragmentTransaction.commit();
	}
	
	
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		intent.setAction("LOGOFF");
		// setPackage limits delivery to receivers in this app. The broadcast goes out before the
		// default back handling finishes the activity.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		super.onBackPressed();
	}

}
