package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.account.AccountDao;
import com.evnetra.htjy.android.activity.BaseFragment;
import com.evnetra.htjy.android.cache.CacheManager;
import com.evnetra.htjy.android.fund.request.EnvironmentChecker;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.HashMap;

/**
 * Logs a saved account in again on the login form: the account is fixed, the password and the
 * image check code are entered. Success ends the host activity with result 1.
 */
public class LoginFragment extends BaseFragment {
	private String userId;
	private int envCode;
	private int exchangeCode;
	private EditText passwordInput;
	private EditText checkCodeInput;
	private ImageView checkCodeImage;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				checkCodeImage.setImageDrawable((Drawable) msg.obj);
			} else if (msg.what == 1) {
				checkCodeImage.setImageResource(R.drawable.failcode_ny);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_ny, container, false);
		Bundle args = getArguments();
		userId = args.getString("userid");
		envCode = args.getInt("envirnumber");
		exchangeCode = args.getInt("platformnumber");
		for (int id : new int[] { R.id.sp_platform, R.id.sp_envir, R.id.img_username, R.id.ll_openaccount, R.id.ll_back }) {
			view.findViewById(id).setVisibility(View.GONE);
		}
		EditText accountInput = (EditText) view.findViewById(R.id.et_username);
		accountInput.setText(userId);
		accountInput.setEnabled(false);
		passwordInput = (EditText) view.findViewById(R.id.et_password);
		passwordInput.setText(args.getString("pwd"));
		checkCodeInput = (EditText) view.findViewById(R.id.et_checkcode);
		checkCodeImage = (ImageView) view.findViewById(R.id.img_checkcode);
		view.findViewById(R.id.bar).setVisibility(View.GONE);
		checkCodeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCheckCode();
			}
		});
		view.findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (passwordInput.getText().length() < 6) {
					DialogUtil.showMessage(getActivity(), "密码的长度为6~16位，您输入的长度不正确");
				} else {
					login(passwordInput.getText().toString(), checkCodeInput.getText().toString());
				}
			}
		});
		loadCheckCode();
		return view;
	}

	private void loadCheckCode() {
		new EnvironmentChecker(getActivity()).loadCheckCodeWithHandler(handler, exchangeCode, envCode);
	}

	private void login(final String password, final String checkCode) {
		final Activity activity = getActivity();
		final TradeDataManager appContext = TradeDataManager.getInstance(activity);
		appContext.setTradeCallback(new CacheManager(activity));
		new AsyncTask<Void, Void, HashMap<String, Object>>() {
			@Override
			protected HashMap<String, Object> doInBackground(Void... params) {
				return new EnvironmentChecker(activity).login(true, userId, password, checkCode, "", envCode, exchangeCode);
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				if (result == null) {
					DialogUtil.showMessage(activity, "服务器连接失败,请检查网络");
				} else if (!(Boolean) result.get("result")) {
					DialogUtil.showMessage(activity, (String) result.get("message"));
					loadCheckCode();
				} else {
					LoginAccount loginAccount = new LoginAccount();
					loginAccount.account = userId;
					loginAccount.exchangeCode = exchangeCode;
					loginAccount.remember = "true";
					loginAccount.envCode = envCode;
					appContext.getStorage().getAccountStore().saveLoginAccount(loginAccount);
					new AccountDao(activity).saveAccount(String.valueOf(exchangeCode), String.valueOf(envCode), userId);
					appContext.getStorage().getAccountStore().setLoginState(true);
					appContext.getStorage().getCacheStore().init();
					Intent intent = new Intent("changeaccount");
					intent.setPackage(activity.getPackageName());
					activity.sendBroadcast(intent);
					activity.setResult(1);
					activity.finish();
				}
			}
		}.execute();
	}
}
