/*
 * Collects a cross-bank remittance form, checks it, asks the user to confirm, and sends it in the
 * background. onCreate wires the views, fixes the remittance date to the day the screen opened,
 * regroups the payee account in blocks of four as it is typed, and sets the submit handler. A
 * submit that passes every check copies the form into fields and into the seven-slot
 * transferParams array. Confirming the dialog then runs RemittanceTask, which reads that array on
 * a worker thread and shows the server's reply, so the array must be filled before the task
 * starts.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.FundService;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 转账汇款
 * 
 */
public class BankOperateTransfer extends SessionActivity {

	private TextView dateView,transferTypeView;
	private EditText payerNameInput,amountInput,bankInput,passwordInput,accountInput;
	private Button submitButton;
	private ImageButton backButton;
	/**
	 * Remittance date as the year followed by DialogUtil's compact month-day; set once in onCreate
	 * and later sent as dateCode.
	 */
	private String compactDate;
	Context context;
	public Dialog dialog;
	// 入金方式列表
	private ArrayList<String> transferTypes;
	/** 用户填写的信息：入金金额 */
	private String amount;
	/** 用户填写的信息：汇款人姓名 */
	private String payerName;
	/** 用户填写的信息：汇款银行 */
	private String bankName;
	/** 用户填写的信息：汇款账户 */
	private String payeeAccount;
	/** 入金方式代码 */
	private String transferTypeCode;
	/** 用户填写的信息：交易密码 */
	private String password;
	/** 将当前时间编码为string用于提交 */
	private String dateCode;
	/**
	 * Shared trade data; the submit handler reads the account status from it.
	 */
	private TradeDataManager accountManager;

	// 年月日
	private int year, month, day;

