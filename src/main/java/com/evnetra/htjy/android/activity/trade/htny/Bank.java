/*
 * Menu screen for the bank functions, driven by two intent extras, "format" and "hasbank", both
 * defaulting to true. The fund-info button first checks access on a background task and opens
 * FundInfo only on a "true" reply. The bank-operate and change-password buttons open the
 * first-time password screen while formatEnabled is set, and the normal screens once it is
 * cleared. The query button always opens BankQuery, and the balance and operate buttons need a
 * bank account. onActivityResult clears formatEnabled when request 1 returns result code 2, so
 * later taps take the normal path.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.util.DialogUtil;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.ArrayList;

public class Bank extends SessionActivity{
	/**
	 * formatEnabled is read from the intent and can later be cleared by onActivityResult; hasBank
	 * is fixed from the intent and decides whether the balance button works.
	 */
	private Boolean formatEnabled, hasBank;
	Context context;
	Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
    	 setContentView(R.layout.bank_ny);
			 context=this;

			ImageButton back = (ImageButton) findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

    	 formatEnabled=getIntent().getBooleanExtra("format", true);
		 hasBank =getIntent().getBooleanExtra("hasbank",true);

		 operateMulButton=(Button) findViewById(R.id.bt_bankoperate_mul);
		 historyMulButton=(Button) findViewById(R.id.bt_history_mul);
			
		 operateMulLayout=(LinearLayout) findViewById(R.id.ll_bankoperate_mul);
		 historyMulLayout=(LinearLayout) findViewById(R.id.ll_history_mul);
		 // Both multi-option sections start hidden.
		 operateMulLayout.setVisibility(View.GONE);
		 historyMulLayout.setVisibility(View.GONE); 
		 
    	 Button bt_fundinfo=(Button) findViewById(R.id.bt_fundinfo);
    	 Button bt_bankoperate=(Button) findViewById(R.id.bt_bankoperate);
    	 Button bt_bankquery=(Button) findViewById(R.id.bt_bankquery);
    	 Button bt_bankbalance=(Button) findViewById(R.id.bt_bankbalance);
    	 Button bt_changepassword=(Button) findViewById(R.id.bt_changepassword);
		 TextView tv = (TextView) findViewById(R.id.tv_account);
		 // Copies the account label's current text colour onto all five buttons so they match it.
		 int id = tv.getCurrentTextColor();
		 bt_fundinfo.setTextColor(id);
		 bt_bankoperate.setTextColor(id);
		 bt_bankquery.setTextColor(id);
		 bt_bankbalance.setTextColor(id);
		 bt_changepassword.setTextColor(id);
    	 bt_fundinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verifyFundPassword();			
			}
		});
    	 
    	 	TradeDataManager session=TradeDataManager.getInstance(context);
			bt_bankoperate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
						// Reads the extra again rather than the hasBank field; both come from the
						// same extra with the same default.
						if(getIntent().getBooleanExtra("hasbank", true)){
							if(formatEnabled){
								Intent intent=new Intent(context,BankFirstChangePassword.class);
								// Uses request code 1 so that result code 2 from this screen
								// clears formatEnabled; the toast asks the user to set the
								// password first.
								startActivityForResult(intent,1);
								Toast.makeText(context, "请先设置资金密码", Toast.LENGTH_SHORT).show();
							}else{
								Intent intent=new Intent(context,BankOperate.class);
								startActivityForResult(intent, 1);		
							}
						}else{
							DialogUtil.showMessage(context, "您没有支持此操作的银行账户");
						}						
					
				}
			});
    	 bt_bankquery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(context,BankQuery.class);
				startActivity(it);				
			}
		});
    	 bt_bankbalance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hasBank){
					Intent it=new Intent(context,BankBalance.class);
					startActivity(it);
				}else{
					DialogUtil.showMessage(context, "您没有支持此操作的银行账户");
				}
			}
		});
    	 bt_changepassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(formatEnabled){
					Intent intent=new Intent(context,BankFirstChangePassword.class);
					startActivityForResult(intent, 1);
				}else{
					Intent it=new Intent(context,BankChangePassword.class);
					startActivity(it);	
				}			
			}
		});
    	 
    	 
    }
	private void verifyFundPassword(){
		// result, msg and reason are fields of the task, so doInBackground can pass them to
		// onPostExecute on the main thread; the returned empty string is not used.
		executeTask(new AsyncTask() {
			String result = null, msg = null, reason = null;
			ArrayList<String> list = null;

			@Override
			protected Object doInBackground(Object... params) {

				TradeDataManager session = TradeDataManager
						.getInstance(context);
				// The key is the MD5 hex of a fixed prefix joined to the account's private key;
				// BankBalance derives its key the same way.
				String key = DigestUtils.md5Hex("SALT_PLACEHOLDER"
						+ session.getTradeCallback().getAccountData().privateKey());
				RemotingFactory remote = RemotingFactory.getInstance(context);
				try {
					// The reply list holds "true" or "false" at index 0, a message at 1 and a
					// reason at 2. Any other first value leaves result null, and nothing happens
					// afterwards. Any exception, including a null or short list, sets result to
					// "false" and uses the exception text as the reason.
					list = remote.callBank_verify(session.getTradeCallback()
							.getAccountData().getSessionId(), "INFO", session
							.getTradeCallback().getAccountData().getAccountNo(), key);
					if (list.get(0).equals("true")) {
						result = list.get(0);
						msg = list.get(1);
						reason = list.get(2);
					} else if (list.get(0).equals("false")) {
						result = list.get(0);
						msg = list.get(1);
						reason = list.get(2);
					}
				} catch (Exception e) {
					result = "false";
					reason = e.toString();
				}
				return "";
			}

			@Override
			protected void onPostExecute(Object object) {
				super.onPostExecute(object);
				// "true" opens FundInfo; "false" shows the reason in a dialog.
				if ("true".equals(result)) {
					Intent intent = new Intent(context, FundInfo.class);
					startActivity(intent);
				} else if ("false".equals(result)) {
					DialogUtil.showMessage(context, reason);
				}

			}
		});

	}
    
    
    private Button operateMulButton;
    private Button historyMulButton;
    private LinearLayout operateMulLayout;
    private LinearLayout historyMulLayout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 1:
			// Only request 1 is handled; result 2 from the first-time password screen marks setup
			// as done for this activity.
			if(resultCode==2) formatEnabled=false;
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
