/*
 * Screen for changing either the login password or the phone password. onCreate masks the three
 * input fields and wires per-field eye icons that toggle masking through a Boolean view tag. It
 * also wires clear icons, and watchers that show or hide the clear icons and trim input past 16
 * characters. The mode buttons set submitArgs[0] to "0" or "1" and wipe all fields. The confirm
 * button runs its checks in a fixed order; only when all pass does it fill submitArgs[1] and [2]
 * and start PasswordChangeTask. That task copies submitArgs into request params, calls
 * "change_password" off the main thread, and either closes the screen or shows the returned
 * message.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.HashMap;

/**
 * 修改密码界面
 */

public class ChangePassword extends SessionActivity {
	Context context;// 上下文对象
	TradeDataManager tradeManager;

	public Dialog dialog;

	private Button confirmButton;
	private Button loginPwdButton;
	private Button phonePwdButton;
	private EditText oldPassword;
	EditText newPassword;
	private EditText confirmPassword;
	private ImageView oldEyeIcon;
	private ImageView newEyeIcon;
	private ImageView confirmEyeIcon;
	private ImageView oldDeleteIcon;
	private ImageView newDeleteIcon;
	private ImageView confirmDeleteIcon;
	/**
	 * Mirrors the mode held in submitArgs[0]: true while it is "0" (login password), false while
	 * it is "1" (phone password).
	 */
	boolean isLoginPassword;

	/**
	 * Index 0 holds the password type, index 1 the old password and index 2 the new one.
	 * PasswordChangeTask reads all three in its constructor, so indexes 1 and 2 must be filled
	 * before the task is created, as the confirm handler does.
	 */
	String[] submitArgs = new String[3]; // 提交密码修改的参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword_ny);
		context = this;
		tradeManager = TradeDataManager.getInstance(context);
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		loginPwdButton = (Button) findViewById(R.id.bt_loginpwd);
		phonePwdButton = (Button) findViewById(R.id.bt_phonepwd);
		// Starts in login-password mode, so the flag and type "0" must agree with the login button
		// being the selected one.
		isLoginPassword = true;
		submitArgs[0] = "0";
		// The mode listeners reach the password fields and eye icons only when clicked, so binding
		// them before those fields are looked up below is fine.
		bindModeButtons();
		oldPassword = (EditText) findViewById(R.id.et_old_pw);
		newPassword = (EditText) findViewById(R.id.et_new_pw);
		confirmPassword = (EditText) findViewById(R.id.et_new_pw_again);
		newEyeIcon = (ImageView) findViewById(R.id.img_eye_new);
		oldEyeIcon = (ImageView) findViewById(R.id.img_eye_old);
		confirmEyeIcon = (ImageView) findViewById(R.id.img_eye_again);
		newDeleteIcon = (ImageView) findViewById(R.id.img_delete_new);
		oldDeleteIcon = (ImageView) findViewById(R.id.img_delete_old);
		confirmDeleteIcon = (ImageView) findViewById(R.id.img_delete_again);
		// A false tag means the field is masked. The eye click handlers unbox this tag, so each
		// eye icon needs a tag set here before it can be clicked.
		oldEyeIcon.setTag(false);
		newEyeIcon.setTag(false);
		confirmEyeIcon.setTag(false);

		oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPassword.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPassword.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPassword.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		// Each watcher caps its field at 16 characters, the same upper bound the confirm handler
		// enforces with its 6 to 16 length check.
		confirmPassword.addTextChangedListener(new ConfirmPasswordWatcher(
				confirmPassword, 16, context));
		oldPassword.addTextChangedListener(new OldPasswordWatcher(oldPassword,
				16, context));
		newPassword.addTextChangedListener(new NewPasswordWatcher(newPassword,
				16, context));

		oldEyeIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A true tag means the text is currently shown in plain form; each click flips
				// both the masking and the tag.
				boolean tag = (Boolean) v.getTag();
				if (tag) {
					oldPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					// Changing the transformation method can move the caret, so it is put back
					// after the last character.
					oldPassword.setSelection(oldPassword.getText().length());
					v.setTag(false);
					v.setBackgroundResource(R.drawable.eye_close);
				} else {
					oldPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					oldPassword.setSelection(oldPassword.getText().length());
					v.setBackgroundResource(R.drawable.eye_open);
					v.setTag(true);
				}
			}

		});
		newEyeIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean tag = (Boolean) v.getTag();
				if (tag) {
					v.setTag(false);
					newPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					newPassword.setSelection(newPassword.getText().length());
					v.setBackgroundResource(R.drawable.eye_close);
				} else {
					v.setTag(true);
					newPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					newPassword.setSelection(newPassword.getText().length());
					v.setBackgroundResource(R.drawable.eye_open);
				}
			}

		});
		confirmEyeIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean tag = (Boolean) v.getTag();
				if (tag) {
					v.setTag(false);
					confirmPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					confirmPassword.setSelection(confirmPassword.getText()
							.length());
					v.setBackgroundResource(R.drawable.eye_close);
				} else {
					v.setTag(true);
					confirmPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					confirmPassword.setSelection(confirmPassword.getText()
							.length());
					v.setBackgroundResource(R.drawable.eye_open);
				}
			}

		});
		newDeleteIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// setText("") fires the field's watcher, which hides this delete icon again
				// because the field is now empty.
				newPassword.setText("");
			}

		});
		oldDeleteIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				oldPassword.setText("");
			}

		});
		confirmDeleteIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmPassword.setText("");
			}

		});
		// 设置换密码按钮的监听
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: empty fields, then the two new entries differing, then
				// the new password equal to the old, then the 6 to 16 length of old and new. The
				// first failing check shows its message and stops. Example: old "abc123", new
				// "abc1234", confirm "abc1235" fails the mismatch check; only the two new fields
				// are cleared and the old one is kept.
				String oldPasswordText = oldPassword.getText().toString();
				String newPasswordText = newPassword.getText().toString();
				String confirmPasswordText = confirmPassword.getText()
						.toString();
				// 如果有为空的
				if ((oldPasswordText == null) || ("".equals(oldPasswordText))) {
					DialogUtil.showMessage(context, "请输入原密码");
				} else if ((newPasswordText == null)
						|| ("".equals(newPasswordText))) {
					DialogUtil.showMessage(context, "请输入新密码");
				} else if ((confirmPasswordText == null)
						|| ("".equals(confirmPasswordText))) {
					DialogUtil.showMessage(context, "请重复输入新密码");
				} else if (!newPasswordText.equals(confirmPasswordText)) {
					DialogUtil.showMessage(context, "两次输入的新密码不一致");
					newPassword.setText("");

					confirmPassword.setText("");
				} else if (newPasswordText.equals(oldPasswordText)) {
					DialogUtil.showMessage(context, "请输入与旧密码不同的新密码");
					oldPassword.setText("");
					newPassword.setText("");
					newPassword.setHint("请输入新密码");
					confirmPassword.setText("");
					confirmPassword.setHint("请重复新密码");
				} else if ((oldPasswordText.length() > 16)
						|| (oldPasswordText.length() < 6)) {
					DialogUtil.showMessage(context, "密码位数只能为6到16位");
				} else if ((newPasswordText.length() > 16)
						|| (newPasswordText.length() < 6)) {
					DialogUtil.showMessage(context, "密码位数只能为6到16位");

				} else {
					// The only path that submits, reached after every check above has passed.
					submitArgs[1] = oldPasswordText;
					submitArgs[2] = newPasswordText;
					submitPasswordChange();
				}
			}
		});
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.hideKeyboard(context);
				// Finishing is posted 100 ms later instead of immediately, so the keyboard hide
				// request runs before the activity closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 100);
			}
		});
	}

	// 绑定密码类型按钮的响应
	private void bindModeButtons() {
		// 设置登录密码按钮监听
		loginPwdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginPwdButton
						.setBackgroundResource(R.drawable.two_button_left_white);
				phonePwdButton
						.setBackgroundResource(R.drawable.two_button_right_red);
				loginPwdButton.setTextColor(getResources().getColor(
						R.color.base_bg_color));
				phonePwdButton.setTextColor(getResources().getColor(
						R.color.white));
				// Login mode uses text password input for the new and confirm fields. Both mode
				// handlers reset those two eye icons to masked and clear all three fields, so text
				// typed in one mode never carries into the other.
				submitArgs[0] = "0";
				confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				confirmPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				newEyeIcon.setTag(false);
				newEyeIcon.setBackgroundResource(R.drawable.eye_close);
				confirmEyeIcon.setTag(false);
				confirmEyeIcon.setBackgroundResource(R.drawable.eye_close);
				confirmPassword.setText("");
				newPassword.setText("");
				oldPassword.setText("");
				isLoginPassword = true;
			}
		});
		// 设置电话密码按钮监听
		phonePwdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				loginPwdButton
						.setBackgroundResource(R.drawable.two_button_left_red);
				phonePwdButton
						.setBackgroundResource(R.drawable.two_button_right_white);

				phonePwdButton.setTextColor(getResources().getColor(
						R.color.base_bg_color));
				loginPwdButton.setTextColor(getResources().getColor(
						R.color.white));

				submitArgs[0] = "1";
				// Phone mode switches to a numeric keyboard. TYPE_CLASS_NUMBER alone carries no
				// password variation, so the transformation method is set again below to keep the
				// digits masked.
				confirmPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
				newPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
				newPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				confirmPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				newEyeIcon.setTag(false);
				newEyeIcon.setBackgroundResource(R.drawable.eye_close);
				confirmEyeIcon.setTag(false);
				confirmEyeIcon.setBackgroundResource(R.drawable.eye_close);
				confirmPassword.setText("");
				newPassword.setText("");
				oldPassword.setText("");
				isLoginPassword = false;
			}
		});
	}

	// 提交密码更改任务
	private void submitPasswordChange() {
		// The task is handed this activity and copies submitArgs at construction, fixing the
		// values sent for this submission.
		PasswordChangeTask passwordChangeTask = new PasswordChangeTask(this);
		executeTask(passwordChangeTask);
	}

	/**
	 * Shows the old-password clear icon only while the field has text, and trims input that goes
	 * past maxLength.
	 */
	public class OldPasswordWatcher implements TextWatcher {
		private CharSequence lastText;
		private int maxLength;
		private int selectionStart;
		private int selectionEnd;
		private EditText editText;

		public OldPasswordWatcher(EditText editText, int maxLength,Context ctx) {
			super();
			// A null field is replaced by a fresh EditText, so afterTextChanged always has a view
			// to read the selection from.
			if (editText != null) {
				this.editText = editText;
			} else {
				this.editText = new EditText(ctx);
			}
			this.maxLength = maxLength;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Holds the text after the change; afterTextChanged compares its length with
			// maxLength.
			lastText = s;

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			if (oldPassword.getText().toString().equals("")) {
				oldDeleteIcon.setVisibility(View.INVISIBLE);
			} else {
				oldDeleteIcon.setVisibility(View.VISIBLE);
			}
			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			if (lastText.length() > maxLength) {
				// Over the cap, the character before the caret start is removed, together with any
				// selected range up to the caret end, which drops the character just typed.
				// setText then re-enters this watcher with text now within the cap, so the
				// trimming does not repeat.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				editText.setText(s);
				editText.setSelection(tempSelection);
			}
		}

	}

	/**
	 * Same pattern as OldPasswordWatcher, applied to the new-password field and its clear icon.
	 */
	public class NewPasswordWatcher implements TextWatcher {
		private CharSequence lastText;
		private int maxLength;
		private int selectionStart;
		private int selectionEnd;
		private EditText editText;

		public NewPasswordWatcher(EditText editText, int maxLength,Context ctx) {
			super();
			if (editText != null) {
				this.editText = editText;
			} else {
				this.editText = new EditText(ctx);
			}
			this.maxLength = maxLength;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			if (newPassword.getText().toString().equals("")) {
				newDeleteIcon.setVisibility(View.INVISIBLE);
			} else {
				newDeleteIcon.setVisibility(View.VISIBLE);
			}
			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			if (lastText.length() > maxLength) {
				// Over the cap, the character before the caret is removed as in
				// OldPasswordWatcher; re-entry through setText sees text within the cap and stops.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				editText.setText(s);
				editText.setSelection(tempSelection);
			}
		}
	}

	/**
	 * Same pattern as the other watchers, applied to the confirm field and its clear icon.
	 */
	public class ConfirmPasswordWatcher implements TextWatcher {
		private CharSequence lastText;
		private int maxLength;
		private int selectionStart;
		private int selectionEnd;
		private EditText editText;

		public ConfirmPasswordWatcher(EditText editText, int maxLength, Context ctx) {
			super();
			if (editText != null) {
				this.editText = editText;
			} else {
				this.editText = new EditText(ctx);
			}
			this.maxLength = maxLength;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			if (confirmPassword.getText().toString().equals("")) {
				confirmDeleteIcon.setVisibility(View.INVISIBLE);
			} else {
				confirmDeleteIcon.setVisibility(View.VISIBLE);
			}
			if (newPassword.getText().toString().equals("")
					&& confirmPassword.getText().toString().equals("")) {
			}
			if (newPassword.getText().toString().equals("")
					&& !confirmPassword.getText().toString().equals("")) {
			}

			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			if (lastText.length() > maxLength) {
				// Trims input past maxLength in the same way as the other two watchers.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				editText.setText(s);
				editText.setSelection(tempSelection);
			}
			if (!newPassword.getText().toString().equals("")
					&& newPassword.getText().toString()
							.equals(confirmPassword.getText().toString())) {

			}
		}
	}

	/**
	 * change_password with TYPE (0 login, 1 phone password), OLD and NEW from submitArgs; success
	 * closes the screen.
	 */
	static class PasswordChangeTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
		/**
		 * Holds the activity to read submitArgs in the constructor, and to show results and finish
		 * in onPostExecute.
		 */
		private final ChangePassword activity;
		/**
		 * Request keys sent with "change_password": TYPE is "0" or "1", OLD is the old password,
		 * NEW is the new one.
		 */
		private final HashMap<String, String> params = new HashMap<String, String>();

		PasswordChangeTask(ChangePassword activity) {
			this.activity = activity;
			// Runs on the UI thread when the task is built, so later edits to submitArgs do not
			// change an already created request.
			params.put("TYPE", activity.submitArgs[0]);
			params.put("OLD", activity.submitArgs[1]);
			params.put("NEW", activity.submitArgs[2]);
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... v) {
			// Runs on a background thread, keeping the network call off the UI thread; the
			// returned map is handed to onPostExecute on the main thread.
			return new QuoteHelper(activity).call("change_password", params);
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			// Expects a Boolean under "result". On false, the server's "message" is shown and the
			// screen stays open for another attempt.
			if ((Boolean) result.get("result")) {
				DialogUtil.showToast(activity, "修改密码成功", 0);
				activity.finish();
			} else {
				DialogUtil.showMessage(activity, (String) result.get("message"));
			}
		}
	}
}
