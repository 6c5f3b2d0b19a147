/*
 * Asks the user to re-enter their password and, if it matches the one held by AserApp, posts an
 * XML logon request to the trade endpoint on a background thread while closing the dialog at once.
 * The parsed UserT is kept in a static field, and mHandler, running on the constructing thread,
 * installs it in AserApp with a fresh trade time on success. Failure paths show a toast and reopen
 * the dialog. SimulateTraderSimpleActivity.isRun is cleared when the dialog is set up and set true
 * again only after a successful logon.
 */
package com.mr.Aser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.MainActivityGroup;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ReLoginDailog extends Dialog implements View.OnClickListener {

	private static final int LOGINTRADE = 1;
	private static final int LOGINFAIL = 2;
	private EditText et_pwd;
	private Button bt_ok;
	private Context mContext;
	private AserApp aserApp;
	/** 真实密码 */
	private String password;
	/** 输入的密码 */
	private String res;
	private String uName, code;
	/**
	 * Written by the worker thread and read by mHandler on LOGINTRADE, which passes it to AserApp.
	 */
	private static UserT userT;

	public ReLoginDailog(Context context, int theme) {

		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(CPResourceUtil.getLayoutId(mContext, "dlg_regist_confim"));

		findView();
		setListener();
		setData();
	}

	private void findView() {
		et_pwd = (EditText) findViewById(CPResourceUtil.getId(mContext,
				"et_pwd"));
		bt_ok = (Button) findViewById(CPResourceUtil
				.getId(mContext, "bt_ok"));
	}

	private void setListener() {

		bt_ok.setOnClickListener(this);
	}

	private void setData() {
		// Stays false from here until mHandler handles LOGINTRADE.
		SimulateTraderSimpleActivity.isRun = false;
		aserApp = AserApp.getInstance(mContext);
		password = aserApp.getPassword();
		uName = aserApp.getUserT().getuId();
		Log.i("Dinfo", "name= " + uName);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CPResourceUtil.getId(mContext, "bt_ok")) {

			res = et_pwd.getText().toString().trim();

			// The stored password, not the typed text, is sent; after trimming the two are equal
			// at this point.
			if (res.equals(password)) {

				new ThreadTradeLogin(uName, password).start();
				// Dismissed before the reply arrives; LOGINFAIL calls show() to bring it back.
				dismiss();
			} else {
				Toast.makeText(mContext, "密码有误！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class ThreadTradeLogin extends Thread {

		String name, password;

		public ThreadTradeLogin(String uname, String upwd) {
			this.name = uname;
			this.password = upwd;
		}

		@Override
		public void run() {

			try {
				// REGISTER_WORD carries the four-character text "null", not an empty element.
				String regword = "null";

				String param = "<?xml version='1.0' encoding='gb2312'?>"
						+ "<MEBS_MOBILE>" + "<REQ name='logon'>" 
						+ "<USER_ID>" + name + "</USER_ID>"
						+ "<PASSWORD>" + TextUtils.htmlEncode(password) + "</PASSWORD>"
						+ "<REGISTER_WORD>" + regword + "</REGISTER_WORD>"
						+ "<VERSIONINFO>3.0.0.0</VERSIONINFO>"
						+ "</REQ>"
						+ "</MEBS_MOBILE>";
				String sr = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				// An empty reply shows the dialog again so the user can start another logon.
				if (sr == null || sr.trim().equals("")) {
					// 无响应时重新登录
					mHandler.sendEmptyMessage(LOGINFAIL);
				} else {
					InputStream is = new ByteArrayInputStream(sr.getBytes());
					LoginParser userP = new LoginParser();
					userT = userP.doParse(is);
					if (userT != null) {
						code = userT.getCode();
						Log.i("info", ".....session---> reLoginActivity......");
						// Only a parsed code longer than two characters counts as a logon; with a
						// code of two or fewer characters no message is sent and the dialog stays
						// closed.
						if (code.length() > 2) {

							mHandler.sendEmptyMessage(LOGINTRADE);
						}
					} else {
						mHandler.sendEmptyMessage(LOGINFAIL);
					}
				}

			} catch (Exception e) {
				// Exceptions are logged and the dialog is shown again; state stays as it was before the logon.
				e.printStackTrace();
				mHandler.sendEmptyMessage(LOGINFAIL);
			}
		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGINTRADE:
				MainActivityGroup.isLock = false;
				et_pwd.setText("");
				// The trade time is the handler's wall-clock time in milliseconds when the success
				// message is handled.
				long sTime = System.currentTimeMillis();
				aserApp.setTradeTime(sTime);
				aserApp.setUserT(userT);
				SimulateTraderSimpleActivity.isRun = true;
				break;
			case LOGINFAIL:
				Toast.makeText(mContext, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
				show();
				break;

			}
		}

	};

	/**************************************************************************
	 * 以下代码的功能：禁止“返回键”关闭对话框
	 *************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;

		else
			return super.onKeyDown(keyCode, event);
	}
}
