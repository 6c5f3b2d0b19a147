/*
 * Screen that sets a bank password from a new value and its repeat, with an InputLengthWatcher
 * limited to 6 on each input. Confirm checks that both are filled and equal, then runs a
 * background task that sends the value through the session's protocol manager. Success finishes
 * the activity and posts a message; a TransactionException response goes to the application's
 * exception handler.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.exception.ExceptionHandler;
import com.evnetra.htjy.android.exception.TransactionException;
import com.evnetra.htjy.android.task.AbstractTask;
import com.evnetra.htjy.android.util.AppUtils;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.InputLengthWatcher;

@SuppressLint("HandlerLeak")
public class BankFirstChangePassword extends SessionActivity{
	String newPassword;
	Context context;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	Dialog dialog;
	Button confirmButton;
	Button cancelButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankfirstchangepassword_ny);
		context = this;
		confirmButton = (Button)findViewById(R.id.btnConfirm);
		newPasswordEdit = (EditText)findViewById(R.id.et_new_pw);
		confirmPasswordEdit = (EditText)findViewById(R.id.et_new_pw_again);
		confirmPasswordEdit.addTextChangedListener(new InputLengthWatcher(confirmPasswordEdit,6,context));
		newPasswordEdit.addTextChangedListener(new InputLengthWatcher(newPasswordEdit,6,context));
		cancelButton = (Button)findViewById(R.id.btnCancle);
		// Cancel hides the keyboard and then finishes 100 ms later, the same delayed close that
		// the change-password screen uses for back.
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.hideSoftInput(context);
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						finish();
					}
				};
				handler.postDelayed(r, 100);
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newPassword = newPasswordEdit.getText().toString();
				String newPasswordAgain = confirmPasswordEdit.getText().toString();
				// Checks stop at the first failure: empty new, empty repeat, mismatch. No length
				// test is made on this screen.
				if(newPassword == null || "".equals(newPassword)){
					DialogUtil.showMessage(context, "请输入新密码");
				}else if(newPasswordAgain == null || "".equals(newPasswordAgain)){
					DialogUtil.showMessage(context, "请重复输入新密码");
				}else if(newPassword.equals(newPasswordAgain) == false){
					DialogUtil.showMessage(context, "两次输入的新密码不一致");
				}else{
					submitNewPassword();
				}
			}
		});		
	}


	private void submitNewPassword(){
		executeTask(new AbstractTask(this) {
			
			@Override
			protected Object doInBackground(Context context, Object... params) {
				// Reads the newPassword field captured by the most recent confirm click.
				return BankFirstChangePassword.this.getSessionManager().getLEProtocolManager().setBankFirstPassword(newPassword);
			}

			@Override
			protected void onPostExecute(Object response, final Context context) {
				// Any response other than a TransactionException, including null, is treated as
				// success.
				if (response instanceof TransactionException) {
					ExceptionHandler eh = AppUtils.getApplication(BankFirstChangePassword.this)
							.getExceptionHandler();
					eh.handleException(BankFirstChangePassword.this, (TransactionException) response);
				} else {
					finish();
					Handler handler = new Handler();
					Runnable r = new Runnable() {
						public void run() {
							DialogUtil.showMessage(context, "修改密码成功，已退出账户，请重新登录！");
						}
					};
					handler.postDelayed(r, 100);
				}
			}

			@Override
			protected void onPreExecute(Context context) {
			}
			
		});
	}

}