	/**
	 * Used once in onCreate to fill year, month and day; nothing later changes those three values.
	 */
	private Calendar c;
	/**
	 * Request values in fixed slots: amount, transfer type code, date code, payer name, bank,
	 * account without spaces, password. RemittanceTask hands the whole array to the request
	 * builder, so the slot order matters.
	 */
	String[] transferParams = new String[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankoperatetransfer_ny);
		context = this;
		accountManager = TradeDataManager.getInstance(context);
		backButton  =(ImageButton) findViewById(R.id.bank_operate_transfer_back);
		submitButton = (Button) findViewById(R.id.bank_operate_transfer_sub);
		amountInput = (EditText) findViewById(R.id.bank_operate_transfer_money);
		passwordInput = (EditText) findViewById(R.id.bank_operate_transfer_password);
		payerNameInput = (EditText) findViewById(R.id.bank_operate_transfer_name);
		dateView = (TextView) findViewById(R.id.bank_operate_transfer_day);
		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so March 5 arrives as month 2, day 5 and is shown through
		// month + 1 = 3.
		dateView.setText(year + "/"
				+ DialogUtil.formatMonthDay(month + 1, day));
		compactDate = year + DialogUtil.formatCompactMonthDay(month + 1, day);
		bankInput = (EditText) findViewById(R.id.bank_operate_transfer_bank);
		accountInput = (EditText) findViewById(R.id.bank_operate_transfer_account);
		// The three callbacks share newStr, which holds the full new text by the time
		// afterTextChanged runs.
		accountInput.addTextChangedListener(new TextWatcher() {

			int lastLength = 0;
			int newLength = 0;
			boolean formating = false;
			/* 空格长度 */
			int spaceLength = 0;
			/* 要显示的字符串 */
			private char[] newChar;
			/* 缓存 */
			private StringBuffer newStr = new StringBuffer();

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// Clears the buffer and counts the spaces already present, so the cursor can later
				// be shifted by the number of spaces the regrouping adds.
				lastLength = s.length();
				/* 清空缓存数据 */
				if (newStr.length() > 0) {
					newStr.delete(0, newStr.length());
				}
				/* 统计原有空格数 */
				spaceLength = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						spaceLength++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				newLength = s.length();
				newStr.append(s.toString());

				// Regroups only when the length changed and the text has more than three chars.
				// The !formating test also stops recursion: setText in afterTextChanged re-enters
				// this watcher while formating is still true, so the nested pass sets it false and
				// does nothing.
				if (newLength != lastLength && newLength > 3 && !formating) {
					formating = true;
				} else {
					formating = false;
				}

			}

			int cursorPos = 0;

			@Override
			public void afterTextChanged(Editable s) {
				if (formating) {
					cursorPos = accountInput.getSelectionEnd();// 得到光标位置
					/* 去掉空格 */
					for (int i = 0; i < newStr.length(); ) {
						if (newStr.charAt(i) == ' ') {
							newStr.deleteCharAt(i);
						} else {
							i++;
						}
					}

					/* 每四位插入一个空格 */
					int index = 0;
					// Each insert lengthens the buffer, so checking positions 4, 9, 14 and 19
					// yields blocks of four: typing the fifth digit of 12345 gives 1234 5. At most
					// four spaces are added, and digits past the twentieth stay ungrouped at the
					// tail.
					for (int i = 0; i < newStr.length(); i++) {
						if (i == 4 || i == 9 || i == 14 || i == 19) {
							newStr.insert(i, ' ');
							index++;

						}
					}

					// Moves the cursor right by the net number of new spaces; in the 12345 example
					// one space is new, so a cursor at 5 moves to 6.
					if (index > spaceLength) {
						cursorPos = cursorPos + (index - spaceLength);
					}

					newChar = new char[newStr.length()];
					newStr.getChars(0, newStr.length(), newChar, 0);
					String resultStr = newStr.toString();
					// Keeps the cursor inside the new text so setSelection gets a valid position.
					if (cursorPos > resultStr.length()) {
						cursorPos = resultStr.length();
					} else if (cursorPos < 0) {
						cursorPos = 0;
					}
					// Replacing the text fires this watcher again; the guard in onTextChanged
					// makes that nested pass a no-op.
					accountInput.setText(resultStr);
					Selection.setSelection(accountInput.getText(), cursorPos);
					formating = false;
				}
			}

		});
		transferTypes = new ArrayList<String>();
		transferTypes.add("他行转账汇款");
		transferTypeView = (TextView) findViewById(R.id.bank_opreate_transfer_what);
		// Only one type is listed, so the picker always shows and returns that entry.
		transferTypeView.setText(transferTypes.get(0));
		UiHelper.showOptionsPicker(context, "选择", transferTypeView,
				transferTypes,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						String returnStr = transferTypes.get(options1);
						transferTypeView.setText(returnStr);
					}
				});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only status N or U may submit. The checks run in order, and the first one that
				// fails shows its message and stops.
				if (!"N".equals(accountManager.getTradeCallback().getAccount().getStatus()) && !"U".equals(accountManager.getTradeCallback().getAccount().getStatus())) {
					DialogUtil.showMessage(context, "您的账户处于非正常状态，请确认账户状态！如果确认状态正常，请重新登录重试！");
				}else if (amountInput.getText().toString().length() <=0) {
					DialogUtil.showMessage(context, "金额不能为空");
				}else if (!DialogUtil.isNumeric(amountInput.getText().toString())) {
					DialogUtil.showMessage(context, "金额必须为数字，请输入数字");
				}else if (passwordInput.getText().toString().length() <=0) {
					DialogUtil.showMessage(context, "密码不能为空");
				}else if (payerNameInput.getText().toString().length() <=0) {
					DialogUtil.showMessage(context, "汇款人姓名不能为空");
				}else if (dateView.getText().toString().length() <=0) {
					DialogUtil.showMessage(context, "汇款日期不能为空");
				}else if (bankInput.getText().toString().length() <=0) {
					DialogUtil.showMessage(context, "汇款银行不能为空");
				}else if (accountInput.getText().toString().length() <=0) {
					DialogUtil.showMessage(context, "汇款账户不能为空");
				}else if (DialogUtil.isValidAccount(accountInput.getText().toString().replaceAll(" ", ""))&& !accountInput.getText().toString().contains(".")) {
					amount = amountInput.getText().toString();
					// Code 1 only when the text is 他行现金汇款; the single listed option yields 2.
					transferTypeCode = transferTypeView.getText().toString()
							.equals("他行现金汇款") ? "1" : "2";
					payerName = payerNameInput.getText().toString();
					bankName = bankInput.getText().toString();
					payeeAccount = accountInput.getText().toString().replaceAll(" ", "");
					dateCode = compactDate;
					password = passwordInput.getText().toString();
					// Same day as dateCode, but in the slashed form shown on screen.
					String dateContent = year
							+ "/"
							+ DialogUtil.formatMonthDay(month + 1, day);
					Log.i("bankOperateTransfer", amount + "/" + transferTypeCode
							+ "/" + dateCode);

					// 提交参数
					transferParams[0] = amount;
					transferParams[1] = transferTypeCode;
					transferParams[2] = dateCode;
					transferParams[3] = payerName;
					transferParams[4] = bankName;
					transferParams[5] = payeeAccount;
					transferParams[6] = password;


					// Nothing is sent until the positive button is pressed; cancel only closes the
					// dialog, and the next submit refills the fields and array.
					AlertDialog alertdialog1 = new AlertDialog.Builder(context) // dialog 确认提交任务
							.setTitle("交易提示")
							.setMessage(
									"金额:"
											+  amount
											+ "\n入金方式:"
											+ transferTypeView
													.getText().toString()
											+ "\n汇款人姓名:"
											+ payerName
											+ "\n汇款日期:"
											+ dateContent
											+ "\n汇款银行:"
											+ bankName
											+ "\n汇款账户:"
											+ payeeAccount)
							.setIcon(R.drawable.ic_launcher_ny)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											submitTransfer();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create();
					alertdialog1.show();
				}else{
					DialogUtil.showMessage(context, "汇款账户不正确");
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}


	private void submitTransfer() {
		executeTask(new RemittanceTask(this));

	}

	/** Sends the cross-bank remittance and shows the server's answer. */
	static class RemittanceTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
		/**
		 * The task is a static class with an explicit activity reference. That reference supplies
		 * transferParams and serves as the Context for the dialogs and the service.
		 */
		final BankOperateTransfer activity;
		Dialog dialog;

		RemittanceTask(BankOperateTransfer activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog is kept in the task's own field and dismissed in onPostExecute.
			dialog = DialogUtil.showLoading(activity, "");
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {
			FundService service = new FundService(activity);
			// Runs on the worker thread. It builds the request from transferParams and parses it
			// through FundService into a map, whose result and message keys onPostExecute reads.
			return service.parseCrossBankTransfer(service.buildCrossBankTransferRequest(activity.transferParams));
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			dialog.dismiss();
			// A true result shows a fixed success text; otherwise the map's message is shown.
			String message = (Boolean) result.get("result") ? "提交成功" : (String) result.get("message");
			new AlertDialog.Builder(activity).setTitle("交易提示").setMessage(message)
					.setIcon(R.drawable.ic_launcher_ny)
					.setPositiveButton("确定", new RemittanceResultOkListener(this))
					.setNegativeButton("取消", new RemittanceResultCancelListener(this)).show();
		}
	}
}
