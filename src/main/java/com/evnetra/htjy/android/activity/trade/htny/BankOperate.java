/*
 * Runs the deposit and withdrawal screen between a trading account and a bank. onCreate loads bank
 * names, codes, labels and time ranges from the trade session, binds the views and wires the
 * pickers, tabs and buttons. The shared fields isInMode and selectedIndex decide which labels,
 * layouts and request apply, and refreshLayout is re-run after either changes. Confirming copies
 * the form into transferParams, validates it, asks the user to confirm and starts a Task, which
 * runs the request off the UI thread and reports the outcome in a dialog. A bank whose code equals
 * ZHESHANG_BANK_CODE needs an SMS code first, and the VERIFYNO it returns is kept in verifyNo for
 * the later deposit.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.FundService;
import com.evnetra.htjy.android.trade.adapter.ResponseResult;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.InputLengthWatcher;
import com.evnetra.htjy.android.trade.adapter.Account;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak") public class BankOperate extends SessionActivity{
	/**
	 * 上次点击确认的时间，用于防止重复点击
	 */
	private static long lastClickTime = 0;
	/** 界面显示为：入金 */
	Boolean isInMode = true;
	/** 选择的第几家银行 */
	int selectedIndex = 0;
	/** 将界面参数保存在成员中：类型、银行代码、金额、密码 */
	String[] transferParams = new String[4];

	/** 界面-出入金-入金 */
	private TextView inTab;
	/** 界面-出入金-出金 */
	private TextView outTab;
	/** 界面-出入金-入金-入金（出金：）需要根据选择切换 */
	private TextView amountLabel;
	private Button okButton;
	private CheckBox jumpBankCheckBox;
	/** 注：可操作时间段为: */
	private TextView timeHintText;

	/** 出入金：金额 */
	EditText amountInput;
	/** 出入金：密码 */
	EditText passwordInput;
	/** 出入金：手机号，浙商专用 */
	EditText phoneInput;
	/** 出入金：验证码，浙商专用 */
	EditText codeInput;
	/** 出入金：选择银行 */
	private TextView bankText;
	/** 出入金：账户可出金额 */
	private TextView availableAmountText;
	/** 出入金：可出金额的布局 */
	private LinearLayout kechuLayout;
	/** 出入金：浙商银行的验证布局 */
	private LinearLayout zheshangLayout;
	/** 出入金：选择账户布局 */
	private LinearLayout accountLayout;
	/** 出入金：选择账户文字 */
	private TextView accountText;
	/** 出入金：获取验证码按钮 */
	private Button getCodeButton;

	/**
	 * Set by the account picker built in loadAccounts.
	 */
	String selectedAccountNo;
	/** 验证码倒计时任务 */
	TimerTask countdownTask;
	/** 银行列表 */
	private ArrayList<String> bankNames;
	/** 银行代码列表 */
	ArrayList<String> bankCodes;
	/** 出金标签 */
	private ArrayList<String> outLabels;
	/** 入金标签 */
	private ArrayList<String> inLabels;
	/** 可操作时间段的列表 */
	private ArrayList<String> visibleTimeRanges;

	Context context;
	TradeDataManager session;

	String selectedBankName;

	/**
	 * A deposit to this bank code takes the SMS-verified path, and refreshLayout shows the phone
	 * and code layout for it.
	 */
	String ZHESHANG_BANK_CODE = "016";

	private Timer countdownTimer;

	/**
	 * Seconds left before a new code can be requested. It counts down from 60 and is reset to 60
	 * once it drops below 1.
	 */
	private int countdownSeconds = 60;

		/**
		 * Operation ids passed to Task; doInBackground branches on them.
		 */
		static int OP_TRANSFER_OUT = 1;

		static int OP_TRANSFER_IN= 2;

		static int OP_SEND_CODE = 3;

		static int OP_REQUEST_4 = 4;

		static int OP_REQUEST_5 = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.bankoperate_ny);
		context = this;

        session = TradeDataManager.getInstance(context);

		isInMode = true;

		bankNames = session.getTradeSession().getTradeData().getBankNames();
		bankCodes = session.getTradeSession().getTradeData().getBankCodes();
		outLabels = session.getTradeSession().getTradeData().getOutLabels();
		inLabels = session.getTradeSession().getTradeData().getInLabels();
		visibleTimeRanges = session.getTradeSession().getTradeData().getVisibleTimeRanges();

		// bindViews reads inLabels and visibleTimeRanges, so it must run after the session lists
		// above are loaded.
		bindViews();

		ImageButton backButton = (ImageButton) findViewById(R.id.back);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
										DialogUtil.hideSoftInput(context);
										// finish is posted 100 ms later, so it runs after the
										// soft-keyboard hide request has been issued.
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												finish();
											}
										}, 100);
								}
		});

		jumpBankCheckBox = (CheckBox) findViewById(R.id.isjumpbank);

		jumpBankCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only checking the box opens BankOperateTransfer; unchecking it does nothing.
				if (isChecked) {
					Intent intent = new Intent(context, BankOperateTransfer.class);
					context.startActivity(intent);
				}
			}
		});

		refreshLayout();

		if (bankNames == null) {
			bankNames = new ArrayList<String>();
		}

		if (bankCodes == null) {
			bankCodes = new ArrayList<String>();
		}

		// The first bank is shown by default, matching the initial selectedIndex of 0.
		bankText.setText(bankNames.get(0));

		// The jump checkbox is only toggled when the package name contains this prefix. It is
		// shown for the first bank in deposit mode and hidden for any other first bank.
		if (context.getPackageName().contains("com.evnetra.htny")){
			if (bankNames.get(0).equals("华夏银行")){
				if (isInMode){
					jumpBankCheckBox.setVisibility(View.VISIBLE);
				}
			} else {
				jumpBankCheckBox.setVisibility(View.GONE);
			}
		}

		/** 出入金银行选择 */
		UiHelper.showOptionsPicker(context, "选择银行", bankText, bankNames, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int option3) {
				amountInput.setText("");
				passwordInput.setText("");
				// selectedIndex is updated before refreshLayout, because refreshLayout looks up
				// bankCodes at that index.
				selectedIndex = options1;
				refreshLayout();
				if (isInMode) {
					amountLabel.setText(inLabels.get(options1) + ":");
					// An empty label entry for the bank disables the password field and stops the
					// confirm button from taking clicks.
					if ("".equals(inLabels.get(selectedIndex))){
						passwordInput.setHint("此银行不支持余额查询");
						okButton.setClickable(false);
						passwordInput.setEnabled(false);
					} else {
						okButton.setClickable(true);
						passwordInput.setEnabled(true);
						passwordInput.setHint("请输入密码");
					}
				} else {
					amountLabel.setText(outLabels.get(options1) + ":");
					if ("".equals(inLabels.get(selectedIndex))){
						passwordInput.setHint("此银行不支持余额查询");
						okButton.setClickable(false);
						passwordInput.setEnabled(false);
					} else {
						okButton.setClickable(true);
						passwordInput.setEnabled(true);
						passwordInput.setHint("请输入密码");
					}
				}

				// The hint takes the time range at the same index as the chosen bank, so all the
				// parallel lists must share the same order.
				timeHintText.setText("注:可操作时间段为:" + visibleTimeRanges.get(options1));

				String bankName = bankNames.get(options1);
				bankText.setText(bankName);

				String packageName = context.getPackageName();
				String bankCode = bankCodes.get(selectedIndex);

				// After a bank is picked, the jump checkbox stays visible only for bank code "006"
				// in deposit mode.
				if (packageName.contains("com.evnetra.htny")){
					if (bankCode.equals("006")){
						if (isInMode){
							jumpBankCheckBox.setVisibility(View.VISIBLE);
						}
					}else{
						jumpBankCheckBox.setVisibility(View.GONE);
					}
				}
			}
		});

		// Watches the password field with a length of 6, matching the six-character check made on
		// confirm.
		passwordInput.addTextChangedListener(new InputLengthWatcher(passwordInput, 6
				, context));

		okButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				long currentTime =  System.currentTimeMillis();
				/**
				 * 点击后400毫秒内不能再进入，防止重复转账。
				 */
				if (currentTime - lastClickTime > 400) {
					lastClickTime = currentTime;
					String tipText = "";
					if (isInMode) {
						tipText = "入金";
						transferParams[0] = "I";
					} else {
						tipText = "出金";
						transferParams[0] = "O";
					}
					// The bank code and form values are captured here, so the task later reads
					// these copies, not the live fields.
					transferParams[1] = bankCodes.get(selectedIndex);
					transferParams[2] = amountInput.getText().toString();
					transferParams[3] = passwordInput.getText().toString();
					if (transferParams[1].equals("900")&&isInMode){
						DialogUtil.showMessage(context, "本版本暂不支持第三方支付入金功能");
					}else if (!DialogUtil.isNumber(transferParams[2])){
						DialogUtil.showMessage(context, "请输入正确的数字金额");
					} else if ("".equals(transferParams[2])) {
						DialogUtil.showMessage(context, "请输入金额");
					} else if (Double.valueOf(transferParams[2]) == 0) {
						DialogUtil.showMessage(context, "请输入正确的数字金额");
					} else if ("".equals(transferParams[3])) {
						DialogUtil.showMessage(context, "请输入密码");
					} else if (!DialogUtil.isNumber(transferParams[2])){
						DialogUtil.showMessage(context, "请输入正确的数字金额");
					} else if (!DialogUtil.checkDecimalDigits(transferParams[2] ,"2")){
						DialogUtil.showMessage(context, "金额最多输入两位小数");
					} else if (passwordInput.getText().toString().length() != 6) {
						DialogUtil.showMessage(context, "密码长度只能为6位");
					} else {
						StringBuilder alertBuilder = new StringBuilder();
						alertBuilder.append("转账类型: ").append(tipText).append("\n")
						.append("转账金额: ￥").append(transferParams[2]);
						// Deposits to ZHESHANG_BANK_CODE need both the phone and the SMS code
						// before the confirmation dialog opens.
						if (isInMode){
							if (bankCodes.get(selectedIndex).equals(ZHESHANG_BANK_CODE)) {
								if (phoneInput.getText().toString().equals("")){
									DialogUtil.showMessage(context, "请输入手机号");
									return;
								}
								if (codeInput.getText().toString().equals("")){
									DialogUtil.showMessage(context, "请输入验证码");
									return;
								}
							}
						}
						new AlertDialog.Builder(context)
								.setTitle(R.string.alert_ny)
								.setMessage(alertBuilder.toString())
								.setPositiveButton(R.string.confirm_ny, new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only a deposit to ZHESHANG_BANK_CODE uses the verified
										// request. Every other deposit or withdrawal goes through
										// the generic transfer, with the direction carried in
										// transferParams[0].
										if (isInMode) {
											if (bankCodes.get(selectedIndex).equals(ZHESHANG_BANK_CODE)) {
												startTransaction(OP_TRANSFER_IN);
											} else { // 非浙商的入金
												startTransaction(OP_TRANSFER_OUT);
											}
										} else { // 出金
											startTransaction(OP_TRANSFER_OUT);
										}
										// The running task reads the password already copied into
										// transferParams[3], so clearing the field here does not
										// change what it sends.
										passwordInput.setText("");
									}
								})
								.setNegativeButton(R.string.cancel_ny, null)
								.show();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the code countdown, so no further ticks update views after the activity is
		// destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	final void loadAccounts(){

		// 显示可选的账户列表
		ArrayList<String> accountList = new ArrayList<String>();
		// Each entry shows the account number alone when the name is empty, otherwise the number
		// with the name in parentheses.
		for(Account Account : session.getTradeSession().getTradeData().getAccounts()){
			String accName = Account.getAccountName();
			if (accName.equals("")){
				accountList.add(Account.getAccountNo());
			}else{
				accountList.add(Account.getAccountNo() + "(" + accName + ")");
			}
		}

		// Assumes at least one account, since the first account's available amount is shown before
		// any choice is made.
		availableAmountText.setText("可出金额:" + session.getTradeSession().getTradeData().getAccounts().get(0).getAvailableAmount());
		UiHelper.showOptionsPicker(context, "选择账户", accountText, accountList, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {
				// The picker index maps straight into the session's account list, which was built
				// in the same order.
				selectedAccountNo = session.getTradeSession().getTradeData().getAccounts().get(option1).getAccountNo();
				String accName = session.getTradeSession().getTradeData().getAccounts().get(option1).getAccountName();
				if (accName.equals("")){
					accountText.setText(selectedAccountNo);
				}else{
					accountText.setText(selectedAccountNo + "(" + accName + ")");
				}
				availableAmountText.setText("可出金额:" + session.getTradeSession().getTradeData().getAccounts().get(option1).getAvailableAmount());
			}
		});
	}
	
	/**
	 * 刷新出入金界面
	 */
	private void refreshLayout(){
		// The available-amount and account layouts are always hidden here; only the phone and code
		// layout depends on mode and bank.
		kechuLayout.setVisibility(View.GONE);
		accountLayout.setVisibility(View.GONE);
		if (isInMode) {
			if (bankCodes.get(selectedIndex).equals(ZHESHANG_BANK_CODE)) {
				zheshangLayout.setVisibility(View.VISIBLE);
			} else {
				zheshangLayout.setVisibility(View.GONE);
			}
		} else {
			zheshangLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 启动异步操作
	 */
	private void startTransaction(int operate){
		// The operation id is handed to a new Task, which is passed to executeTask.
		executeTask(new Task(operate));
	}
	
	/**
	 * 加载组件
	 */
	private void bindViews(){
		phoneInput = (EditText)findViewById(R.id.et_phone);
		codeInput = (EditText)findViewById(R.id.et_code);
		getCodeButton = (Button) findViewById(R.id.bt_getcode);;
		kechuLayout = (LinearLayout)findViewById(R.id.ll_kechu);
		zheshangLayout = (LinearLayout)findViewById(R.id.ll_zheshang);
		accountLayout = (LinearLayout)findViewById(R.id.ll_account);
		accountText = (TextView)findViewById(R.id.tv_account);
		inTab = (TextView)findViewById(R.id.tv_in);
		outTab = (TextView)findViewById(R.id.tv_out);
		availableAmountText = (TextView)findViewById(R.id.tv_kechu);
		bankText = (TextView)findViewById(R.id.sp_bank);
		amountInput = (EditText)findViewById(R.id.et_amount);
		passwordInput = (EditText)findViewById(R.id.et_password);
		okButton = (Button)findViewById(R.id.bt_ok);
		amountLabel = (TextView)findViewById(R.id.tv_changepwdAtrr);
		// The label starts from the deposit label, because isInMode is true when the views are
		// bound.
		amountLabel.setText(inLabels.get(selectedIndex) + ":");
		timeHintText = (TextView)findViewById(R.id.tv_VasibleTime_bank_operate);
		timeHintText.setText("可操作时间段为:" + visibleTimeRanges.get(0));
		amountInput.setSingleLine(true);
		
		inTab.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				isInMode = true;
				refreshLayout();
				inTab.setTextAppearance(context, R.style.order_two_title_bt_left_red);
				outTab.setTextAppearance(context, R.style.order_two_title_bt_right_white);
				inTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_button_left_red));
				outTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_button_right_white));
				// Re-checks the selected bank's label after switching to deposit, so the password
				// field and confirm button match the current bank.
				if ("".equals(inLabels.get(selectedIndex))){
					passwordInput.setHint("此银行不支持余额查询");
					okButton.setClickable(false);
					passwordInput.setEnabled(false);
				} else {
					okButton.setClickable(true);
					passwordInput.setEnabled(true);
					passwordInput.setHint("请输入密码");
				}
				amountLabel.setText(inLabels.get(selectedIndex) + ":");
			}
			
		});
		
		outTab.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				isInMode = false;
				refreshLayout();
				inTab.setTextAppearance(context, R.style.order_two_title_bt_left_white);
				outTab.setTextAppearance(context, R.style.order_two_title_bt_right_red);
				inTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_button_left_white));
				outTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_button_right_red));
				if ("".equals(inLabels.get(selectedIndex))){
					passwordInput.setHint("此银行不支持余额查询");
					okButton.setClickable(false);
					passwordInput.setEnabled(false);
				} else {
					okButton.setClickable(true);
					passwordInput.setEnabled(true);
					passwordInput.setHint("请输入密码");
				}
				amountLabel.setText(outLabels.get(selectedIndex) + ":");
			}
		});
		
		getCodeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Only an 11-character phone number goes on to the request; any other length just
				// shows a toast.
				if (phoneInput.getText().toString().length() != 11){
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else {
					// The current amount is sent along with the code request.
					transferParams[2] = amountInput.getText().toString();
					startTransaction(OP_SEND_CODE);
					v.setBackgroundResource(R.drawable.sp_bg_ny);
					v.setClickable(false);
					countdownTimer = new Timer();
					countdownTask = new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the timer's own thread, so each tick is posted to
							// the UI thread before touching the button.
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									countdownSeconds --;
									getCodeButton.setText(countdownSeconds + "秒后可重新获取");
									// Starting from 60, the first tick shows 59. Sixty ticks later
									// the count reaches 0, which stops the timer, resets the count
									// to 60 and re-enables the button.
									if(countdownSeconds <1){
										countdownTimer.cancel();
										countdownTask.cancel();
										countdownSeconds = 60;
										getCodeButton.setClickable(true);
										getCodeButton.setBackgroundResource(R.drawable.two_button_left_red);
										getCodeButton.setText("获取验证码");
									}
								}
							});
						}
					};
					// A delay of 0 makes the first tick run at once, then one tick follows every
					// 1000 ms.
					countdownTimer.schedule(countdownTask, 0, 1000);
				}
			}
		});
	}
	
	/**
	 * 异步任务
	 */
	class Task extends AsyncTask<Object,Integer,Void>{
		/**
		 * One of the OP_ ids, chosen when the task is created.
		 */
		int actionId;
		Task(int actionId){
			this.actionId = actionId;
		}
		
		/**
		 * Written on the worker thread in doInBackground and read on the UI thread in
		 * onPostExecute; 0 means success.
		 */
		private int code;
		private String message;

		/**
		 * OP_SEND_CODE asks for an SMS code (money_valCode) and keeps its VERIFYNO; OP_TRANSFER_IN
		 * deposits with that code (money_transfer_verify); OP_TRANSFER_OUT sends transferParams
		 * (money_transfer).
		 */
		@Override
		public Void doInBackground(Object... params){
			FundService service = new FundService(context);
			// The bank code is read when the task runs, so it uses whichever bank is selected at
			// that moment.
			String bankId = bankCodes.get(selectedIndex);
			if (actionId == OP_SEND_CODE || actionId == OP_TRANSFER_IN) {
				ResponseResult result = actionId == OP_SEND_CODE
						? service.requestValidationCode(phoneInput.getText().toString(), transferParams[2], bankId)
						: service.requestTransferWithVerify("money_transfer_verify", session.getTradeCallback().getAccountData().getAccountNo(),
								bankId, transferParams[2], transferParams[3], phoneInput.getText().toString(),
								codeInput.getText().toString(), verifyNo);
				code = result.getCode();
				message = result.getMessage();
				// VERIFYNO is stored only after a successful code request, and the later verified
				// deposit sends it.
				if (code == 0 && actionId == OP_SEND_CODE) {
					verifyNo = result.getBody().optString("VERIFYNO");
				}
			} else {
				HashMap<String, Object> result = service.parseTransfer(service.buildTransferRequest(transferParams));
				// The parsed map's Boolean "result" is turned into the same 0/1 code used by the
				// other branches.
				code = (Boolean) result.get("result") ? 0 : 1;
				message = (String) result.get("message");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// Any failure shows the returned message. A successful code request shows nothing,
			// because only transfers report success.
			if (code != 0) {
				DialogUtil.showMessage(context, message);
			} else if (actionId != OP_SEND_CODE) {
				DialogUtil.showMessage(context, "转账成功");
			}
		}
	}

	/**
	 * Empty until a code request succeeds; a verified deposit made before that sends the empty
	 * value.
	 */
	private String verifyNo = "";
}
