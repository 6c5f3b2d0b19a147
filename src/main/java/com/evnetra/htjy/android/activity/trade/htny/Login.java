/*
 * Lets the user pick a market platform and one of its environments, enter account, password and a
 * picture check code, and log in on a background thread. loadPlatforms builds two parallel lists,
 * platforms and environments, where index i of one matches index i of the other, and seeds
 * exchangeCode and envCode. initViews wires the two spinners; changing the environment updates
 * those codes, reloads the check code and fills in remembered accounts. All background results
 * (check-code images, popup picks, login outcomes) come back through the handler as messages keyed
 * by the constants below. A successful login saves the account, sets login state, broadcasts
 * "changeaccount" and finishes with result 1, unless the server forces a password change.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.account.AccountDao;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.SelectionAdapter;
import com.evnetra.htjy.android.adapter2.SpinnerAdapter;
import com.evnetra.htjy.android.adapter2.SpinnerOptionAdapter;
import com.evnetra.htjy.android.cache.CacheManager;
import com.evnetra.htjy.android.model.EnvInfo;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.model.MarketConfig;
import com.evnetra.htjy.android.trade.adapter.HoldingGroups;
import com.evnetra.htjy.android.fund.request.EnvironmentChecker;
import com.evnetra.htjy.android.service.htny.AutoRefreshService;
import com.evnetra.htjy.android.service.htny.HeartBeatService;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.InputLengthWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class Login extends SessionActivity {
	/**
	 * The activity itself, set in onCreate; the handler and the login worker thread use it.
	 */
	private Context context;

	/**
	 * Shared TradeDataManager singleton; it supplies the account store, the cache store and the
	 * market configuration.
	 */
	private TradeDataManager appContext;
	public String account;
	public String password;
	public String envName;
	public EditText accountInput;
	public EditText passwordInput;
	public EditText checkCodeInput;
	/**
	 * environments.get(i) holds only the non-zero-type environments of platforms.get(i);
	 * currentEnvs is the entry for the selected platform.
	 */
	List<MarketConfig> platforms;
	List<List<EnvInfo>> environments;
	List<EnvInfo> currentEnvs;
	private Spinner platformSpinner;
	private Spinner envSpinner;
	/**
	 * Current selection codes, first set by loadPlatforms and then by environment selection and
	 * the login click; check-code loads and login read them.
	 */
	private int exchangeCode;
	private int envCode;
	
	
	/**
	 * 环境地址
	 */
	private String environmentUrl;
	
	/**
	 * 账号下拉列表
	 */
	private PopupWindow accountPopup;
	/**
	 * During onCreate the field has not been laid out, so getWidth gives 0; the second initViews
	 * call from onWindowFocusChanged reads the real width.
	 */
	private int dropdownWidth;

	private ImageView checkCodeImage;
	private ImageView usernameDropdownIcon;
	private ProgressBar progressBar;
	/**
	 * Blocks refreshCheckCode while a load is in flight; every handler message clears it and only
	 * CHECK_CODE_START sets it again.
	 */
	private boolean codeLoading;

	/**
	 * 消息类型
	 */
	private static final int REFRECH_CHECK_CODE = 100;
	private static final int CHECK_CODE_OK = 0;
	private static final int CHECK_CODE_BAD = 1;
	private static final int CHECK_CODE_START = 2;
	private static final int LOGIN_FINISH = 4;
	private static final int SHOW_ACCOUNT_POPUP = 5;
	ImageButton backButton;
	TextView backText;
	
	
	ListView accountListView;
	SelectionAdapter accountAdapter;
	TextView openAccountText;
	TextView forgetPasswordText;
	TextView forgetAccountText;
	TextView serviceText;
	/**
	 * Makes onWindowFocusChanged run initViews a second time only on the first focus change.
	 */
	private boolean initialized = false;
	Dialog loadingDialog;
	
	public LinearLayout checkCodeLayout;
	public LinearLayout openAccountLayout;
	public LinearLayout backLayout;
	/**
	 * Extra code passed to login; empty until setMessageCode is called.
	 */
	public String messageCode = "";

	/**
	 * 是否使用账号密码
	 */
	public boolean useAccountPassword = true;
	/**
	 * 是否校验券商号
	 */
	private boolean requiresBrokerCheck;
	ArrayList<String> brokerCodes = new ArrayList<String>();
	/**
	 * Created on the main thread, so work posted from the login thread and the expiry timer runs
	 * on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Every message first ends the loading state and shows the image; CHECK_CODE_START
			// then turns the spinner back on.
			codeLoading = false;
			progressBar.setVisibility(View.GONE);
			checkCodeImage.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case SHOW_ACCOUNT_POPUP:

				// Carries the account string picked in the popup list, whose adapter was given
				// this handler.
				accountInput.setText((String) msg.obj);
				dismissPopup();

				break;
			case CHECK_CODE_BAD: // 图片验证失败
				checkCodeImage.setImageResource(R.drawable.failcode_ny);
				break;
			case CHECK_CODE_START:
				codeLoading = true;
				progressBar.setVisibility(View.VISIBLE);

				checkCodeImage.setVisibility(View.GONE);

				new EnvironmentChecker(context).loadCheckCode(context, exchangeCode, envCode);

				// Password and check code are cleared so entries typed against the old image are
				// not reused.
				passwordInput.setText("");
				checkCodeInput.setText("");
				break;
			case CHECK_CODE_OK: // 图片验证通过
				checkCodeImage.setImageDrawable((Drawable) msg.obj);
				// 60 * 1000 * 60 = 3,600,000 ms, one hour; removing first keeps at most one expiry
				// timer pending per new image.
				handler.removeCallbacks(expireRunnable);
				handler.postDelayed(expireRunnable, 60 * 1000 * 60);
				break;
			case REFRECH_CHECK_CODE:
				new EnvironmentChecker(context).loadCheckCode(context, exchangeCode, envCode);
				break;
			case LOGIN_FINISH:
				HashMap<String, Object> obj = (HashMap<String, Object>) msg.obj;
				// A null map means no response; otherwise the Boolean under "result" decides
				// success.
				if (obj != null && (Boolean) obj.get("result")) {
					// 缓存账号
					LoginAccount loginAccount = new LoginAccount();
					// The remembered account is stored before the forced-change check, so both
					// branches keep it.
					loginAccount.account = account;
					loginAccount.exchangeCode = exchangeCode;
					loginAccount.remember = "true";
					loginAccount.envCode = envCode;
					loginAccount.accountType = accountType;
					appContext.getStorage().getAccountStore().saveLoginAccount(loginAccount);
					
					if (obj.get("forcechangepw") != null && (Boolean) obj.get("forcechangepw")) {
						// 修改密码
						openChangePassword();
					} else {
						Toast.makeText(context,
								"最后一次登录来源：" + "\n" + obj.get("module") + "\n上次登录ip：" + "\n"
										+ obj.get("ip") + "\n上次登录时间：" + "\n" + obj.get("time"),
								Toast.LENGTH_LONG).show();

						// 保存用户账号信息
						AccountDao accountDao = new AccountDao(context);
						// Stored per exchange and environment code, in string form.
						accountDao.saveAccount(String.valueOf(exchangeCode), String.valueOf(envCode),
								account);
						appContext.getStorage().getAccountStore().setLoginState(true);
						appContext.getStorage().getCacheStore().init();

						// The broadcast is limited to this app's own package.
						Intent intent3 = new Intent();
						intent3.setAction("changeaccount");
						intent3.setPackage(context.getPackageName());
						context.sendBroadcast(intent3);

						// Result 1 is what onActivityResult here and in the calling screen treat
						// as success.
						setResult(1);
						loadingDialog = DialogUtil.showLoading(context, "");

						setResult(1);
						if (loadingDialog != null && loadingDialog.isShowing())
							loadingDialog.dismiss();
						finish();

					}
				} else if (obj == null) {
					DialogUtil.showMessage(context, "服务器连接失败,请检查网络");
				}else {
					String message = (String) obj.get("message");
					// rcode is optional; defaulting to "" keeps the equals calls below from
					// failing.
					String code = "";
					if (obj.containsKey("rcode")) {
						code = (String) obj.get("rcode");
					}
					
					// For rcode 1015 the check code is refreshed only after the alert is
					// confirmed; every other failure refreshes at once.
					if (message != null && code.equals("1015")) {
						DialogUtil.showAlert(context, message, new Runnable() {
							@Override
							public void run() {
								refreshCheckCode();
							}
						});
						
					}else if (message != null && code.equals("10016")) {
						// For rcode 10016 a fixed account message replaces the server's text.
						DialogUtil.showMessage(context, "账号不存在,请检查账号");
						refreshCheckCode();
					}else {
						DialogUtil.showMessage(context, (String) obj.get("message"));
						refreshCheckCode();
					}
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 验证码过期回调
	 */
	private Runnable expireRunnable = new Runnable() {
		@Override
		public void run() {
			DialogUtil.showAlert(context, "验证码已经过期,请重新获取", new Runnable() {
				@Override
				public void run() {
					new EnvironmentChecker(context).loadCheckCode(context, exchangeCode, envCode);
				}
			});
		}
	};
	/**
	 * Type of the environment selected at login click: 1 selects account-password login, 2 turns
	 * it off; it is also saved with the remembered account.
	 */
	private int accountType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_ny);
		context = this;
		appContext = TradeDataManager.getInstance(context);

		// Order matters: initViews reads platforms, environments and the initial codes, so
		// loadPlatforms must run first.
		initServices();
		loadPlatforms();
		initViews();
		// With LEAD_PAGE the open-account row is swapped for a back row.
		if (getIntent().hasExtra("LEAD_PAGE")) {
			openAccountLayout.setVisibility(View.GONE);
			backLayout.setVisibility(View.VISIBLE);
		}
		if (getIntent().hasExtra("MESSAGEVERIFY")) {
			showEnvUnavailable();
		}

	}

	private void initServices() {
		// Stops the auto-refresh and heartbeat services and installs a fresh CacheManager as trade
		// callback before a new login.
		Intent clockServiceIntent = new Intent(context, AutoRefreshService.class);
		context.stopService(clockServiceIntent);
		Intent pulseServiceIntent = new Intent(context, HeartBeatService.class);
		context.stopService(pulseServiceIntent);
		appContext.setTradeCallback(new CacheManager(context));
	}

	/**
	 * @return void
	 * @Title: initViews
	 * @Description: 初始化布局
	 */
	private void initViews() {
		accountInput = (EditText) this.findViewById(R.id.et_username);
		accountInput.requestFocus();
		passwordInput = (EditText) this.findViewById(R.id.et_password);
		// Caps the password at 16 characters; the login click enforces the lower bound of 6.
		passwordInput.addTextChangedListener(new InputLengthWatcher(passwordInput, 16, context));
		// Focus is requested on the account field and then the password field, so the password
		// field ends up focused.
		passwordInput.requestFocus();
		openAccountText = (TextView) this.findViewById(R.id.tv_openaccount);
		serviceText = (TextView) this.findViewById(R.id.tv_kefu);
		forgetPasswordText=(TextView) this.findViewById(R.id.tv_forgetpassword);
		openAccountLayout = (LinearLayout) findViewById(R.id.ll_openaccount);
		forgetAccountText = (TextView) this.findViewById(R.id.tv_forgetaccount);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);

		checkCodeInput = (EditText) this.findViewById(R.id.et_checkcode);
		progressBar = (ProgressBar) this.findViewById(R.id.bar);
		
		checkCodeImage = (ImageView) this.findViewById(R.id.img_checkcode);

		platformSpinner = (Spinner) this.findViewById(R.id.sp_platform);
		envSpinner = (Spinner) this.findViewById(R.id.sp_envir);

		checkCodeLayout = (LinearLayout) this.findViewById(R.id.ll_code);
		usernameDropdownIcon = (ImageView) this.findViewById(R.id.img_username);
		backButton = (ImageButton) this.findViewById(R.id.bt_back);
		backText = (TextView) this.findViewById(R.id.tv_back);

		dropdownWidth = accountInput.getWidth();

		HoldingGroups baseDao = new HoldingGroups(context);
		// The picker names are read for the codes current when initViews runs; a later environment
		// change does not rebuild this list.
		final ArrayList<String> groupNames = baseDao.getRecordNames(exchangeCode, envCode);
		// 显示账号选择框
		UiHelper.showOptionsPicker(context, "选择", usernameDropdownIcon, groupNames,
				new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2, int option3) {
						// 返回的分别是三个级别的选中位置
						accountInput.setText(groupNames.get(options1));
					}
				});

		// Runs after dropdownWidth is read, since the popup is sized from it.
		initPopup();

		backButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login.this.finish();
			}
		});

		backText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login.this.finish();
			}
		});

		openAccountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		checkCodeInput.addTextChangedListener(new InputLengthWatcher(checkCodeInput, 4, context));
		// Taps on the image are ignored until the first check-code message reaches the handler.
		codeLoading = true;
		checkCodeImage.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshCheckCode();
			}
		});

		SpinnerOptionAdapter platformAdapter = new SpinnerOptionAdapter(context, platforms);
		// With only one platform the spinner is locked.
		if (platforms.size() == 1) {
			platformSpinner.setClickable(false);
			platformSpinner.setEnabled(false);
		}
		platformSpinner.setAdapter(platformAdapter);
		platformSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Swaps in the selected platform's environments, then preselects the one recorded
				// in the stored environment configs.
				currentEnvs = environments.get(position);

				SpinnerAdapter envAdapter = new SpinnerAdapter(context, currentEnvs);
				envSpinner.setAdapter(envAdapter);

				if (appContext.getStorage().getAccountStore().getEnvConfigs() != null) {
					int currentJysCode = platforms.get(position).getExchangeCode();
					ArrayList<HashMap<String, String>> list = appContext.getStorage().getAccountStore().getEnvConfigs();
					int index = 0;
					// Every config whose JYSCODE matches sets index to the position of its
					// ENVCODE; the last match wins and index stays 0 if none match. Example:
					// config {JYSCODE "3", ENVCODE "2"} with environment codes [1, 2] gives index
					// 1. The local envCode shadows the field.
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, String> item = list.get(i);
						String jysCode = item.get("JYSCODE");
						String envCode = item.get("ENVCODE");
						if (jysCode.equals(String.valueOf(currentJysCode))) {
							for (int j = 0; j < currentEnvs.size(); j++) {
								if (envCode.equals(String.valueOf(currentEnvs.get(j).getEnvCode()))) {
									index = j;
									break;
								}
							}
						}
					}
					envSpinner.setSelection(index);
				}
				envSpinner.invalidate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Initial environment list for platform 0, set before any selection callback; this is the
		// only place a single environment locks the spinner.
		currentEnvs = environments.get(0);
		SpinnerAdapter envAdapter = new SpinnerAdapter(context, currentEnvs);
		if (currentEnvs.size() == 1) {
			envSpinner.setClickable(false);
			envSpinner.setEnabled(false);
		}
		envSpinner.setAdapter(envAdapter);

		bindEnterKey(checkCodeInput, (Button) this.findViewById(R.id.bt_login));

		envSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Clears credentials, resets the broker check and recomputes both codes from the
				// two spinner positions.
				checkCodeInput.setText("");
				passwordInput.setText("");
				requiresBrokerCheck = false;
				EnvInfo env = environments.get(platformSpinner.getSelectedItemPosition()).get(position);
				exchangeCode = platforms.get(platformSpinner.getSelectedItemPosition()).getExchangeCode();
				envCode = env.getEnvCode();
				// 需要验证码时显示加载进度
				if (env.getType() == 1) {
					progressBar.setVisibility(View.VISIBLE);
					checkCodeImage.setVisibility(View.GONE);
				}

				new EnvironmentChecker(context).loadCheckCodeWithHandler(handler, exchangeCode, envCode);
				if (env.getType() == 1) {
					checkCodeLayout.setVisibility(View.VISIBLE);
				} else if (env.getType() == 2) {
					checkCodeLayout.setVisibility(View.GONE);
				}

				fillDefaultAccount(exchangeCode, envCode);

				HoldingGroups baseDao = new HoldingGroups(context);
				ArrayList<LoginAccount> groups = baseDao.getRecords(exchangeCode, envCode);
				// The dropdown icon appears only when two or more accounts are recorded for this
				// exchange and environment.
				if (groups.size() <= 1) {
					usernameDropdownIcon.setVisibility(View.GONE);
				} else {
					usernameDropdownIcon.setVisibility(View.VISIBLE);
				}
				// A null URL for this exchange and environment hides the open-account row and both
				// forgot links.
				environmentUrl = appContext.getStorage().getAccountStore()
						.getEnvironmentUrl(String.valueOf(platforms.get(platformSpinner.getSelectedItemPosition()).getExchangeCode()),
								String.valueOf(
										environments.get(platformSpinner.getSelectedItemPosition()).get(envSpinner.getSelectedItemPosition()).getEnvCode()));

				if (environmentUrl == null) {
					openAccountLayout.setVisibility(View.INVISIBLE);
					forgetAccountText.setVisibility(View.INVISIBLE);
					forgetPasswordText.setVisibility(View.INVISIBLE);
				} else {
					openAccountLayout.setVisibility(View.VISIBLE);
					forgetAccountText.setVisibility(View.VISIBLE);
					forgetPasswordText.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 立即开户
		openAccountText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEnvUnavailable();
			}
		});

		// 忘记密码
		forgetPasswordText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEnvUnavailable();
			}
		});

		// 忘记账号
		forgetAccountText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEnvUnavailable();
			}
		});

		// 登录触发事件
		findViewById(R.id.bt_login).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				account = accountInput.getText().toString();
				// Removes the grouping spaces the account watcher inserts before the account is
				// checked or sent.
				account = account.replaceAll(" ", "");
				envCode = ((EnvInfo) envSpinner.getSelectedItem()).getEnvCode();
				envName = ((EnvInfo) envSpinner.getSelectedItem()).getName();
				accountType = ((EnvInfo) envSpinner.getSelectedItem()).getType();
				MarketConfig marketConfig = (MarketConfig) platformSpinner.getSelectedItem();
				exchangeCode = marketConfig.getExchangeCode();
				password = passwordInput.getText().toString();
				// 判断用户是否已经输入账号、密码
				if ("".equals(account)) {
					DialogUtil.showMessage(context, "请输入交易账号");
				} else if ("".equals(password)) {
					DialogUtil.showMessage(context, "请输入密码");
				} else if (password.length() < 6) {
					DialogUtil.showMessage(context, "密码的长度为6~16位，您输入的长度不正确");
				} else if (requiresBrokerCheck) {
					boolean isMatch = false;
					// Any one matching broker code is enough.
					for (int i = 0; i < brokerCodes.size(); i++) {
						if (brokerCodes.get(i).equals(account.substring(0, 3)))
							isMatch = true;
					}

					if (!isMatch) {
						DialogUtil.showMessage(context, "你的账户未开通手机实盘交易服务，请联系会员单位");
					} else {
						doLogin();
					}

				} else {
					doLogin();
				}
			}
		});

		// Formats the account into blocks of four, inserting spaces at buffer positions 4, 9, 14
		// and 19.
		accountInput.addTextChangedListener(new TextWatcher() {

			int lastLength = 0;
			int currentLength = 0;
			boolean formatting = false;
			// 光标位置
			int cursorPos = 0;

			private StringBuffer sBuffer = new StringBuffer();
			private char[] chars;

			int spaceCount = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				// Records the old length and how many spaces the old text held, and empties the
				// buffer for the new text.
				lastLength = s.length();
				if (sBuffer.length() > 0) {
					sBuffer.delete(0, sBuffer.length());
				}

				spaceCount = 0;

				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						spaceCount++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				currentLength = s.length();
				sBuffer.append(s.toString());
				// Formatting runs only when the length changed, the text is longer than 3 and no
				// pass is running. The setText below re-enters this watcher with the flag true, so
				// the else branch clears it and the nested pass does nothing.
				if ((currentLength != lastLength) && currentLength > 3 && formatting == false) {
					formatting = true;
				} else {
					formatting = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting == true) {
					cursorPos = accountInput.getSelectionEnd();

					// All spaces are removed before regrouping, so the result does not depend on
					// where the user typed them.
					for (int i = 0; i < sBuffer.length();) {
						if (sBuffer.charAt(i) == ' ') {
							sBuffer.deleteCharAt(i);
						} else {
							i++;
						}

					}

					int blankCount = 0;

					// The loop bound grows as spaces are inserted. Example: "123456789" becomes
					// "1234 56789" at i=4, then "1234 5678 9" at i=9.
					for (int i = 0; i < sBuffer.length(); i++) {
						if (i == 4 || i == 9 || i == 14 || i == 19) {
							sBuffer.insert(i, ' ');
							blankCount++;
						}
					}

					// The cursor moves forward only by the spaces added beyond those in the old
					// text. Example: "1234" to "12345" inserts 1 and had 0, so the cursor moves 1.
					if (blankCount > spaceCount) {
						cursorPos += (blankCount - spaceCount);
					}

					chars = new char[sBuffer.length()];
					sBuffer.getChars(0, sBuffer.length(), chars, 0);
					String str = sBuffer.toString();
					// Keeps the cursor within the new text.
					if (cursorPos > str.length()) {
						cursorPos = str.length();
					} else if (cursorPos < 0) {
						cursorPos = 0;
					}
					accountInput.setText(str);
					Selection.setSelection(accountInput.getText(), cursorPos);
					formatting = false;
				}
			}
		});
	}

	/**
	 * 显示不可用的环境信息
	 */
	protected void showEnvUnavailable() {

		// 显示当前环境不可用
		if (appContext.getStorage().getAccountStore().getEnvConfigs() == null) {
			Toast.makeText(context, "未获取到可用信息,请稍后再试", Toast.LENGTH_SHORT).show();
		} else if (environmentUrl == null) {
			Toast.makeText(context, "当前环境暂不支持,请尝试其他环境", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The body runs once: it rebuilds the views after layout so the popup gets the real width,
		// then clears the check code.
		while (!initialized) {
			initViews();
			checkCodeInput.setText("");
			initialized = true;

		}
	}

	@SuppressWarnings("deprecation")
	private void initPopup() {
		View contentView = getLayoutInflater().inflate(R.layout.options_ny, null);
		accountListView = (ListView) contentView.findViewById(R.id.list);
		HoldingGroups trashDao = new HoldingGroups(context);
		// Lists accounts recorded for the current codes; a pick comes back as SHOW_ACCOUNT_POPUP,
		// which fills the field and closes this popup.
		ArrayList<LoginAccount> groupNames = trashDao.getRecords(exchangeCode, envCode);
		accountAdapter = new SelectionAdapter(this, handler, groupNames);
		accountListView.setAdapter(accountAdapter);
		// Focusable popup; the background drawable together with outside-touchable lets a tap
		// outside close it.
		accountPopup = new PopupWindow(contentView, dropdownWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		accountPopup.setOutsideTouchable(true);
		accountPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 关闭下拉列表
	 */
	public void dismissPopup() {
		accountPopup.dismiss();
	}

	/**
	 * 填充默认账号
	 * 
	 * @param exchangeCode
	 * @param envCode
	 * @return void
	 */
	protected void fillDefaultAccount(int exchangeCode, int envCode) {
		HoldingGroups accountHistoryDao = new HoldingGroups(context);
		// Replaces the account field with the name recorded for the given codes, which also runs
		// the formatting watcher.
		String username = accountHistoryDao.getGroupName(exchangeCode, envCode);
		accountInput.setText(username);
	}

	/**
	 * @return void
	 * @Title: refreshCheckCode
	 * @Description: 刷新验证码
	 */
	private void refreshCheckCode() {
		// Ignored while a load is in flight; unlike CHECK_CODE_START it keeps the password.
		if (!codeLoading) {
			codeLoading = true;
			progressBar.setVisibility(View.VISIBLE);
			checkCodeInput.setText("");
			checkCodeImage.setVisibility(View.GONE);
			new EnvironmentChecker(context).loadCheckCode(context, exchangeCode, envCode);
		}
	}

	/**
	 * @return void
	 * @Title: doLogin
	 * @Description: 登录
	 */
	public void doLogin() {
		// The loading dialog is shown on the UI thread; the worker thread runs the login and
		// returns the map as LOGIN_FINISH.
		loadingDialog = DialogUtil.showLoading(context, "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				EnvironmentChecker checker = new EnvironmentChecker(context);

				// Types other than 1 and 2 keep the previous value, initially true.
				if (accountType == 1) {
					useAccountPassword = true;
				}
				if (accountType == 2) {
					useAccountPassword = false;
				}

				HashMap<String, Object> result = checker.login(useAccountPassword, account,
						password, checkCodeInput.getText().toString(), messageCode, envCode, exchangeCode);
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				handler.sendMessage(handler.obtainMessage(LOGIN_FINISH, result));
			}
		}).start();
	}

	public void cancelCodeExpiry() {
		// Cancels the pending one-hour expiry alert.
		handler.removeCallbacks(expireRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending expiry so its alert is not shown after the activity is gone.
		handler.removeCallbacks(expireRunnable);
	}

	private void loadPlatforms() {
		// Keeps only markets with status 1 that have at least one environment of non-zero type.
		// Example: types [0, 1, 2] keep that market with the type 1 and 2 entries; types [0] drop
		// it.
		List<MarketConfig> list = appContext.getConfig().getMarketSettings().getMarkets();
		platforms = new ArrayList<MarketConfig>();
		environments = new ArrayList<List<EnvInfo>>();

		for (int i = 0; i < list.size(); i++) {
			MarketConfig config = list.get(i);
			if (config.getStatus() == 1) {
				List<EnvInfo> es = config.getEnvList();
				List<EnvInfo> tmp = new ArrayList<EnvInfo>();

				boolean shouldAdd = false;

				for (EnvInfo env : es) {
					if (env.getType() != 0) {
						shouldAdd = true;
						tmp.add(env);
					}
				}

				if (shouldAdd) {
					platforms.add(config);
					environments.add(tmp);	
				}
			}

		}
		// Defaults to the first platform's first environment; a null entry gives envCode -1 and a
		// toast.
		exchangeCode = platforms.get(0).getExchangeCode();
		if(environments.get(0).get(0)==null) {
			Toast.makeText(context, "无可用交易链路", Toast.LENGTH_SHORT).show();
			envCode = -1;
		}else {
			envCode = environments.get(0).get(0).getEnvCode();
		}
		
	}

	public void openChangePassword() {
		Intent intent = new Intent(context, ChangePassword.class);
		// Request code 20; onActivityResult here handles only request code 1.
		startActivityForResult(intent, 20);
	}

	public void setMessageCode(String code) {
		// Stores the code that doLogin sends with the login request.
		messageCode = code;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1, any result other than 1 closes this screen when it was opened with
		// MESSAGEVERIFY.
		switch (requestCode) {
		case 1:
			if (resultCode != 1) {
				if (getIntent().hasExtra("MESSAGEVERIFY")) {
					this.finish();
				}

			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
