/*
 * Looks up a bank account balance after the user enters a 6-digit password. onCreate reads
 * parallel lists from the account data (bank names, account codes, password types and operable
 * times), all indexed by the bank the user picks. Picking a bank stores its index and turns input
 * on or off depending on whether that bank has a password type. The query button checks the
 * password length, and queryBalance then calls the remote service in the background and parses a
 * "code|text" reply into either a balance or an error dialog.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.InputLengthWatcher;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class BankBalance extends SessionActivity{

	 EditText passwordInput;
	 Context context;
	 private TextView passwordAttrLabel;
	 private TextView visibleTimeLabel;
	 private TextView remainLabel;
	 private TextView remainSpinner;
	 private Button queryButton;
	 /**
	  * accountCodes, optionLabels, supportBalanceFlags and visibleTimes are parallel lists, all
	  * read at selectedIndex.
	  */
	 ArrayList<String> accountCodes;
	 private LinearLayout timeLayout;
	 private ArrayList<String> supportBalanceFlags;
	private ArrayList<String> visibleTimes;
	 private ArrayList<String> optionLabels;
	 public Dialog dialog;

    private TradeDataManager session;

	 /**
	  * Starts at 0 to match the first bank shown in the picker.
	  */
	 int selectedIndex=0;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	 super.onCreate(savedInstanceState);
	    	 setContentView(R.layout.bankbalance_ny);
	    	 context=this;
	    session=TradeDataManager.getInstance(context);
		supportBalanceFlags=session.getTradeCallback().getAccountData().getBalancePasswordTypes();
		visibleTimes = session.getTradeCallback().getAccountData().getOperableTimes();
		passwordAttrLabel=(TextView) findViewById(R.id.tv_changepwdAtrr);
		passwordInput=(EditText) findViewById(R.id.etremain);
		visibleTimeLabel=(TextView) findViewById(R.id.tv_VasibleTime);
		queryButton=(Button) findViewById(R.id.btnQuery);
		timeLayout=(LinearLayout) findViewById(R.id.lltime);
    	remainLabel=(TextView) findViewById(R.id.tv_Remain);

			 ImageButton back = (ImageButton) findViewById(R.id.back);
			 back.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 DialogUtil.hideSoftInput(context);
					 // finish runs 100 ms after the request to hide the keyboard, not at once.
					 Handler handler=new Handler();
					 handler.postDelayed(new Runnable() {
						 @Override
						 public void run() {
							 finish();
						 }
					 }, 100);
				 }
			 });
	    	 remainSpinner=(TextView) findViewById(R.id.spinner_remain);
	    	 optionLabels=session.getTradeCallback().getAccountData().getBankNames();
	 		 accountCodes=session.getTradeCallback().getAccountData().getBankAccountCodes();
	 		 
	 		// Null lists become empty lists, but the get(0) calls below still need at least one
	 		// bank.
	 		if(optionLabels==null){
	 			optionLabels=new ArrayList<String>();
	 		}
	 		if(accountCodes==null){
	 			accountCodes=new ArrayList<String>();
	 		}
	 		remainSpinner.setText(optionLabels.get(0));

	 		UiHelper.showOptionsPicker(context, "选择", remainSpinner, optionLabels, new OptionsPickerView.OnOptionsSelectListener() {
	 			@Override
	 			public void onOptionsSelect(int options1, int option2, int options3) {
	 				selectedIndex = options1;
	 				// An empty password-type string marks a bank without balance lookup: the field
	 				// is cleared and disabled, the button stops taking clicks and the time row is
	 				// hidden.
	 				if("".equals(supportBalanceFlags.get(selectedIndex))){
	 					timeLayout.setVisibility(View.GONE);
	 					passwordInput.setText("");
	 					passwordInput.setHint("此银行不支持余额查询");
	 					passwordInput.setEnabled(false);
	 					queryButton.setClickable(false);
	 					passwordAttrLabel.setText("");
	 				}else{
	 					timeLayout.setVisibility(View.VISIBLE);
	 					passwordInput.setText("");
	 					passwordInput.setHint("请输入密码");
	 					queryButton.setClickable(true);
	 					passwordInput.setEnabled(true);
	 					// The label shows the bank's password type followed by a colon.
	 					passwordAttrLabel.setText(supportBalanceFlags.get(options1)+":");
	 				}
	 				remainSpinner.setText(optionLabels.get(options1));
	 				visibleTimeLabel.setText("注:可操作时间段为:"+visibleTimes.get(options1));
	 				// Hides any balance shown earlier, since it belonged to the previously picked
	 				// bank.
	 				remainLabel.setVisibility(View.GONE);

	 			}
	 		});
	    	 queryButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String[] paras={accountCodes.get(selectedIndex),passwordInput.getText().toString()};
					// Checks run in order: empty input asks for a password, any length other than
					// 6 (e.g. "12345") shows the length message, and only then does the query run.
					if("".equals(paras[1])){
						DialogUtil.showMessage(context, "请输入密码");
						
					}else if(paras[1].length()!=6){
						DialogUtil.showMessage(context, "密码长度只能为6位");
				
					}else{
						queryBalance();
					}
				}
			});
	    	 
	    	 // The watcher is given the limit 6, the same length the query check requires.
	    	 passwordInput.addTextChangedListener(new InputLengthWatcher(passwordInput, 6, context));
	    	 visibleTimeLabel.setText("注:可操作时间段为:"+visibleTimes.get(0));
	 }
		private void queryBalance(){
			executeTask(new AsyncTask() {
				@Override
				protected Object doInBackground(Object... params) {
					String data=null;
					BankListBean temp=null;
					// Takes the index once, so the whole request uses one bank even if the picker
					// changes meanwhile.
					int index=selectedIndex;
					TradeDataManager session=TradeDataManager.getInstance(context);
					long sessionId=session.getTradeCallback().getAccountData().getSessionId();
					RemotingFactory factory=RemotingFactory.getInstance(context);
					String key = DigestUtils.md5Hex("SALT_PLACEHOLDER"	+ session.getTradeCallback().getAccountData().privateKey());

					ArrayList<String> operate=session.getTradeCallback().getAccountData().getBankOperateCodes();
					ArrayList<BankListBean> banklist = session.getTradeCallback().getAccountData().getBankList();
					// If the list is too short, temp stays null; the call below then throws, the
					// empty catch leaves data null, and onPostExecute reports a failed lookup.
					if(banklist!=null&&banklist.size()>index){
						temp = session.getTradeCallback().getAccountData().getBankList().get(index);
					}
					try {
						// Sends the operate code at the chosen index, the bank entry's account
						// name and the derived key.
						data=factory.callBank_qry_balance(
								sessionId, operate.get(index), temp.getCountName(), key);
					} catch (Exception e) {
					}
					return data;
				}
				@Override
				protected void onPostExecute(Object result) {
	
				
					String data=(String) result;
					if(data==null||("").equals(data)){
						DialogUtil.showMessage(context, "查询失败");
					}else{
						// The reply is "code|text": for example "1|1000.00" shows 1000.00 as the
						// balance, while "0|text" shows the text in a dialog.
						String datas[]=data.split("\\|"); 
						if(Integer.parseInt(datas[0])>0){
							remainLabel.setText(datas[1]);
							remainLabel.setVisibility(View.VISIBLE);
						}else{
							DialogUtil.showMessage(context, datas[1]);
						}
					}
							
				}
				});
		}

}
