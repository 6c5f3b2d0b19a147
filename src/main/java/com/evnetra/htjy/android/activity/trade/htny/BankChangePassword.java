/*
 * Screen where a logged-in user changes a six-digit password. It has three inputs: the current
 * password, the new one and the new one repeated. Each input has a watcher that trims text past
 * six characters and shows or hides its clear icon, an eye icon that switches between masked and
 * plain display, and a clear icon that empties it. Confirm validates the three values in a fixed
 * order and, only if all pass, runs a background task that sends the old and new values through
 * the session's protocol manager. Success finishes the activity and posts a message; a
 * TransactionException response goes to the application's exception handler.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.exception.ExceptionHandler;
import com.evnetra.htjy.android.exception.TransactionException;
import com.evnetra.htjy.android.task.AbstractTask;
import com.evnetra.htjy.android.util.AppUtils;
import com.evnetra.htjy.android.util.DialogUtil;

@SuppressLint("HandlerLeak")
public class BankChangePassword extends SessionActivity{
	/**
	 * Written by the confirm click and read later by the background task in submitChange, so they
	 * hold the values as they were when confirm was pressed.
	 */
	String oldPassword;
	String newPassword;
	Context context;
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	Dialog dialog;
	private Button confirmButton;
	/**
	 * Each eye icon keeps a Boolean in its view tag: true means its input is currently showing
	 * plain text.
	 */
	private ImageView newEyeIcon,oldEyeIcon,confirmEyeIcon,newClearIcon,oldClearIcon,confirmClearIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankchangepassword_ny);
		context = this;
		confirmButton = (Button)findViewById(R.id.btnConfirm);
		oldPasswordEdit = (EditText)findViewById(R.id.et_old_pw);
		newPasswordEdit = (EditText)findViewById(R.id.et_new_pw);
		newEyeIcon = (ImageView)findViewById(R.id.img_eye_new);
		oldEyeIcon = (ImageView)findViewById(R.id.img_eye_old);
		confirmEyeIcon = (ImageView)findViewById(R.id.img_eye_again);
		newClearIcon = (ImageView)findViewById(R.id.img_delete);
		oldClearIcon = (ImageView)findViewById(R.id.img_delete_old);
		confirmClearIcon = (ImageView)findViewById(R.id.img_delete_again);
		// The tags must start as Boolean false because the click handlers unbox getTag(), and an
		// unset null tag would throw on the first tap; false matches the masked starting state.
		oldEyeIcon.setTag(false);
		newEyeIcon.setTag(false);
		confirmEyeIcon.setTag(false);
		confirmPasswordEdit = (EditText)findViewById(R.id.et_new_pw_again);
		// All three watchers get 6 as their maximum, the same length the confirm check demands.
		oldPasswordEdit.addTextChangedListener(new OldPasswordWatcher(oldPasswordEdit,6,context));
		newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(newPasswordEdit,6,context));
		confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(confirmPasswordEdit,6,context));
		oldEyeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag true means plain text is showing, so this branch masks the input again and
				// flips the tag, while the else branch reveals it. Both branches put the cursor
				// after the last character once the display has changed.
				if((Boolean)v.getTag()){
					oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
					v.setTag(false);
					v.setBackgroundResource(R.drawable.eye_close);
				}else{
					oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
					v.setBackgroundResource(R.drawable.eye_open);
					v.setTag(true);
				}
			}
		});
		newEyeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle as the current-password icon, applied to the new-password input.
				if((Boolean)v.getTag()){
					v.setTag(false);
					newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newPasswordEdit.setSelection(newPasswordEdit.getText().length());
					v.setBackgroundResource(R.drawable.eye_close);
				}else{
					v.setTag(true);
					newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newPasswordEdit.setSelection(newPasswordEdit.getText().length());
					v.setBackgroundResource(R.drawable.eye_open);
				}
			}
		});
		confirmEyeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle again, applied to the repeat input.
				if((Boolean)v.getTag()){
					v.setTag(false);
					confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
					v.setBackgroundResource(R.drawable.eye_close);
				}else{
					v.setTag(true);
					confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
					v.setBackgroundResource(R.drawable.eye_open);
				}
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				oldPassword = oldPasswordEdit.getText().toString();
				newPassword = newPasswordEdit.getText().toString();
				String newPasswordAgain = confirmPasswordEdit.getText().toString();
				// Checks run in this order and stop at the first failure: empty current, empty
				// new, empty repeat, new differs from repeat, new equals current, then length.
				if(oldPassword == null || "".equals(oldPassword)){
					DialogUtil.showMessage(context, "请输入原密码");
				}else if(newPassword == null || "".equals(newPassword)){
					DialogUtil.showMessage(context, "请输入新密码");
				}else if(newPasswordAgain == null || "".equals(newPasswordAgain)){
					DialogUtil.showMessage(context, "请重复新密码");
				}else if(newPassword.equals(newPasswordAgain)==false){
					DialogUtil.showMessage(context, "两次输入的新密码不一致");
					newPasswordEdit.setText("");
					newPasswordEdit.setHint("请输入新密码");
					confirmPasswordEdit.setText("");
					confirmPasswordEdit.setHint("请重复新密码");
				}else if(newPassword.equals(oldPassword)){
					DialogUtil.showMessage(context, "请输入与旧密码不同的新密码");
					oldPasswordEdit.setText("");
					newPasswordEdit.setText("");
					newPasswordEdit.setHint("请输入新密码");
					confirmPasswordEdit.setText("");
					confirmPasswordEdit.setHint("请重复新密码");
				}else if(oldPassword.length() !=6 || newPassword.length() != 6){
					DialogUtil.showMessage(context, "密码长度只能为6位");
				}else{
					submitChange();
				}
			}

		});
		newClearIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newPasswordEdit.setText("");
			}
		});
		oldClearIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				oldPasswordEdit.setText("");
			}
		});
		confirmClearIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmPasswordEdit.setText("");
			}
		});
		
		// Back hides the soft keyboard first and finishes the activity 100 ms later through a
		// Handler on the main thread, rather than finishing straight away.
		ImageButton back = (ImageButton)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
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
	}


	/**
	 * Runs the change off the main thread through executeTask. The protocol call uses the
	 * oldPassword and newPassword fields set by the confirm click.
	 */
	private void submitChange(){
		executeTask(new AbstractTask(this) {
			
			@Override
			protected Object doInBackground(Context context, Object... params) {
				return BankChangePassword.this.getSessionManager().getLEProtocolManager().changePassword(oldPassword, newPassword);
			}

			@Override
			protected void onPostExecute(Object response, final Context context) {
				// A TransactionException arriving as the response value marks a failed change; any
				// other value, including null, counts as success.
				if (response instanceof TransactionException) {
					ExceptionHandler eh = AppUtils.getApplication(BankChangePassword.this)
							.getExceptionHandler();
					eh.handleException(BankChangePassword.this, (TransactionException) response);
				} else {
					// The activity finishes first, and the success message is posted 100 ms later
					// using the task's context.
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
	
	/**
	 * Caps the current-password input at maxLength and shows oldClearIcon only while
	 * oldPasswordEdit holds text.
	 */
	public class OldPasswordWatcher implements TextWatcher{
		//限制输入框最多输入位数
		private int maxLength ;
		//输入框本身
		private EditText editText;
		/**
		 * Text from the most recent onTextChanged; afterTextChanged compares its length with
		 * maxLength.
		 */
		private CharSequence lastText;
	    //用于记录光标
	    private int selectionStart;
	    private int selectionEnd;
		public OldPasswordWatcher(EditText editText,int maxLength,Context context){
			// A null input is replaced by a new EditText, so the later selection reads never
			// dereference null.
			if(editText!=null) this.editText=editText;
			else this.editText = new EditText(context);
			this.maxLength = maxLength;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(oldPasswordEdit.getText().toString().equals("")){
				oldClearIcon.setVisibility(View.INVISIBLE);
			}else{
				oldClearIcon.setVisibility(View.VISIBLE);
			}
			selectionStart = editText.getSelectionStart();
	    	selectionEnd =  editText.getSelectionEnd();	//记录光标
			// When the text grows past maxLength, the range from one character before the
			// selection start to the selection end is deleted, which removes the character just
			// typed. Example with maxLength 6: typing a seventh character at the end leaves the
			// cursor at 7, so delete(6, 7) drops it and six characters remain.
			if(lastText.length() > maxLength){
				s.delete(selectionStart-1, selectionEnd);
				int tempSelection = selectionStart;
				editText.setText(s);
				editText.setSelection(tempSelection);
			}
		}
	}
	/**
	 * Same trimming as OldPasswordWatcher, except that the clear-icon check reads newPasswordEdit
	 * and toggles newClearIcon.
	 */
	public class NewPasswordWatcher implements TextWatcher{
		//限制输入框最多输入位数
		private int maxLength ;
		//输入框本身
		private EditText editText;
		private CharSequence lastText;
	    //用于记录光标
	    private int selectionStart;
	    private int selectionEnd;
		public NewPasswordWatcher(EditText editText,int maxLength,Context context){
			if(editText!=null) this.editText=editText;
			else this.editText = new EditText(context);
			this.maxLength = maxLength;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(newPasswordEdit.getText().toString().equals("")){
				newClearIcon.setVisibility(View.INVISIBLE);
			}else{
				newClearIcon.setVisibility(View.VISIBLE);
			}
			selectionStart = editText.getSelectionStart();
	    	selectionEnd =  editText.getSelectionEnd();	//记录光标
			if(lastText.length() > maxLength){
				s.delete(selectionStart-1, selectionEnd);
				int tempSelection = selectionStart;
				editText.setText(s);
				editText.setSelection(tempSelection);
			}
		}
	}
	/**
	 * Same trimming for the repeat input, except that after the delete only the cursor is set and
	 * the text is not set again.
	 */
	public class ConfirmPasswordWatcher implements TextWatcher{
		//限制输入框最多输入位数
		private int maxLength ;
		//输入框本身
		private EditText editText;
	    //用于记录光标
	    private int selectionStart;
	    private int selectionEnd;
		private CharSequence lastText;
		public ConfirmPasswordWatcher(EditText editText,int maxLength,Context context){
			if(editText!=null) this.editText=editText;
			else this.editText = new EditText(context);
			this.maxLength = maxLength;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(confirmPasswordEdit.getText().toString().equals("")){
				confirmClearIcon.setVisibility(View.INVISIBLE);
			}else{
				confirmClearIcon.setVisibility(View.VISIBLE);
			}
			selectionStart = editText.getSelectionStart();
	    	selectionEnd =  editText.getSelectionEnd();	//记录光标
			if(lastText.length() > maxLength){
				s.delete(selectionStart-1, selectionEnd);
				int tempSelection = selectionStart;
				editText.setSelection(tempSelection);
			}
		}
	}
}
