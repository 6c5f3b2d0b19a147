/*
 * Runs a login screen in one of two modes, chosen by the "to" intent extra: a member login that
 * posts form fields and parses a JSON user, and a trade login that sends an XML logon request to a
 * server picked from lists built from TradeInit.ipList. Each login runs on a worker thread that
 * stores its result in activity fields and posts a message code to mHandler. mHandler then updates
 * the UI on the main thread, saves credentials to SharedPreferences, publishes the user to
 * AserApp, or starts another trade attempt. The trade path shares connIndex, failFlag, ipFlag, the
 * HttpBean lists and the static TradeInit.isType between the worker thread and mHandler. Those
 * values decide which server is tried next and when the screen gives up and shows a reconnect
 * dialog.
 */
package com.mr.Aser.activity.rank;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.ExpertId;
import com.mr.Aser.bean.HttpBean;
import com.mr.Aser.bean.StoreRoom;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.db.UserData;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.Task;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SharedPrefUtil;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.TradeInit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class LoginActivity extends BaseActivity implements IAserActivity{
	/**
	 * Message codes sent to mHandler. LOGINERROR starts another trade attempt; LOGINERROR2 shows
	 * the server's message; LOGINSTATE finishes a member login; LOGINTRADE finishes a trade login;
	 * CONN_ERROR stops and shows the reconnect dialog.
	 */
	private static final int LOGINERROR = 0;//登录失败
	private static final int LOGINERROR2 = 1;//登录失败
	private static final int LOGINSTATE = 2;//登录操作
	private static final int LOGINTRADE = 3;//终端登录
	private static final int CONN_ERROR = 5;//连接错误
	public AserApp aserApp;
	private Button btn_back;
	private Button btn_regist;
	private Button btn_login;
	private Button btn_tlogin;
	private Button btn_right;
	private TextView tv_forget,tv_title;
	private EditText edt_username;
	private EditText edt_password;
	private TextView tv_login_text;
	private LinearLayout ll_hide;
	private CheckBox passwdBox,cb_login_read;
	private ProgressDialog progressDialog;
	/**
	 * True until the trade spinner fires its first selection callback, so the setup selection does
	 * not wipe the saved trade credentials.
	 */
	private boolean isFirst;//下拉框是否为首次选择
	private int shareType;
	private Spinner sp_trade;
	private Spinner sp_company;
	private ArrayAdapter<String> typeAdapter;
	private boolean isRemenberChecked = false;
	/**
	 * share starts as the "user" file, but initView points it at "userT" in trade mode, so later
	 * writes through share go there; shareT always points at "userT".
	 */
	private SharedPreferences share;
	private SharedPreferences shareT;
	private Context context;
	private User user;
	private List<StoreRoom> storeRoomList;
	private List<ExpertId> expIdList;
	/**
	 * Holds the "to" intent extra. Null, "biness" or another value decides both the screen mode
	 * and what the back key does.
	 */
	private String to;
	private int connec = 0;
	private String[] tName = {"实盘交易","模拟交易"};//详情
	private String[] tCompany={"示例公司"};
	private HttpBean httpBean;
	private UserT userT;
	private String password, username, login_result;
	/**
	 * Spinner position: 0 is live trading and 1 is simulated trading. It is seeded from AserApp
	 * and selects which server list the trade thread uses.
	 */
	private int indexTrade = 0;
	
	/**
	 * Dispatches clicks by resource id, looked up by name through CPResourceUtil. Login buttons
	 * copy the two fields into username/password and check them before any worker thread starts.
	 * Trade login also requires a network connection and the risk-disclosure box to be checked.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		//返回标题栏
		if(v.getId() == CPResourceUtil.getId(context, "title_btn_back")){
			exitDialog();
		}else if(v.getId() == CPResourceUtil.getId(context, "btn_regist")){//跳转注册页面
			// Registration opens only when the screen was not opened with to equal to "biness";
			// type 1 tells RegisterActivity to register, and type 2 further down opens
			// forgot-password.
			if(to != "biness" && !to.equals("biness")){
				Intent it = new Intent(context,RegisterActivity.class);
				it.putExtra("type", 1);
				startActivity(it);
			}else{
				Toast.makeText(context, "无效的操作", Toast.LENGTH_SHORT).show();
			}
			
			
		}else if(v.getId() == CPResourceUtil.getId(context, "btn_login")){
				username = edt_username.getText().toString();
				password = edt_password.getText().toString();
				if(username == null || "".equals(username)){
					edt_username.setError("请输入用户名         ");
				}else if(password == null || "".equals(password)){
					edt_password.setError("请输入密码         ");
				}else{
					progressDialog.setMessage("登录中...");
					progressDialog.show();
					// The progress dialog stays up until mHandler dismisses it on LOGINSTATE or
					// CONN_ERROR.
					new Thread(new ThreadLogin(username, password)).start();
				}
			
		}else if(v.getId() == CPResourceUtil.getId(context, "btn_tlogin")){//交易登录
			// A state of 0 means no connection, and in that case no fields are read.
			int netState=HttpRequest.getNowNetworkState(context);
			if(netState==0){
				SingleToast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT);
			}else{
				username = edt_username.getText().toString();
				password = edt_password.getText().toString();
				if(username == null || "".equals(username)){
					edt_username.setFocusable(true);
					edt_username.setFocusableInTouchMode(true);
					edt_username.requestFocus();
					edt_username.findFocus();
					edt_username.setError("请输入用户名     ");
				}else if(password == null || "".equals(password)){
					edt_password.setFocusable(true);
					edt_password.setFocusableInTouchMode(true);
					edt_password.requestFocus();
					edt_password.findFocus();
					edt_password.setError("请输入密码     ");
			}else{
				if(cb_login_read.isChecked()){//判断是否勾选遵从
					// Rebuilds the candidate server lists with fresh HttpBeans whose used flag is
					// false, so each tap starts from untried servers; connIndex is reset right
					// after so the attempt count restarts at zero.
					setHttpIp();//设置IP地址和端口
					connIndex = 0;//连接次数
					progressDialog.setMessage("登录中...");
					progressDialog.show();
					// Every indexTrade value takes the default branch. The URL passed in is
					// replaced inside the thread whenever indexTrade is 0 or 1.
					switch(indexTrade){//判断选择是模拟交易还是实盘交易
						default:
							new ThreadTradeLogin(username,password,Urls.TRADE_ADD).start();break;
					}
					closeInputMethod();//关闭软键盘
				}else{
					Toast.makeText(this, "请同意《风险披露》声明!!!", Toast.LENGTH_SHORT).show();
				}			
			}
			}
			
		}else if(v.getId() == CPResourceUtil.getId(context, "tv_forget")){ //进入忘记密码页面
			Intent it = new Intent(context,RegisterActivity.class);
			it.putExtra("type", 2);
			startActivity(it);
		}
	}
	/**
	 * Sets context before anything else, because every view lookup in initView resolves resource
	 * ids through it. initView must run before setListener because the listeners are attached to
	 * the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(CPResourceUtil.getLayoutId(context, "activity_login"));
		aserApp = AserApp.getInstance(this);
		MainService.addActivity(this);
        share = getSharedPreferences("user", Context.MODE_PRIVATE);
        shareT = getSharedPreferences("userT", Context.MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		initView();
		setListener();
	}
	
	//设置传入HTTP消息的ip地址
	private void setHttpIp() {
		ipList.clear();
		mipList.clear(); 
		ipListZhuji.clear();
		mipListZhuji.clear();
		ipListTongcheng.clear(); 
		mipListTongcheng.clear();
		
		// With no hosts, both lists stay empty. The trade thread then finds connIndex equal to a
		// length of 0 and reports CONN_ERROR.
		if(TradeInit.ipList==null||TradeInit.ipList.size()<=0){
			return;
		}		
		for (String ip : TradeInit.ipList) {
			//端口16815
			httpBean = new HttpBean("http://"+ip+":16815/tradeweb/httpXmlServlet", 0, false);
			ipList.add(httpBean);
			//端口16714
			httpBean = new HttpBean("http://"+ip+":16714/tradeweb/httpXmlServlet", 0, false);
			mipList.add(httpBean);
		}
		
	}	
	
	/**
	 * Reads the "more" intent extra in initView, defaulting to false.
	 */
	boolean isMore = false;
	
	//初始化一系列控件和获取任务对象
	private void initView() {
		// Finds the views, fills both spinners and picks the screen mode. With to set to something
		// other than "biness", it shows member login with saved "user" credentials. With to null
		// or "biness", it shows trade login with saved "userT" credentials.
		ll_hide = (LinearLayout) findViewById(CPResourceUtil.getId(context, "ll"));//该布局是登录界面的背景
		cb_login_read = (CheckBox) findViewById(CPResourceUtil.getId(context, "cb_login_read"));//是否同意风险披露的勾选框
		tv_login_text = (TextView) findViewById(CPResourceUtil.getId(context, "tv_login_text"));//风险披露
		isFirst = true;
		indexTrade = aserApp.getAserIndex();
		tv_title = (TextView)findViewById(CPResourceUtil.getId(context, "tv_title"));
		btn_right = (Button)findViewById(CPResourceUtil.getId(context, "title_btn_right"));
		btn_right.setVisibility(View.GONE);
		tv_forget = (TextView)findViewById(CPResourceUtil.getId(context, "tv_forget"));
		btn_back = (Button)findViewById(CPResourceUtil.getId(context, "title_btn_back"));
		btn_regist = (Button)findViewById(CPResourceUtil.getId(context, "btn_regist"));
		btn_login = (Button)findViewById(CPResourceUtil.getId(context, "btn_login"));
		btn_tlogin = (Button) findViewById(CPResourceUtil.getId(context, "btn_tlogin"));
		edt_username = (EditText)findViewById(CPResourceUtil.getId(context, "edt_username"));
		edt_password = (EditText)findViewById(CPResourceUtil.getId(context, "edt_password"));
		passwdBox = (CheckBox)findViewById(CPResourceUtil.getId(context, "cb_password"));//记住密码的选项框
		sp_trade = (Spinner) findViewById(CPResourceUtil.getId(context, "sp_trade"));
		sp_company = (Spinner) findViewById(CPResourceUtil.getId(context, "sp_company"));
		typeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,tName);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_trade.setAdapter(typeAdapter);
		ArrayAdapter<String> typeAdapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,tCompany);
		typeAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_company.setAdapter(typeAdapter2);
		// Restores the simulated-trading choice saved in AserApp. setListener later selects
		// shareType as well.
		if(indexTrade == 1){
			sp_trade.setSelection(1);
		}
		Intent inte = getIntent();
		to = inte.getStringExtra("to");//判断这个login界面是从哪里过来的
		if(to != null && !to.equals("biness")){
			btn_back.setVisibility(View.VISIBLE);
			tv_title.setText(context.getResources().getString(CPResourceUtil.getStringId(context, "title_login")));
			sp_trade.setVisibility(View.GONE);
			//显示保存的用户名等信息
			isRemenberChecked = share.getBoolean("remenber", false);
			Log.i("rember", String.valueOf(isRemenberChecked));
			// The password is filled in only when "remenber" was saved as true. The username is
			// restored in both cases, with "" when none is stored.
			if(isRemenberChecked){
                //如果上次保存的状态勾选了才会填入用户名和密码信息
				username = share.getString("username", "");
				edt_username.setText(username);
				password = share.getString("password", "");
				edt_password.setText(password);
				passwdBox.setChecked(isRemenberChecked);
				
			}else{
				username = share.getString("username", "");
				edt_username.setText(username);
			}
			btn_regist.setVisibility(View.VISIBLE);
			btn_login.setVisibility(View.VISIBLE);
			btn_tlogin.setVisibility(View.GONE);
		}else{
			// In trade mode the remember-password box and forgot link are hidden. The saved trade
			// password is read into the field but not shown in the text box.
			tv_title.setText("交易登录");
			sp_trade.setVisibility(View.VISIBLE);
			btn_back.setVisibility(View.VISIBLE);
			
			tv_forget.setVisibility(View.GONE);
			passwdBox.setVisibility(View.GONE);
			
			share = getSharedPreferences("userT",Context.MODE_PRIVATE);
			// Ttype is the indexTrade saved by the last successful trade login. It is passed to
			// sp_trade.setSelection in setListener.
			shareType = share.getInt("Ttype",0);
			username = share.getString("Tusername", "");
			password = share.getString("Tpassword", "");
			edt_username.setText(username);
			btn_regist.setVisibility(View.GONE);
			btn_login.setVisibility(View.GONE);
			btn_tlogin.setVisibility(View.VISIBLE);
			
		}
		// isRemenberChecked follows the box live; LOGINSTATE writes it as the "remenber" flag only
		// when the box is checked.
		passwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isRemenberChecked = isChecked;
				Log.d("rember","remenber>>"+String.valueOf(isRemenberChecked));
			}
		});
		
		isMore = getIntent().getBooleanExtra("more", false);
		
	}
	
	/**
	 * Sends both buttons and tv_forget to this activity's onClick. tv_login_text's listener set
	 * here is then replaced further down by the one that opens the risk disclosure.
	 */
	private void setListener(){
		btn_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_tlogin.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		tv_login_text.setOnClickListener(this);
		// Tapping the background hides the soft keyboard only while one of the two text fields has
		// focus. Returning the hide result marks the touch as consumed only when the keyboard was
		// actually hidden.
		ll_hide.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handle = false;
				InputMethodManager imm = (InputMethodManager)  
                getSystemService(INPUT_METHOD_SERVICE);  
				if(edt_username.isFocused()||edt_password.isFocused()){//判断用户名密码
					return imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus()  
	                        .getWindowToken(), 0);  //隐藏软键盘  
				}
				
				return handle;
			}
		});
		
		// Changing the trade type stores it in indexTrade, shareType and AserApp.
		sp_trade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (parent.getId() == CPResourceUtil.getId(context, "sp_trade")) {
					indexTrade = position;
					shareType = indexTrade;
					aserApp.setAserIndex(position);
					// After the first callback, a real change of type clears the cached quotations
					// and other data in AserApp. It also blanks the credential fields and the
					// stored trade username and password, because an account for one type is not
					// reused for the other.
					if(!isFirst){
						aserApp.setQuotations(null); 
						aserApp.setOther(null);
						aserApp.setfInfo(null);
						edt_username.setText("");
						edt_password.setText("");
						SharedPreferences.Editor edit = shareT.edit();
						edit.putString("Tusername", "");
						edit.putString("Tpassword", "");
						edit.commit();
					}else{
						isFirst = false;
					}
					// Position 1 overwrites the static Urls.TRADE_ADD with a fixed
					// simulated-trading address; position 0 leaves it unchanged.
					switch (indexTrade) {
					case 1://模拟
						Urls.TRADE_ADD = "http://203.0.113.10:16913/mobileweb/mobileServlet";
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Applies the saved trade type. If it matches the current position the spinner may not
		// fire again, and isFirst then stays true until the next selection.
		sp_trade.setSelection(shareType);
		// Opens the risk-disclosure screen only with a network connection, passing the link text
		// as the "tv_login" extra.
		tv_login_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int nowNetworkState = HttpRequest.getNowNetworkState(getApplicationContext());
				if(nowNetworkState == 0){
					SingleToast.makeText(getApplicationContext(), "当前没有网络连接，请检查网络连接", Toast.LENGTH_SHORT);
				}else{
					Intent intent = new Intent(LoginActivity.this, FengXianPiLouActivity.class);
					intent.putExtra("tv_login", tv_login_text.getText());
					startActivity(intent);
				}
				
			}
		});
	}
	/**
	 * 返回键监听事件
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// The back key is always reported as handled. With no "to" extra it defers to exitDialog;
		// otherwise it closes the screen directly.
		boolean handle = true;
	    switch(keyCode) 
	    {
	    case KeyEvent.KEYCODE_BACK:
	    	if(to == null){
	    		handle = true;
	    		exitDialog();
	    	}else{
	    		finish();
	    	}
	    	
	        break;
	    default:
	        handle = super.onKeyDown(keyCode, event);
	        break;
	    }
	    return handle;
	}

	@Override
	public void refresh(Object... vals) {
		
	}
	
	/**
	 * ipList and mipList are the active candidate lists for live and simulated trading. The Zhuji
	 * and Tongcheng pairs are alternate lists to fail over to, and they take part only when both
	 * lists of a pair are non-empty. The active fields can be reassigned to point at one of those
	 * lists.
	 */
	List<HttpBean> ipList = new ArrayList<HttpBean>();//以下全是初始化连接，ip和端口信息
	List<HttpBean> mipList = new ArrayList<HttpBean>();
	List<HttpBean> ipListZhuji = new ArrayList<HttpBean>();
	List<HttpBean> mipListZhuji = new ArrayList<HttpBean>();
	List<HttpBean> ipListTongcheng = new ArrayList<HttpBean>();
	List<HttpBean> mipListTongcheng = new ArrayList<HttpBean>();
	
	/**
	 * Counts the entries picked from the active list in the current round. When it reaches the
	 * list size, every entry has been tried and the code fails over or gives up.
	 */
	int connIndex = 0;
	
	/**
	 * Runs on the main thread and is the only place that touches views after a worker thread
	 * finishes; worker threads pass their results through fields such as user, userT and
	 * login_result.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case LOGINERROR://获取登录信息是失败，解析loginparser时失败，或者网络不过关
				
				// After the first failure, later picks are random instead of always trying
				// TradeInit.sameIndex.
				ipFlag = false;//跟随模式
				if(indexTrade==0){//真	
					// An exhausted list is given one failover. Example with three entries: after
					// three failed picks, connIndex is 3. If failFlag is false, the list switches,
					// isType flips, connIndex resets and failFlag is set; a second exhaustion
					// shows the reconnect dialog.
					if(connIndex==ipList.size()){
						if(failFlag){
							progressDialog.dismiss();
							connDialog("连接服务器失败，是否重新连接？");
							break;
						}
						if(TradeInit.isType==0){
							ipList = ipListTongcheng;
							TradeInit.isType=1;
						}else if(TradeInit.isType==1){
							ipList = ipListZhuji;
							TradeInit.isType=0;
						}
						connIndex = 0;
						failFlag = true;
						username = edt_username.getText().toString();//获取用户名密码
						password = edt_password.getText().toString();					
						new ThreadTradeLogin(username,password,Urls.TRADE_ADD).start();
						break;
					}
					// The list is not yet exhausted, so the next thread picks another unused entry
					// from the current list using the current field values.
					username = edt_username.getText().toString();
					password = edt_password.getText().toString();
					new ThreadTradeLogin(username,password,Urls.TRADE_ADD).start();
				}else if(indexTrade==1){
					if(connIndex==mipList.size()){
						if(failFlag){
							progressDialog.dismiss();
							connDialog("连接服务器失败，是否重新连接？");
							break;
						}
						if(TradeInit.isType==0){
							mipList = mipListTongcheng;
							TradeInit.isType=1;
						}else if(TradeInit.isType==1){
							mipList = mipListZhuji;
							TradeInit.isType=0;
						}
						connIndex = 0;
						failFlag = true;
						username = edt_username.getText().toString();
						password = edt_password.getText().toString();					
						new ThreadTradeLogin(username,password,Urls.TRADE_ADD).start();
						break;
					}
					username = edt_username.getText().toString();
					password = edt_password.getText().toString();
					new ThreadTradeLogin(username,password,Urls.TRADE_ADD).start();
				}
				
				break;
			// Shows the server's rejection text. An empty message is turned into LOGINERROR, which
			// starts another attempt instead.
			case LOGINERROR2://登录失败
				connIndex = 0;
				progressDialog.dismiss();
				String mssg = userT.getMessage();
				if(mssg==null||"".equals(mssg)){
					mHandler.sendEmptyMessage(LOGINERROR);
				}else{
					Toast.makeText(context, mssg, Toast.LENGTH_SHORT).show();
				}
				break;
			case LOGINSTATE://获取登录状态中转
				progressDialog.dismiss();
				Log.d("info","login>>"+login_result);
				// The member login succeeds only when the result code parses to 1; any other
				// number shows the wrong-credentials toast and keeps the screen open.
				int result = Integer.valueOf(login_result);//登录设置成功，进入Aser界面	
				
				if (result ==1){
				     
					UserData.setLoginData(context, username, password);
					Toast.makeText(context, "登录成功",Toast.LENGTH_LONG).show();
					aserApp.setUser(user);
					// Writes to whichever file share points at. A checked box saves the password
					// with "remenber" true; an unchecked one keeps only the username and removes
					// the password.
					SharedPreferences.Editor edit = share.edit();
					if(passwdBox.isChecked()){
						edit.putBoolean("remenber", isRemenberChecked);
						edit.putString("username", username);
						edit.putString("password", password);
					}else{
						edit.putString("username", username);
						edit.remove("password");
						edit.putBoolean("remenber", false);
					}
					
					edit.commit();
					storeRoomList = new ArrayList<StoreRoom>();
					
					String storeRooms = user.getRoomstores();
					// Splits the comma-separated store rooms, so "a,b" gives two entries. An empty
					// string still yields one entry with empty text, so the size check below
					// passes for any non-null value.
					String[] strs = storeRooms.split(",");
					for (int i = 0; i < strs.length; i++) {
						StoreRoom str = new StoreRoom(strs[i]);
						storeRoomList.add(str);
					}
					if(storeRoomList.size()>0){
						aserApp.setStoreRoomList(storeRoomList);
					}
					
					expIdList = new ArrayList<ExpertId>();
					
					String expertids = user.getExpertid();//从我的专家模块中取信息
					String[] exps = (expertids).split(",");
					for (int i = 0; i < exps.length; i++) {
						ExpertId eid = new ExpertId(exps[i]);
						expIdList.add(eid);
					}
				    // Push tags are built only when the user has expert ids and the "push"
				    // setting, which defaults to true, is on. Experts get s1 and s3. User types 1
				    // to 5 each get s3 plus their own extra tags, and type 3 also gets a tag built
				    // from getJgid.
				    if(expIdList.size()>0){
				    	SharedPrefUtil share = new SharedPrefUtil(context,"data");
						boolean pushState = share.getBoolean("push", true);
						
						int isExpert = Integer.valueOf(user.getIsexpert());
						int nowUserType = Integer.valueOf(user.getType());
						if(pushState){//禁推标识
							
							Log.i("login","nowUserType:>"+nowUserType);
							 Set<String> tagSet = new HashSet<String>();//极光推送的一些账号
					       int isexpert= Integer.valueOf(user.getIsexpert());//1为专家   0普通用户
					            int usertype = Integer.valueOf(user.getType());//获取用户登录时用户类型信息
					            if(isexpert==1){
					            	tagSet.add("s1");
					            	tagSet.add("s3");
					            	String myeid = "m" + user.getId();
					            }else if(usertype==1){//如果不是换一个角色
					            	tagSet.add("s3");
					            }else if(usertype==2){
					            	tagSet.add("s3");
					            	tagSet.add("s4");
					            }else if(usertype==3){
					            	tagSet.add("s2"+user.getJgid());
					            	tagSet.add("s3");
					            	tagSet.add("s4");
					            }else if(usertype==4){
					            	tagSet.add("s3");
					            	tagSet.add("s4");
					            	tagSet.add("s5");
					            }else if(usertype==5){
					            	tagSet.add("s3");
					            	tagSet.add("s6");
					            }
							
							// Adds an "e" tag and a "documentary" tag for each expert id. The
							// break runs after index 80 is added, so at most 81 ids, or 162 tags,
							// are added.
							for (int i = 0; i < expIdList.size(); i++) {
								tagSet.add("e"+expIdList.get(i).getEid());//遍历expidlist中的eID项
								tagSet.add("documentary" + expIdList.get(i).getEid());//遍历expidlist中的eID项
								Log.d("jpush","myeid>>   e" + expIdList.get(i).getEid()+"   documentary>> documentary"+expIdList.get(i).getEid());
								if(i >= 80){
									break;
								}
							}
						}
				    }
					
					// Writes back the value just read. Its only lasting effect is storing the
					// default true when the "push" key is absent.
					boolean isPush = new SharedPrefUtil(context,"data").getBoolean("push", true);//获取存盘标识
					if(isPush){

						new SharedPrefUtil(context,"data").putBoolean("push", true);
						
					}else{
						new SharedPrefUtil(context,"data").putBoolean("push", false);
					}
				   
				    // Queues a MainService task of type 4 with the head image path only when
				    // MainService.allicon has no entry for it, so a cached avatar is not fetched
				    // again.
				    String imgpath = user.getHeadurl();
				    if(MainService.allicon.get(imgpath)==null){//获取用户头像信息
		        		HashMap<String, Object> hm = new HashMap<String, Object>();
		        		hm.put("img", imgpath);
		        		MainService.newTask(new Task(4, hm,LoginActivity.this));
		        	}
					finish();//登录成功后关闭登录页面
					
				}else{
					Toast.makeText(context, "登录失败请，检测用户名密码是否正确", Toast.LENGTH_SHORT).show();
				}
				break;
			// Trade login succeeded. The trade credentials and type are saved so initView and
			// setListener can restore them, and the user, password and login time are stored in
			// AserApp before opening the trading screen.
			case LOGINTRADE://成功登录
				Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				
	            SharedPreferences.Editor edit1= shareT.edit();
	            edit1.putString("Tusername", username);
	            edit1.putString("Tpassword", password);
	            edit1.putInt("Ttype",indexTrade);
	            edit1.commit();	 
				userT.setuId(username);
				aserApp.setUserT(userT);
				aserApp.setPassword(password);
				aserApp.setTradeTime(System.currentTimeMillis());
				Intent it = new Intent(LoginActivity.this,SimulateTraderSimpleActivity.class);
				it.putExtra("tag", "Login");
				startActivity(it);
				
				// The password field is cleared so returning to this screen does not show it.
				edt_password.setText("");
				if(to != null && to.equals("biness")){//从交易模块进入时关闭登录页面
					finish();
				}
				
				break;
			// Terminal failure: the count is reset so the next tap starts from zero, and the user
			// only gets an OK dialog, with no automatic retry.
			case CONN_ERROR://最终的登录失败，认输
				connIndex = 0;
				progressDialog.dismiss();
				connDialog("连接服务器失败，是否重新连接？");
				break;
			}
		};
	};

	/**
	 * True until the first LOGINERROR. While true, each pick uses TradeInit.sameIndex instead of a
	 * random index.
	 */
	private boolean ipFlag = true;
	/**
	 * Set after one failover between lists. It is not reset when the button is tapped again, so a
	 * later attempt that exhausts its list goes straight to CONN_ERROR.
	 */
	private boolean failFlag = false;
	/**
	 * 登录线程
	 */
	class ThreadLogin extends Thread {
		String userName;
		String password;

		public ThreadLogin(String userName, String password) {
			this.userName = userName;
			this.password = password;
		}

		/**
		 * Posts userName, password and the "organid" string resource to the member login endpoint
		 * under aserApp.getUrl(), then parses the JSON reply into the user field. A non-empty
		 * result code leads to LOGINSTATE. An empty one, or any exception including a null user,
		 * leads to CONN_ERROR.
		 */
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userName", userName);//以同步的方式发送
				params.put("password", password);
				String oid = getResources().getString(CPResourceUtil.getStringId(context, "organid"));
				params.put("organId",oid);
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/user/login.do", params, "UTF-8");//返回解析词
				user = ParseJsonData.parseUserJson(is);
				Log.d("info", "expId>>>" + user.getExpertid());
				login_result = user.getResultCode();
				
				if(login_result!=null&&!"".equals(login_result)){
					mHandler.sendEmptyMessage(LOGINSTATE);
				}else{
					mHandler.sendEmptyMessage(CONN_ERROR);
				}
				
			} catch (IOException e) {
				mHandler.sendEmptyMessage(CONN_ERROR);
				e.printStackTrace();
			}catch (Exception e1) {
				mHandler.sendEmptyMessage(CONN_ERROR);
				e1.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Runs one trade logon attempt. It picks a server entry, sends the XML request and reports
	 * LOGINTRADE, LOGINERROR2, LOGINERROR or CONN_ERROR. Retries come from mHandler starting a new
	 * instance on LOGINERROR, not from looping here.
	 */
	class ThreadTradeLogin extends Thread {
		String name;//用户名
		String password;
		String ip;

		public ThreadTradeLogin(String uname,String upwd,String ip) {
			name = uname;
			password = upwd;
			this.ip = ip;
		}

		@Override
		public void run() {
			try
			{
				// Builds the logon XML. The username and password are escaped so characters such
				// as < or & in them cannot change the request structure.
				String regword = "null";
				String param = "<?xml version='1.0' encoding='gb2312'?>" +
						"<MEBS_MOBILE><REQ name='logon'><USER_ID>" +
						escapeXml(name) +
						"</USER_ID><PASSWORD>" +
						escapeXml(password) +
						"</PASSWORD><REGISTER_WORD>"+
						regword +
						"</REGISTER_WORD><VERSIONINFO>3.0.0.0</VERSIONINFO></REQ></MEBS_MOBILE>";
				if(indexTrade==0){
					// Uses the Zhuji or Tongcheng list instead of the active list only when both
					// are non-empty, chosen by TradeInit.isType (0 or 1).
					if(ipListZhuji.size()>0&&ipListTongcheng.size()>0){
						if(TradeInit.isType==0){//主机
							ipList=ipListZhuji;	
						}else if(TradeInit.isType==1){//同城						
							ipList=ipListTongcheng;
						}
					}
					int len = ipList.size();
					while(true){
						// All entries of this round have been picked. The code reports CONN_ERROR
						// if either alternate list is empty or one failover was already done;
						// otherwise it switches lists, flips isType and starts a new round.
						if(connIndex==len){
							if(ipListZhuji.size()<=0||ipListTongcheng.size()<=0){
								mHandler.sendEmptyMessage(CONN_ERROR);
								return;
							}
							if(failFlag){
								mHandler.sendEmptyMessage(CONN_ERROR);
								return;
							}
							if(TradeInit.isType==0){
								ipList=ipListTongcheng;	
								TradeInit.isType=1;
							}else if(TradeInit.isType==1){						
								ipList=ipListZhuji;
								TradeInit.isType=0;
							}
							len = ipList.size();
							connIndex=0;
							failFlag = true;
							continue;
						}
						// Picks a random index below len, or TradeInit.sameIndex while ipFlag is
						// true. Only an entry not yet marked used is taken: it is counted in
						// connIndex, its address becomes the target and it is marked used so later
						// attempts skip it.
						Random rm = new Random();
						int index=rm.nextInt(len);
						if(ipFlag){//优先使用默认的连接ip
							index = TradeInit.sameIndex;
						}
						boolean isUse = ipList.get(index).isUsed();
						if(!isUse){//先得连上
							connIndex++;
							ip = ipList.get(index).getIp();
							Log.i("Tinfo","Login....index= "+index+" ip= "+ip);
							ipList.get(index).setUsed(true);//这儿是关鍵
							break;
						}
						// The picked entry was already used, so the loop waits 50 ms and draws
						// again. Unused entries remain while connIndex is below len, because each
						// pick marks exactly one entry as used.
						Thread.sleep(50);
					}
					
				}else if(indexTrade==1){
					if(mipListZhuji.size()>0&&mipListTongcheng.size()>0){
						if(TradeInit.isType==0){
							mipList=mipListZhuji;
						}else if(TradeInit.isType==1){						
							mipList=mipListTongcheng;
						}
					}
					// Same selection as the live branch, applied to the simulated-trading lists.
					int len = mipList.size();
					while(true){
						if(connIndex==len){
							if(mipListZhuji.size()<=0||mipListTongcheng.size()<=0){
								mHandler.sendEmptyMessage(CONN_ERROR);
								return;
							}
							if(failFlag){
								mHandler.sendEmptyMessage(CONN_ERROR);
								return;
							}
							if(TradeInit.isType==0){
								mipList=mipListTongcheng;	
								TradeInit.isType=1;
							}else if(TradeInit.isType==1){						
								mipList=mipListZhuji;
								TradeInit.isType=0;
							}
							len = mipList.size();
							connIndex=0;
							failFlag = true;
							continue;
						}
						Random rm = new Random();
						int index=rm.nextInt(len);
						if(ipFlag){//优先使用默认的连接ip
							index = TradeInit.sameIndex;
						}
						
						boolean isUse = mipList.get(index).isUsed();
						if(!isUse){//先得连上
							connIndex++;
							ip = mipList.get(index).getIp();
							Log.i("Tinfo","Login...m.index= "+index+" ip= "+ip);
							mipList.get(index).setUsed(true);//这儿是关鍵
							break;
						}
						Thread.sleep(50);
					}
					
				}
				
				
				// The raw reply is also stored in Urls.feedback. A null or blank reply counts as a
				// failed attempt on this server.
				String sr = HttpRequest.sendPostGetJsessionId(ip, param);
				Urls.feedback = sr;
				if (sr == null || sr.trim().equals(""))
				{
					mHandler.sendEmptyMessage(LOGINERROR);
					return;
				}
				// getBytes uses the platform default charset to turn the reply back into a stream
				// for LoginParser.
				InputStream is = new ByteArrayInputStream(sr.getBytes());
				userT = new LoginParser().doParse(is);
				if(userT!=null)
				{
					String code = userT.getCode();
					Log.i("info",".....session---> LoginActivity......"+code);
					String cMsg = userT.getMessage();
					// Any non-blank message from the server is treated as a rejection. mHandler
					// then reads the same userT to show that message.
					if (cMsg != null && !cMsg.trim().equals(""))
					{
						mHandler.sendEmptyMessage(LOGINERROR2);//登录失败
					}
					else
					{
						// Success is judged by length alone: a code of two characters or fewer,
						// such as "-1", is treated as failure, while a longer code is accepted.
						if (code.length()>2)
						{
							String jsession_id = Urls.jsession_id;
							// The working address replaces the static Urls.TRADE_ADD only after a
							// successful logon.
							Urls.TRADE_ADD = ip;//只有连接成功时才能赋值
							mHandler.sendEmptyMessage(LOGINTRADE);
						}
						else
						{
							mHandler.sendEmptyMessage(LOGINERROR);
						}
					}
				}
				else
				{
					mHandler.sendEmptyMessage(LOGINERROR);
				}
			}
			catch (Exception e)
			{
				mHandler.sendEmptyMessage(LOGINERROR);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 转义XML特殊字符，防止用户输入破坏请求报文
	 */
	private static String escapeXml(String text){
		// Replaces & first, so the & inside the entities added later is not escaped again.
		// Example: a<b&c becomes a&lt;b&amp;c. Null input is returned as null.
		if(text == null){
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Shows an informational dialog whose only button dismisses it; no reconnect is started from
	 * here.
	 */
	protected void connDialog(String txt){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(txt);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    	
    }
	
	/**
	 * 关闭键盘事件
	 */
	private void closeInputMethod(){
		// Hides the keyboard through btn_login's window token, and only when the input method
		// reports itself as active.
		InputMethodManager imm  = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		boolean isOpen=imm.isActive();
		if(isOpen)
		{
			//输入法处于活动状态时隐藏软键盘   
			imm.hideSoftInputFromWindow(btn_login.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS );
		}
	}
	
}
