/*
 * Registers a new account or resets a password for a phone number, using a verification code sent
 * by SMS. onClick checks the input and starts one of three worker threads. Each thread posts form
 * fields, stores the parsed result string in a shared field and sends a message id to mHandler.
 * The handler reads that field on the main thread and shows a toast, and closes the screen on
 * success. The type extra chooses between registering and resetting, and it is also sent when a
 * code is requested. A ten-second CountDown hides the code button after each request.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements IAserActivity {
	private Context context;
	private Button btn_back,btn_right,btn_regist,btn_getcode;
	private TextView tv_title,tv_countdown;
	private EditText edt_phone,edt_password,edt_code;
	private AserApp aserApp;
	private ProgressBar regist_progress;
	/**
	 * Read from the intent in initView. onClick sends any value other than 1 down the reset path,
	 * and initView relabels the screen only for 2.
	 */
	private int type=1;//type为1表示注册，为2表示找回密码
	private RelativeLayout rel_loading;
	/**
	 * Refilled from the phone field on every submit click and passed to the register or reset
	 * thread.
	 */
	private String mobile;
	/**------------------定义ID--------------------**/
	private static final int GET_CODE=1;
	private static final int GET_REGIST=2;
	private static final int GET_RESET=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this;
		this.setContentView(CPResourceUtil.getLayoutId(context, "activity_regist"));
		aserApp = AserApp.getInstance(this);
		MainService.addActivity(this);
		initView();
		setListener();
		
	}

	private void initView() {
		tv_title=(TextView)this.findViewById(CPResourceUtil.getId(context, "tv_title"));
		tv_title.setText(context.getResources().getString(CPResourceUtil.getStringId(context, "title_regist")));
		btn_right=(Button)this.findViewById(CPResourceUtil.getId(context, "title_btn_right"));
		btn_right.setVisibility(View.GONE);
		btn_back=(Button)this.findViewById(CPResourceUtil.getId(context, "title_btn_back"));
		btn_regist=(Button)this.findViewById(CPResourceUtil.getId(context, "btn_regist"));
		btn_getcode=(Button)this.findViewById(CPResourceUtil.getId(context, "btn_getcode"));
		edt_phone=(EditText)this.findViewById(CPResourceUtil.getId(context, "edt_phone"));
		edt_password=(EditText)this.findViewById(CPResourceUtil.getId(context, "edt_password"));
		edt_code=(EditText)this.findViewById(CPResourceUtil.getId(context, "edt_code"));
		tv_countdown=(TextView)this.findViewById(CPResourceUtil.getId(context, "tv_countdown"));
		rel_loading=(RelativeLayout)this.findViewById(CPResourceUtil.getId(context, "rel_progress"));
		regist_progress=(ProgressBar)this.findViewById(CPResourceUtil.getId(context, "regist_progress"));
		// The starting intent must carry extras; when the "type" key is absent the screen stays in
		// register mode (1).
		type=getIntent().getExtras().getInt("type", 1);
		if(type==2){
			tv_title.setText("找回密码");
			btn_regist.setText("提交修改");
		}
	}
	
	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
	}
	
	
	/**
	 * Built while the activity is constructed, so it handles messages on the main thread, where
	 * views and toasts may be touched; the worker threads never touch views directly.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case GET_CODE:
				if(getcode_result!=null&&!"".equals(getcode_result)){
					// The server's string is parsed to an int, so "-7" selects case -7; a code
					// with no case here shows nothing.
					int result=Integer.valueOf(getcode_result);
					switch(result){
					case 1:
						//验证码已经短信形式发送
						Toast.makeText(context, "验证码已经由短信形式发送，请注意查收", Toast.LENGTH_LONG).show();
						break;
					case -1:
						//获取验证码失败
						Toast.makeText(context, "获取验证码失败:(", Toast.LENGTH_LONG).show();
						break;
					case -2:
						//短信发送异常错误
						Toast.makeText(context, "短信发送异常错误:(", Toast.LENGTH_LONG).show();
						break;
					case -3:
						//该手机号已经注册
						Toast.makeText(context, "该手机号已经注册", Toast.LENGTH_LONG).show();
						break;
					case -4:
						//该手机号不存在
						Toast.makeText(context, "该手机号不存在", Toast.LENGTH_LONG).show();
						break;
					case -5:
						//不正确的手机号或类型
						Toast.makeText(context, "不正确的手机号或类型", Toast.LENGTH_LONG).show();
						break;
					case -6:
						//发送次数到达三次，请24小时之后再发送
						Toast.makeText(context, "发送次数到达三次，请24小时之后再发送", Toast.LENGTH_LONG).show();
						break;
					case -7:
						//请一分钟后再请求发送短信
						Toast.makeText(context, "请一分钟后再请求发送短信", Toast.LENGTH_LONG).show();
						break;
					case -8:
						//持牌单号不存在
						Toast.makeText(context, "持牌单号不存在", Toast.LENGTH_LONG).show();
						break;
					case -9:
						//验证码不正确
						Toast.makeText(context, "验证码不正确 ", Toast.LENGTH_LONG).show();
						break;
					}
				}
				break;
			case GET_REGIST:
				regist_progress.setVisibility(View.GONE);
				// ThreadRegist sends this id only after storing a non-empty result. Code 1 closes
				// the screen; the other listed codes reuse the GET_CODE messages.
				int regist=Integer.valueOf(regist_result);
				Log.i("info","regist_result>>"+regist_result);
				switch(regist){
				case 1:
					//注册成功
					Toast.makeText(context, "注册成功:)", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case -1:
					//获取验证码失败
					Toast.makeText(context, "获取验证码失败:(", Toast.LENGTH_LONG).show();
					break;
				case -2:
					//短信发送异常错误
					Toast.makeText(context, "短信发送异常错误:(", Toast.LENGTH_LONG).show();
					break;
				case -3:
					//该手机号已经注册
					Toast.makeText(context, "该手机号已经注册", Toast.LENGTH_LONG).show();
					break;
				case -4:
					//该手机号不存在
					Toast.makeText(context, "该手机号不存在", Toast.LENGTH_LONG).show();
					break;
				case -5:
					//不正确的手机号或类型
					Toast.makeText(context, "不正确的手机号或类型", Toast.LENGTH_LONG).show();
					break;
				case -6:
					//发送次数到达三次，请24小时之后再发送
					Toast.makeText(context, "发送次数到达三次，请24小时之后再发送", Toast.LENGTH_LONG).show();
					break;
				case -7:
					//请一分钟后再请求发送短信
					Toast.makeText(context, "请一分钟后再请求发送短信", Toast.LENGTH_LONG).show();
					break;
				case -8:
					//持牌单号不存在
					Toast.makeText(context, "持牌单号不存在", Toast.LENGTH_LONG).show();
					break;
				case -9:
					//验证码不正确
					Toast.makeText(context, "验证码不正确 ", Toast.LENGTH_LONG).show();
					break;
				}
				break;
			case GET_RESET:
				regist_progress.setVisibility(View.GONE);
				// Holds either the server's answer or the "0" that ThreadReset stores on failure,
				// so every failure reaches the else branch.
				int reset=Integer.valueOf(reset_result);
				Log.i("info","reset_result>>"+reset_result);
				if(reset==1){
					//密码重置成功
					Toast.makeText(context, "密码重置成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					//密码重置失败
					Toast.makeText(context, "密码重置失败", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
			
		};
	};
	/**
	 * Each worker thread writes its field before sending its message id, and the handler reads the
	 * field afterwards; every new request overwrites the previous value.
	 */
	String getcode_result=null,regist_result=null,reset_result=null;
	/**
	 * onClick wraps an instance in another Thread, which calls this run method as a plain
	 * Runnable.
	 */
	class ThreadGetCode extends Thread {
		/**
		 * type is the activity's mode as text ("1" or "2"), so the server knows whether the code
		 * is for registering or for a reset.
		 */
		String mobileNum,type,organid;
		public ThreadGetCode(String mobile,String type,String organid) {
			this.mobileNum=mobile;
			this.type=type;
			this.organid=organid;
		}
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileNum",mobileNum);//请求参数
				params.put("type",type);//请求参数
				params.put("organId",organid);//请求参数
				// All three requests post form fields in UTF-8 to paths under aserApp.getUrl(). An
				// IO failure in getting the code, or any register failure, shows a failure toast;
				// other failures are only logged, and then no message reaches mHandler.
				InputStream inputStream = NetTool.post(aserApp.getUrl()+"wes/user/getSendVerCode.do", params, "UTF-8");
				getcode_result=ParseJsonData.getResult(inputStream);
				Log.d("info", "getcode_result>>"+getcode_result);
				mHandler.sendEmptyMessage(GET_CODE);
			} catch (IOException e) {
				e.printStackTrace();
				// Mapping an IO failure to "-1" routes it to the "获取验证码失败" toast in mHandler.
				getcode_result="-1";
				mHandler.sendEmptyMessage(GET_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	class ThreadRegist extends Thread {
		String mobileNum,password,verCode,organid;
		public ThreadRegist(String mobile,String password,String vercode,String organid) {
			this.mobileNum=mobile;
			this.password=password;
			this.verCode=vercode;
			this.organid=organid;
		}
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileNum",mobileNum);//请求参数
				params.put("password",password);//请求参数
				params.put("verCode",verCode);//请求参数
				params.put("organId",organid);//请求参数
				InputStream inputStream = NetTool.post(aserApp.getUrl()+"wes/user/registerUser.do", params, "UTF-8");
				regist_result=ParseJsonData.getResult(inputStream);
				Log.d("info", "regist>>"+regist_result);
				// When the result is null or empty, no message is sent.
				if(regist_result!=null&&!"".equals(regist_result)){
					mHandler.sendEmptyMessage(GET_REGIST);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The failure toast and the progress bar change touch views, so they are posted to
				// the main thread through mHandler.
				mHandler.post(new Runnable() {
					public void run() {
						regist_progress.setVisibility(View.GONE);
						Toast.makeText(context, "注册失败:(", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		
	}
	
	
	
	class ThreadReset extends Thread {
		String mobileNum,password,verCode,organid;
		public ThreadReset(String mobile,String password,String vercode,String organid) {
			this.mobileNum=mobile;
			this.password=password;
			this.verCode=vercode;
			this.organid=organid;
		}
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileNum",mobileNum);//请求参数
				params.put("password",password);//请求参数
				params.put("verCode",verCode);//请求参数
				params.put("organId",organid);//请求参数
				InputStream inputStream = NetTool.post(aserApp.getUrl()+"wes/user/resetPassword.do", params, "UTF-8");
				reset_result=ParseJsonData.getResult(inputStream);
				Log.d("info", "reset>>"+reset_result);
				if(reset_result!=null&&!"".equals(reset_result)){
					mHandler.sendEmptyMessage(GET_RESET);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// "0" is not 1, so the handler hides the progress bar and shows the reset-failure
				// toast.
				reset_result="0";
				mHandler.sendEmptyMessage(GET_RESET);
			}
		}
		
	}
	
	/**
	 * Holds the latest timer; each code request replaces it with a new one.
	 */
	private CountDown cd;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==CPResourceUtil.getId(context, "title_btn_back")){
			this.finish();
		}else if(v.getId()==CPResourceUtil.getId(context, "btn_regist")){
			// Only the password and the code are checked for emptiness on this path; the phone
			// number is sent as typed.
			mobile=edt_phone.getText().toString();
			String password=edt_password.getText().toString();
			String code=edt_code.getText().toString();
			if(null!=password&&!"".equals(password)){
				if(null!=code&&!"".equals(code)){
					// The progress bar is hidden again in the GET_REGIST and GET_RESET
					// branches of mHandler, and when the register or reset request fails.
					regist_progress.setVisibility(View.VISIBLE);
					// The "organid" string resource is sent as organId with every request.
					String oid=getResources().getString(CPResourceUtil.getStringId(context, "organid"));
					if(type==1){
						Thread ThreadRegist=new ThreadRegist(mobile,password, code, oid);
						ThreadRegist.start();
					}else{
						Thread ThreadReset=new ThreadReset(mobile,password, code, oid);
						ThreadReset.start();
					}
					
				}else{
					edt_code.setError("请输入验证码");
				}
			}else{
				edt_password.setError("请输入密码");
			}
			
		}else if(v.getId()==CPResourceUtil.getId(context, "btn_getcode")){
			String phoneStr=edt_phone.getText().toString();
			boolean isPhoneNum=AserUtil.checkMobile(phoneStr);
			if(isPhoneNum){
				// The button stays hidden and the loading layout with the countdown stays shown
				// until CountDown.onFinish reverses both.
				btn_getcode.setVisibility(View.GONE);
				rel_loading.setVisibility(View.VISIBLE);
				// Runs for 10000 ms with a tick every 1000 ms.
				cd=new CountDown(10000, 1000);
				cd.start();
				String oid=getResources().getString(CPResourceUtil.getStringId(context, "organid"));
				// type+"" turns the int mode into text, so 1 becomes "1".
				new Thread(new ThreadGetCode(phoneStr,type+"",oid)).start();
			}else{
				edt_phone.setError("请输入正确的手机号码");
			}
		}
	}
	
	
	@Override
	public void refresh(Object... params) {	
	}

	class CountDown extends CountDownTimer{

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Puts the code button back and hides the loading layout, so another code can be
			// requested.
			tv_countdown.setText("finish");
			rel_loading.setVisibility(View.GONE);
			btn_getcode.setVisibility(View.VISIBLE);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction; a tick at 9500 ms left shows 9.
			tv_countdown.setText("请等待("+millisUntilFinished/1000+")再试");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and returns true to consume the event; every other key
		// goes to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
