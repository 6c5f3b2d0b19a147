/*
 * Runs a two-step password change in a dialog. The first OK press checks the typed current
 * password against the one held by AserApp, then swaps that field for two new-password fields. The
 * second OK press checks length, characters and that both entries match, then starts
 * ThreadEditLoginPwd, which posts an XML change_password request to the trade endpoint. The thread
 * stores the parsed result code and message in rCode/rMsg and signals mHandler, which reports the
 * outcome and, on code "0", stores the new password and closes the dialog.
 */
package com.mr.Aser.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.CommitParser;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.MainActivityGroup;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class EditPWDDailog extends Dialog implements View.OnClickListener {

	private final int EDITPWD = 0;
	private Button btn_ok, btn_cancel;
	private Context mContext;
	private EditText et_pwd, et_newPwd, et_rePwd;
	private AserApp aserApp;
	/** 真实密码 */
	private String password;
	/** 输入的原密码 */
	private String res;
	private String newPwd, rePwd, userId;
	private SharedPreferences shareT;
	private ProgressDialog progressDialog;
	/**
	 * Step of the OK button: 1 checks the current password, 2 submits the new one; reset to 1 on
	 * cancel and on success.
	 */
	private int tag = 1;
	/**
	 * Written by the worker thread and read by mHandler after its message arrives; both stay null
	 * until a reply is parsed.
	 */
	private String rCode;
	private String rMsg;

	public EditPWDDailog(Context context, int theme) {

		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(CPResourceUtil.getLayoutId(mContext, "dlg_edit_pwd"));
		shareT = mContext.getSharedPreferences("userT", Context.MODE_PRIVATE);

		findView();
		setListener();
		setData();
		MainActivityGroup.isLock = false;
	}

	private void findView() {
		et_pwd = (EditText) findViewById(CPResourceUtil.getId(mContext,
				"et_pwd"));
		et_newPwd = (EditText) findViewById(CPResourceUtil.getId(mContext,
				"et_newpwd"));
		et_rePwd = (EditText) findViewById(CPResourceUtil.getId(mContext,
				"et_repwd"));
		btn_ok = (Button) findViewById(CPResourceUtil
				.getId(mContext, "bt_ok"));
		btn_cancel = (Button) findViewById(CPResourceUtil.getId(mContext,
				"bt_cancel"));
		progressDialog = new ProgressDialog(mContext);
	}

	private void setListener() {

		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * The password captured here is what step 1 compares against, so it must be set before the
	 * first OK press.
	 */
	private void setData() {
		aserApp = AserApp.getInstance(mContext);
		password = aserApp.getPassword();
		userId = aserApp.getUserT().getuId();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CPResourceUtil.getId(mContext, "bt_ok")) {

			switch (tag) {

			case 1:
				res = et_pwd.getText().toString().trim();

				// The typed value is trimmed, so surrounding spaces are ignored; the comparison
				// itself is exact and case-sensitive.
				if (res.equals(password)) {
					tag = 2;
					et_pwd.setVisibility(View.GONE);
					et_newPwd.setVisibility(View.VISIBLE);
					et_rePwd.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(mContext, "密码有误！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:
				newPwd = et_newPwd.getText().toString();
				rePwd = et_rePwd.getText().toString();
				// New passwords are not trimmed, so every character counts: "abc12" (5 chars) or a
				// 17-char entry stops here with the length message.
				if (newPwd.length() < 6 || newPwd.length() > 16
						|| rePwd.length() < 6 || rePwd.length() > 16) {
					Toast.makeText(mContext, "密码长度6~16个字符", Toast.LENGTH_SHORT)
							.show();
				} else if (!newPwd.equals("") && !rePwd.equals("")) {
					// Each of the 6–16 characters must be neither whitespace nor in the
					// U+4E00–U+9FA5 ideograph range: "Abc123" passes, "abc 123" fails on the
					// space.
					if (newPwd.matches("^[^\\s\\u4e00-\\u9fa5]{6,16}$")
							&& rePwd.matches("^[^\\s\\u4e00-\\u9fa5]{6,16}$")) {
						if (newPwd.equals(rePwd)) {

							// The old password sent is the one held by AserApp, and the user's
							// code is sent as the session id.
							String uId = aserApp.getUserT().getuId();
							String oldPwd = aserApp.getPassword();
							String sId = aserApp.getUserT().getCode();
							progressDialog.setMessage("正在提交数据请稍候...");
							progressDialog.show();
							// The literal "0" goes into the PWD_TYPE element of the request.
							new ThreadEditLoginPwd(uId, oldPwd, newPwd, "0",
									sId).start();
						} else {
							Toast.makeText(mContext, "两次输入的密码不一致！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "6-16个字符，区分大小写，不允许输入空格或中文",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			}
		} else if (v.getId() == CPResourceUtil.getId(mContext, "bt_cancel")) {
			tag = 1;
			dismiss();
		}
	}

	class ThreadEditLoginPwd extends Thread {

		String user_id, password, newPassword, pwd_type, session_Id;

		/**
		 * @param oldPwd
		 *            旧密码
		 * @param newPwd
		 *            不使用，新密码取自确认输入框的内容
		 */
		public ThreadEditLoginPwd(String uId, String oldPwd, String newPwd,
				String pwd_type, String sId) {

			this.user_id = uId;
			this.password = oldPwd;
			this.newPassword = rePwd;
			this.pwd_type = pwd_type;
			this.session_Id = sId;
		}

		@Override
		public void run() {
			try {
				// Only the two passwords are HTML-encoded, so characters such as < or & in them do
				// not break the XML; user id and session id are inserted as they are.
				String param = "<?xml version='1.0' encoding='gb2312'?>"
						+ "<MEBS_MOBILE>" + "<REQ name='change_password'>"
						+ "<USER_ID>" + user_id + "</USER_ID>" + "<PWD_TYPE>"
						+ pwd_type + "</PWD_TYPE>" + "<OLD_PASSWORD>"
						+ TextUtils.htmlEncode(password) + "</OLD_PASSWORD>" + "<NEW_PASSWORD>"
						+ TextUtils.htmlEncode(newPassword) + "</NEW_PASSWORD>" + "<SESSION_ID>"
						+ session_Id + "</SESSION_ID>" + "</REQ>"
						+ "</MEBS_MOBILE>";

				String sr = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				// A blank reply leaves rCode/rMsg unchanged but still signals mHandler, so the
				// progress dialog is always dismissed.
				if (sr == null || sr.trim().equals("")) {
					mHandler.sendEmptyMessage(EDITPWD);
				} else {
					InputStream is = new ByteArrayInputStream(sr.getBytes());
					CommitParser parser = new CommitParser();

					parser.doParse(is);
					// The result is read through CommitParser's static getters after doParse, not
					// from the parser instance.
					rCode = CommitParser.getCode();
					rMsg = CommitParser.getMsg();
					mHandler.sendEmptyMessage(EDITPWD);
				}

			} catch (Exception e) {

				mHandler.sendEmptyMessage(EDITPWD);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created with no Looper argument, so messages are handled on the thread that constructs the
	 * dialog, where touching views and toasts is allowed.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case EDITPWD:
				progressDialog.dismiss();
				// Success means exactly "0"; otherwise a non-empty server message is shown, and
				// failing that a generic failure toast.
				if (rCode != null && rCode.equals("0")) {
					Toast.makeText(mContext, "密码修改成功！", Toast.LENGTH_SHORT)
							.show();

					tag = 1;
					// rePwd equals newPwd here, since step 2 only starts the thread after they
					// match.
					aserApp.setPassword(rePwd);
					SharedPreferences.Editor edit1 = shareT.edit();
					// Blanks the saved "Tpassword" entry in the "userT" preferences once the
					// server accepts the change.
					edit1.putString("Tpassword", "");
					edit1.commit();
					dismiss();

				} else if (rMsg != null && !rMsg.equals("")) {
					Toast.makeText(mContext, rMsg, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, "密码修改失败！", Toast.LENGTH_SHORT)
							.show();
				}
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
