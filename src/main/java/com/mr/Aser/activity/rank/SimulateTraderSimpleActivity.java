/*
 * Hosts the simulated-trading screen as an activity group. A radio bar swaps child activities
 * (user detail, holdings, orders, history) into mainView, while two timers post sys_time_query XML
 * requests to the trade server. The 2-second poll runs each request on a fresh thread and is
 * skipped while MainActivityGroup.isLock is set. Its result goes to mHandler on the UI thread,
 * which updates the connection label, broadcasts trade and state-change intents, and on the first
 * success routes by the launching tag. The one-minute task posts the same query only while locked.
 * Logoff, reLogin and the exit dialog clear the caches in the shared AserApp, and most fields are
 * static so the child screens and static helpers can reach them.
 */
package com.mr.Aser.activity.rank;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.BehindMenuListAdapter;
import com.mr.Aser.adapter.ChicangSimpleAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseAserActivityGroup;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.MoniUserInfo;
import com.mr.Aser.bean.Others;
import com.mr.Aser.bean.SysTimeQuery;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.CommitParser;
import com.mr.Aser.parser.trade.CommodityParser;
import com.mr.Aser.parser.trade.OtherParser;
import com.mr.Aser.parser.trade.SysTimeQueryParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.slidingmenu.SlidingMenu;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.view.ReLoginDailog;
import com.mr.lushangsuo.activity.MainActivityGroup;

import io.vov.vitamio.widget.ScrollViewHorizontal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SimulateTraderSimpleActivity extends BaseAserActivityGroup implements IAserActivity, View.OnClickListener{
	/**
	 * Message codes that worker threads post to mHandler. POSTERROR has no case in the switch, so
	 * it reaches the default branch and nothing happens.
	 */
	private static final int GETSYSTEMQUERY = 14;
	private static final int SYSTEMQUERYERROR = 15;
	private static final int LOGOFF = 13;
	private static final int LOGINERROR = 11;
	private static final int LOGOFF_ERROR = 13;
	public static final int GET_OTHER_ERROR = 8;
	public static final int GET_QUOTATIONS_ERROR = 10;
	private static final int MOPOSITIONERROR = 6;
	public static final int GET_MONI_UINFO = 1;
	public static final int GETINFOE = 0;
	public static final int GET_OTHER_INFO = 7;
	public static final int GET_QUOTATIONS = 9;
	public static final int POSTERROR = 500;
	
	/**
	 * Static views are assigned in initView and read by static helpers such as setTitleText and
	 * goUserDetail, so those helpers need onCreate to have run first.
	 */
	private static RadioGroup rgtab;
	public static RadioButton rb_chicang; // 持仓
	public static RadioButton rb_userDetial; // 用户详情
	public static TextView title_txt_right;
	private static ChicangSimpleAdapter mAdapter;
	private Button btn_back, btn_logoff;
	private Button btn_right;
	private static TextView tv_title;
	private static LinearLayout ll_loading;
	private static LinearLayout ll_list_loading;
	private static TextView tv_name;
	private static TextView tv_no;
	private static TextView tv_zh;
	private static TextView tv_state;
	private LinearLayout ll_history,ll_wt;
	private int index;
	/**
	 * The latest system state parsed from sys_time_query. oldSysState holds the state that last
	 * triggered the change broadcasts, so each change is announced once.
	 */
	public static String sysState;
	public static String oldSysState;//上一次的系统状态
	/**
	 * The type argument sent with commodity codes to the PService binder. onServiceConnected
	 * resets it to 7 before sending.
	 */
	public static int AUTOTYPE = 7;
	private static List<Commodity> quotations2 = new ArrayList<Commodity>();
	
	/**
	 * A shared static timer that runs task every 2 seconds. LOGOFF and onDestroy cancel it and set
	 * it to null, and onCreate and LoginReceiver create a new one when it is null.
	 */
	public static Timer timer = new Timer();
	public static TimerTask task;
	public static boolean isRun = false;
	/**
	 * onCreate sets this to true so that the first successful poll runs the tag-based routing once
	 * and then clears it.
	 */
	public static boolean isDetail = false;
	/**
	 * Its keys are the commodity codes sent to the binder, both on connect and from sendCode.
	 */
	public static Map<String, Integer> metalMap;
	private static AserApp aserApp;
	private static PService.mBinder binder;
	private static Context context;
	public static MoniUserInfo uInfo;
	public static FirmInfo fInfo;
	private static UserT userT;
	private static LinearLayout mainView;
	private static List<Others> otherList;
	private static List<Commodity> quotations;
	private LogoffReceiver outReceiver;
	/**
	 * Result codes and messages copied from the static getters of the parsers. Only qMsg is shown
	 * to the user, in the GET_QUOTATIONS_ERROR toast.
	 */
	private static String oCode,qCode,oMsg,qMsg;
	/**
	 * The "tag" extra of the launching intent. The first successful poll routes on "Login",
	 * "PingCang" or "JianCang".
	 */
	public static String tag = "";
	public static String tCode = "";
	private ServiceConnection connection;
	private SysTimeQuery sysData;
	ListView lv_behind;
	RelativeLayout ll_title;
	SlidingMenu sm;
	private static String password;
	/**
	 * Sent as LAST_ID and TD_CNT. The timer tasks reload them from AserApp before each poll, and
	 * GETSYSTEMQUERY stores the server's new values back into AserApp.
	 */
	private String lastId;
	/**
	 * Sent as CU_LG. Nothing in this class assigns it after its initial 0.
	 */
	private int currentLogin = 0;
	private int tradeCount;
	/**
	 * The code from the last sys_time_query parse. SYSTEMQUERYERROR opens reLogin only when it
	 * equals "-201".
	 */
	private String requestCode;
	private LoginReceiver receiver;
	private ReLoginDailog dialog;
	AlertDialog.Builder builder;
	/**
	 * States "4", "5" and "6", checked with contains. Because the list is static, each onCreate
	 * appends another copy, which does not change the contains results.
	 */
	private static ArrayList<String> offTradeList = new ArrayList<String>();
	/**
	 * A per-instance timer that runs maintainTask once a minute. onDestroy cancels it.
	 */
	private Timer timer2;
	private TimerTask maintainTask;
	private LinearLayout layout_visible;
	private ScrollViewHorizontal svh;
	private LinearLayout ll_more;
	private SharedPreferences shareT;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the UI thread. Worker threads therefore only post codes here, and all view changes and most
	 * AserApp updates happen on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_MONI_UINFO:
				aserApp.setfInfo(fInfo);
				break;
			// The static message field is never assigned in this class, so this case shows the
			// generic failure toast.
			case GETINFOE:
				ll_loading.setVisibility(View.GONE);
				if (message != null && !message.equals("")) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case MOPOSITIONERROR:// 获取持牌明细失败
				Toast.makeText(context, "获取持牌明细失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case GET_OTHER_INFO:
				aserApp.setOther(otherList);
				break;
			case GET_QUOTATIONS:
				aserApp.setQuotations(quotations);
				break;
			case GET_QUOTATIONS_ERROR:
				if (qMsg != null && !qMsg.equals("")) {
					Toast.makeText(context, qMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "获取商品失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case LOGINERROR:// 登录失败 
				// Marks the connection as lost: isRun is cleared and the state label turns red.
				if(binder!=null){
					String[] obArr = {};
					binder.sendCode(obArr,AUTOTYPE);
				}
				isRun = false;
				tv_state.setText("已断开");
				int c = Color.parseColor("#d80909");
				tv_state.setTextColor(c);
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			case LOGOFF:// 注销登录
				// Clears the saved trade password and the three AserApp caches, and cancels the
				// shared polling timer before finishing. Later ticks therefore cannot act on a
				// finished activity.
				SharedPreferences.Editor edit = shareT.edit();
				edit.putString("Tpassword", "");
				edit.commit();
				aserApp.setQuotations(null);
				aserApp.setOther(null);
				aserApp.setfInfo(null);
				builder = null;
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
				finish();
				break;
			case GETSYSTEMQUERY:// 查询系统时间
				// 如果有新的交易，更新交易记录
				if (sysData.getNewTrader() == 1) {
					Intent intent = new Intent("com.trader.NEW_T");
					sendBroadcast(intent);
				}
				// Storing these values in AserApp feeds the next tick. For example, a response
				// whose last id is 120 makes the next request carry LAST_ID 120.
				lastId = sysData.getLastId();
				tradeCount = sysData.getTraderCount();
				aserApp.setLastId(lastId);
				aserApp.setTradeCount(tradeCount);
				
				System.currentTimeMillis();
				tv_state.setText("已连接");
				int color = context.getResources().getColor(
						CPResourceUtil.getColorId(context, "tgreen"));
				tv_state.setTextColor(color);
				// Runs on every successful poll, roughly every 2 seconds. It fetches the
				// other-firm and commodity lists only when AserApp does not yet have them.
				new ThreadGetSomeData().start();
				// 再去获取挂单、商品行情
				fInfo = aserApp.getfInfo();
				// The routing below runs only once per onCreate, because isDetail is cleared
				// before anything else.
				if (isDetail) {
					isDetail = false;
					if (userT != null) {
						tv_name.setText(userT.getName());
						tv_no.setText(userT.getuId());
						tv_zh.setText(userT.getuId());
						ll_loading.setVisibility(View.VISIBLE);
						otherList = aserApp.getOther();
					}
					
					if (tag != null && tag.equals("Login")) {
						goUserDetail();
					} else if (tag != null && tag.equals("PingCang")) {
						title_txt_right.setText("新摘牌");
						title_txt_right.setVisibility(View.VISIBLE);
						btn_right.setVisibility(View.GONE);
						rb_chicang.setChecked(true);
					} else if (tag != null && tag.equals("JianCang")) {
						btn_right.setVisibility(View.GONE);
						RadioButton rb_chicang = (RadioButton) findViewById(CPResourceUtil.getId(context, "radio_btn0"));
						rb_chicang.setChecked(false);
						RadioButton rb_history = (RadioButton) findViewById(CPResourceUtil.getId(context, "radio_btn4"));
						rb_history.setChecked(true);
						Intent it = new Intent(context,JiancangActivity.class);
						it.putExtra("uInfo", fInfo);
						it.putExtra("tCode", tCode);
						startActivity(it);
					} 
				}
				break;
			case SYSTEMQUERYERROR:// 查询系统时间失败
				// Setting the lock stops the 2-second poll and hands over to the one-minute
				// maintain task. Only the "-201" code asks the user to log in again; any other
				// non-zero code leaves polling locked.
				MainActivityGroup.isLock = true;
				if(requestCode!=null&&"-201".equals(requestCode)){
					reLogin(1);
				}
				break;
			default:
				break;
			}
		};
	};
	private int indexTrade;
	
	@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored statically so that the static navigation helpers and the handler can reach this
		// activity group.
		context = this;
		index = CPResourceUtil.getId(context, "radio_btn3");
		setContentView(CPResourceUtil.getLayoutId(context, "activity_simulatetrader_simple"));
		aserApp = AserApp.getInstance(this);
		// A preferences file that holds "Tpassword", which LOGOFF empties.
		shareT = getSharedPreferences("userT", MODE_PRIVATE);
		MainActivityGroup.isLock = false;
		tag = this.getIntent().getStringExtra("tag");
		tCode = MainActivityGroup.sCode;
		MainService.addActivity(SimulateTraderSimpleActivity.this);
		// Arms the one-time routing that the first successful poll performs.
		isDetail = true;
		
		initView();
		setListener();
		setData();
		
		
		offTradeList.add("4");
		offTradeList.add("5");
		offTradeList.add("6");
		
		
		// On connect, the binder is kept for later sendCode calls, and the metalMap codes, if any,
		// are sent with AUTOTYPE 7.
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder = (PService.mBinder)service;
				if(metalMap!=null&&metalMap.size()>0){
					String[] codes = new String[metalMap.size()];
					codes = metalMap.keySet().toArray(codes);
					AUTOTYPE = 7;
					binder.sendCode(codes,AUTOTYPE);
				}
			}
		};
		// The service is bound through the application context, which matches the unbindService
		// call in onDestroy.
		context.getApplicationContext().bindService(
				new Intent(
						this.getApplicationContext(),
						PService.class),
						connection,
						Context.BIND_AUTO_CREATE);
		
		outReceiver = new LogoffReceiver();
		IntentFilter outfilter = new IntentFilter("com.mr.Aser.Logout");
		registerReceiver(outReceiver, outfilter);
		
		// 开启线程定时获取系统时间
		task = new TimerTask() {
			@Override
			public void run() {
				aserApp = AserApp.getInstance(SimulateTraderSimpleActivity.this);
				if (aserApp == null) {
					// get data err
				} else {
					lastId = aserApp.getLastId();
					lastId = lastId == null ? "0":lastId;
					tradeCount = aserApp.getTradeCount() == 0 ? 10: aserApp.getTradeCount();
					userT = aserApp.getUserT();
				}
				password = aserApp.getPassword();
				new Thread(new ThreadSysTimeQuery()).start();
			}
		};
		
		// Refreshes the same values as task, but starts the session keep-alive thread, which only
		// sends anything while polling is locked.
		maintainTask = new TimerTask() {
			@Override
			public void run() {
				// 维持会话
				aserApp = AserApp.getInstance(SimulateTraderSimpleActivity.this);
				if (aserApp == null) {
					// get data err
				} else {
					lastId = aserApp.getLastId();
					lastId = lastId == null ? "0":lastId;
					tradeCount = aserApp.getTradeCount() == 0 ? 10: aserApp.getTradeCount();
					userT = aserApp.getUserT();
				}
				password = aserApp.getPassword();
				new Thread(new ThreadMaintainSession()).start();
			}
		};
		
		// A cancelled Timer cannot accept new tasks, so a new one is created whenever an earlier
		// logoff or destroy has left the static field null.
		if(timer==null){
			timer = new Timer();
		}
		// The first run happens after 50 ms, then every 2000 ms. The keep-alive below runs every
		// 60000 ms.
		timer.schedule(task, 50, 2000);
		
		if(timer2==null){
			timer2 = new Timer();
		}
		timer2.schedule(maintainTask, 50, 1*60*1000);
		
		initSlidingMenu();
		
	}
	private void initSlidingMenu() {
		setBehindContentView(CPResourceUtil.getLayoutId(context, "behind_slidingmenu"));
		int winWidth = aserApp.getScreen_width();
		// Two sevenths of the screen width in pixels, then converted to dip. For example, 1080 px
		// gives 308 before conversion. The value is only logged; the menu offset comes from the
		// slidingmenu_offset dimension.
		int menuWidth = winWidth * 2 / 7;
		menuWidth = AserUtil.px2dip(context, menuWidth);
		Log.i("info", "MenuWidth>>> " + menuWidth + "**");
		sm = getSlidingMenu();
		sm.setShadowWidthRes(CPResourceUtil.getDiemn(context, "shadow_width"));
		sm.setBehindOffsetRes(CPResourceUtil.getDiemn(context, "slidingmenu_offset"));
		sm.setTouchModeAbove(2);
		sm.setShadowWidth(15);
		
		ll_title = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "ll_title"));
		lv_behind = (ListView) findViewById(CPResourceUtil.getId(context, "behind_list_show"));
		lv_behind.setAdapter(new BehindMenuListAdapter(SimulateTraderSimpleActivity.this,lv_behind));
	}
	/**
	 * Sends the metalMap codes again with the current AUTOTYPE. It does nothing until the service
	 * has connected or while the map is empty.
	 */
	public static void sendCode() {
		if(binder!=null&&(metalMap!=null&&metalMap.size()>0)){
			String[] codes = new String[metalMap.size()];
			codes = metalMap.keySet().toArray(codes);
			binder.sendCode(codes,AUTOTYPE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("info", "simulate onResume...");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// receiver is not assigned anywhere in this class, so only the logout receiver is
		// unregistered here.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		if(outReceiver!=null){
			unregisterReceiver(outReceiver);
		}
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if(timer2!=null){
			timer2.cancel();
			timer2 = null;
		}
		if(connection!=null){
			getApplicationContext().unbindService(connection);
		}
		isComp = false;
		super.onDestroy();
	}

	/**
	 * Index 0 selects the real-trading title, 1 the simulated-trading title, and any other value
	 * the generic trading title.
	 */
	public static void setTitleText(int index){
		if(index==0){
			tv_title.setText("实盘交易");
		}else if(index==1){
			tv_title.setText("模拟交易");
		}else{
			tv_title.setText("交易");
		}
	}

	static User u = null;
	static boolean isComp = false;

	private void initView() {
		
		// AserApp's trade index selects the title through setTitleText.
		indexTrade = aserApp.getAserIndex();
		dialog = new ReLoginDailog(context,CPResourceUtil.getStyleId(context, "MyDialogStyleBottom"));
		rgtab = (RadioGroup) findViewById(CPResourceUtil.getId(context, "main_radio"));
		tv_title = (TextView) findViewById(CPResourceUtil.getId(context, "tv_title"));
		setTitleText(indexTrade);
		title_txt_right = (TextView) findViewById(CPResourceUtil.getId(context, "title_txt_right"));
		title_txt_right.setVisibility(View.VISIBLE);
		title_txt_right.setText("新摘牌");
		btn_right = (Button) findViewById(CPResourceUtil.getId(context, "btn_logoff"));
		btn_right.setVisibility(View.VISIBLE);
		btn_logoff = (Button) findViewById(CPResourceUtil.getId(context, "title_btn_right"));
		btn_logoff.setVisibility(View.GONE);
		btn_back = (Button) findViewById(CPResourceUtil.getId(context, "title_btn_back"));
		btn_back.setVisibility(View.GONE);
		rb_chicang = (RadioButton) findViewById(CPResourceUtil.getId(context, "radio_btn0"));
		rb_userDetial = (RadioButton) findViewById(CPResourceUtil.getId(context, "radio_btn3"));
		rb_userDetial.setChecked(true);
		ll_loading = (LinearLayout) findViewById(CPResourceUtil.getId(context, "ll_loading"));
		ll_list_loading = (LinearLayout) findViewById(CPResourceUtil.getId(context, "ll_list_loading"));
		tv_name = (TextView) findViewById(CPResourceUtil.getId(context, "tv_name"));
		tv_no = (TextView) findViewById(CPResourceUtil.getId(context, "tv_no"));
		tv_zh = (TextView) findViewById(CPResourceUtil.getId(context, "tv_zh"));
		tv_state = (TextView) findViewById(CPResourceUtil.getId(context, "tv_state"));
		tv_state.setText("已连接");
		int color = context.getResources().getColor(CPResourceUtil.getColorId(context, "tgreen"));
		tv_state.setTextColor(color);
		ll_history = (LinearLayout) findViewById(CPResourceUtil.getId(context, "ll_history"));
		ll_wt = (LinearLayout) findViewById(CPResourceUtil.getId(context, "ll_wt"));
		mainView = (LinearLayout) findViewById(CPResourceUtil.getId(context, "mainview"));
		svh = (ScrollViewHorizontal) findViewById(CPResourceUtil.getId(context, "svh"));
		layout_visible = (LinearLayout) findViewById(CPResourceUtil.getId(context, "layout_visible"));
		// Gives layout_visible the full display width and ll_more one third of it. For example, a
		// 1080 px display gives 1080 and 360.
		ViewGroup.LayoutParams layout_visibleParams = layout_visible.getLayoutParams();
		layout_visibleParams.width = getWindowManager().getDefaultDisplay().getWidth();
		layout_visible.setLayoutParams(layout_visibleParams);
		ll_more = (LinearLayout) findViewById(CPResourceUtil.getId(context, "ll_more"));
		ViewGroup.LayoutParams ll_moreParams = ll_more.getLayoutParams();
		ll_moreParams.width = getWindowManager().getDefaultDisplay().getWidth()/3;
		ll_more.setLayoutParams(ll_moreParams);
	}
	
	/**
	 * Always makes both controls visible; the argument is not read.
	 */
	private void setBtnVisiable(boolean b) {
		title_txt_right.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		title_txt_right.setOnClickListener(this);
		
		// Selecting radio_btn3 always shows user detail. Tabs radio_btn0, 1 and 2 switch only when
		// checkDataIsReady passes. radio_btn5 scrolls svh, and a click on svh returns to the last
		// tab through resetPosition. index records the last tab actually shown.
		rgtab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				userT = aserApp.getUserT();
				if(arg1==CPResourceUtil.getId(context, "radio_btn3")){
					setBtnVisiable(true);
					goUserDetail();
					UserDetailActivity.setUserT(userT);
					index = CPResourceUtil.getId(context, "radio_btn3");
				}else if(arg1==CPResourceUtil.getId(context, "radio_btn0")){
					boolean chec = checkDataIsReady();
					if(chec){
						setBtnVisiable(false);
						isRun = false;
						goDetail();
						DetailQueryActivity.setUserT(userT);
						index = CPResourceUtil.getId(context, "radio_btn0");
					}
				}else if(arg1==CPResourceUtil.getId(context, "radio_btn1")){
					boolean chec = checkDataIsReady();
					if(chec){
						setBtnVisiable(false);
						isRun = false;
						goMyOrderQuery();
						MyOrderQueryActivity.setUserT(userT);
						
						ll_list_loading.setVisibility(View.VISIBLE);
						ll_wt.setVisibility(View.VISIBLE);
						ll_history.setVisibility(View.GONE);
						
						aserApp.getUser();
						index = CPResourceUtil.getId(context, "radio_btn1");
					}
				}else if(arg1==CPResourceUtil.getId(context, "radio_btn2")){
					boolean chec = checkDataIsReady();
					if(chec){
						setBtnVisiable(false);
						isRun = false;
						goHistory();
						HistoryQueryActivity.setUserT(userT);
						ll_list_loading.setVisibility(View.VISIBLE);
						ll_history.setVisibility(View.VISIBLE);
						ll_wt.setVisibility(View.GONE);
						aserApp.getUser();
						index = CPResourceUtil.getId(context, "radio_btn2");
					}
				}else if(arg1==CPResourceUtil.getId(context, "radio_btn5")){
					setBtnVisiable(false);
					isRun = false;
					svh.moveToIndex();
					svh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							resetPosition();
						}
					});
				}
			}
		});
	}

	/**
	 * Scrolls svh back and checks the radio stored in index again. index starts as radio_btn3 and
	 * is updated only when a tab's content is shown.
	 */
	public void resetPosition(){
		svh.reSetPosition();
		RadioButton index_radio = (RadioButton) findViewById(index);
		index_radio.setChecked(true);
	}
	
	public void setData() {
		isRun = true;
		userT = aserApp.getUserT();
		u = aserApp.getUser();
		password = aserApp.getPassword();
	}
	
	/**
	 * Both the quotation list and the other-firm list in AserApp must be non-empty. Otherwise a
	 * loading toast appears and false is returned, so the tab's content is not swapped even though
	 * its radio is now checked.
	 */
	private boolean checkDataIsReady(){
		boolean isReaday = true;
		List<Commodity> comms = aserApp.getQuotations();
		List<Others> others = aserApp.getOther();
		if(comms==null||comms.size()<=0||others==null||others.size()<=0){
			Toast.makeText(context, "正在加载数据，请稍候~", Toast.LENGTH_SHORT).show();
			isReaday = false;
		}
		
		return isReaday;
	}
	
	@Override
	public void refresh(Object... params) {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		userT = aserApp.getUserT();
		boolean result = true;
		// These run only for the back key, which locks polling. Cancelling
		// the exit dialog clears them again.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MainActivityGroup.isLock = true;
			isRun = false;
			exitDialog();
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * On confirm, PService.conn is set to 5 and the input stream, output stream and socket are
	 * closed, each in its own try, so one failure does not skip the rest. Cancel undoes the lock
	 * that onKeyDown set.
	 */
	protected void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PService.conn = 5;
						try {
							if (PService.in != null) {
								PService.in.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if (PService.outputStream != null) {
								PService.outputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if (PService.socket != null) {
								PService.socket.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						finish();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isRun = true;
						MainActivityGroup.isLock = false;
					}
				});
		builder.create().show();
	}

	/**
	 * Runs on the caller's thread, which here is ThreadGetSomeData. It writes the list to AserApp
	 * directly rather than going through mHandler.
	 */
	private void getOthers(String id,int isd,String sessionid) {
		try {
			String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='other_firm_query'><USER_ID>"+id+"</USER_ID><IS_D>"+isd+"</IS_D><SESSION_ID>"+sessionid+"</SESSION_ID></REQ></MEBS_MOBILE>";
			String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
			if (result != null && !result.trim().equals("")) {
				InputStream is = new ByteArrayInputStream(result.getBytes());
				otherList = new OtherParser().doParse(is);
				new OtherParser();
				oCode = OtherParser.getCode();
				// Taken for any code other than "0", including null. The error message is only
				// stored in oMsg.
				if (oCode != "0" && !("0".equals(oCode))) {
					new OtherParser();
					oMsg = OtherParser.getMessage();
				} else {
					if (otherList != null&& otherList.size() > 0) {
						aserApp.setOther(otherList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty or missing list, a blank response or an exception each post GET_QUOTATIONS_ERROR,
	 * which shows qMsg or a default toast.
	 */
	private void getQLists(String uid,String sessionid,String codes) {
		try {
			String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='commodity_query'><USER_ID>"+uid+"</USER_ID><COMMODITY_ID>"+codes+"</COMMODITY_ID><SESSION_ID>"+sessionid+"</SESSION_ID><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
			String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
			if (result != null && !result.trim().equals("")) {
				InputStream is = new ByteArrayInputStream(result.getBytes());
				quotations = new CommodityParser().doParse(is);
				new CommodityParser();
				qCode = CommodityParser.getCode();
				new CommodityParser();
				qMsg = CommodityParser.getMsg();
				if (quotations != null && quotations.size() > 0) {
					aserApp.setQuotations(quotations);
				} else {
					mHandler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
				}
			} else {
				mHandler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
			e.printStackTrace();
		}
	}

	// 我的委托记录
	public void goMyOrderQuery() {
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context).getLocalActivityManager()
				.startActivity("Module2",new Intent(context, MyOrderQueryActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	// 成交历史
	public void goHistory() {
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context).getLocalActivityManager()
				.startActivity("Module2",new Intent(context, HistoryQueryActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	// 持仓明细
	public static void goDetail() {
		ChiCangQueryActivity.sendCode();
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context).getLocalActivityManager()
				.startActivity("Module2",new Intent(context, ChiCangQueryActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	//减仓
	public static void goJianCang() {
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context).getLocalActivityManager()
				.startActivity("Module2",new Intent(context, JiancangActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	public static void setChecked(boolean b) {
		rb_chicang.setChecked(b);
	}
	// 用户详情
	public static void goUserDetail() {
		isRun = true;
		rb_userDetial.setChecked(true);
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context).getLocalActivityManager()
				.startActivity("Module2",new Intent(context, UserDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}

	int count = 0;
	private static String message;

	@Override
	public void onClick(View v) {
		if (v.getId() == CPResourceUtil.getId(context, "btn_logoff")) {// 注销登录
			isRun = false;
			logoffDialog();
		} else if (v.getId() == CPResourceUtil.getId(context, "title_btn_back")) {// 返回
			userT = aserApp.getUserT();
			new ThreadLogoff(userT.getuId(),userT.getCode()).start();
		} else if (v.getId() == CPResourceUtil.getId(context, "title_txt_right")) {// 摘牌
			// Opening JiancangActivity requires this activity's static other-firm and quotation
			// lists to be non-empty and AserApp's quotations to be non-null.
			if (otherList != null&& otherList.size() > 0&&quotations!=null&&quotations.size()>0&&aserApp.getQuotations()!=null) {
				Intent it = new Intent(context,JiancangActivity.class);
				startActivity(it);
			} else {
				Toast.makeText(context, "正在加载数据，请稍候~", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == CPResourceUtil.getId(context, "tv_capital")) {// 资金管理
			startActivity(new Intent(context, CapitalManager.class));
		} else if (v.getId() == CPResourceUtil.getId(context, "tv_pricenotice")) {// 价格预警，需先登录会员
			startActivity(new Intent(context, aserApp.getUser() == null ? LoginActivity.class : PriceNoticeActivity.class).putExtra("to", "more"));
		} else if (v.getId() == CPResourceUtil.getId(context, "tv_userlogin")) {// 会员登录
			startActivity(new Intent(context, LoginActivity.class).putExtra("to", "more"));
		}
	}

	// 注销登录确认
	protected void logoffDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认注销登录吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				userT = aserApp.getUserT();
				aserApp.setQuotations(null);
				aserApp.setOther(null);
				aserApp.setfInfo(null);
				MainActivityGroup.isLock = true;
				isRun = false;
				new ThreadLogoff(userT.getuId(),userT.getCode()).start();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isRun = true;
				MainActivityGroup.isLock = false;
			}
		});
		builder.create().show();
	}

	/**
	 * Every outcome, including a blank response or an exception, posts LOGOFF, so the local logout
	 * happens whether or not the server call succeeds. The parsed response is not read.
	 */
	class ThreadLogoff extends Thread {

		String uid, sid;

		public ThreadLogoff(String uid, String sid) {
			this.uid = uid;
			this.sid = sid;
		}

		public void run() {
			try {
				String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='logoff'><USER_ID>"+uid+"</USER_ID><SESSION_ID>"+sid+"</SESSION_ID></REQ></MEBS_MOBILE>";
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (result != null && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());
					new CommitParser().doParse(is);
					mHandler.sendEmptyMessage(LOGOFF);
				} else {
					mHandler.sendEmptyMessage(LOGOFF);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOGOFF);
				e.printStackTrace();
			}

		}

	}

	/**
	 * Same request as getOthers, but the list is handed to the UI thread through GET_OTHER_INFO
	 * instead of being cached directly.
	 */
	class ThreadGetOthers extends Thread {
		String id;
		int isd;
		String sessionid;
		public ThreadGetOthers(String userId,int isd,String session) {
			this.id = userId;
			this.isd = isd;
			this.sessionid = session;
		}

		@Override
		public void run() {
			try {
				String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='other_firm_query'><USER_ID>"+id+"</USER_ID><IS_D>"+isd+"</IS_D><SESSION_ID>"+sessionid+"</SESSION_ID></REQ></MEBS_MOBILE>";
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (result != null && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());
					otherList = new OtherParser().doParse(is);
					new OtherParser();
					oCode = OtherParser.getCode();
					if (oCode != "0" && !("0".equals(oCode))) {
						new OtherParser();
						oMsg = OtherParser.getMessage();
					} else {
						if (otherList != null&& otherList.size() > 0) {
							mHandler.sendEmptyMessage(GET_OTHER_INFO);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Same request as getQLists, but a successful list is cached on the UI thread through
	 * GET_QUOTATIONS.
	 */
	class ThreadGetQLists extends Thread {
		String uid;
		String sessionid;
		String codes;
		public ThreadGetQLists(String uid,String sid,String cs) {
			this.uid = uid;
			this.sessionid = sid;
			this.codes = cs;
		}
		public void run() {
			super.run();
			try {
				String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='commodity_query'><USER_ID>"+uid+"</USER_ID><COMMODITY_ID>"+codes+"</COMMODITY_ID><SESSION_ID>"+sessionid+"</SESSION_ID><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (result != null && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());
					quotations = new CommodityParser().doParse(is);
					new CommodityParser();
					qCode = CommodityParser.getCode();
					new CommodityParser();
					qMsg = CommodityParser.getMsg();
					if (quotations != null && quotations.size() > 0) {
						mHandler.sendEmptyMessage(GET_QUOTATIONS);
					} else {
						mHandler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
					}
				} else {
					mHandler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Type 1 reports an invalid identity, 2 a timeout from inactivity, 3 a failed information
	 * fetch, and any other value a generic re-login prompt. LogoffReceiver passes tagPosition,
	 * which defaults to 0.
	 */
	protected void reLogin(int type) {
		isRun = false;
		MainActivityGroup.isLock = true;
		String msg = "请重新登录！";
		switch(type){
		
		case 1:
			msg = "身份不合法，请重新登录！";
			break;
		case 2:
			msg = "由于长时间未操作，请重新登录！";
			break;
		case 3:
			msg = "信息获取失败，请重新登陆交易";
			break;
		}
		builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(binder!=null){
					String[] obArr = {};
					binder.sendCode(obArr,AUTOTYPE);
				}
				// Moves the stored trade time back by five times getTresult(). For example, 1000
				// gives a time 5000 ms before now.
				long time = System.currentTimeMillis() - aserApp.getTresult()*5;
				aserApp.setTradeTime(time);
				aserApp.setQuotations(null);
				aserApp.setOther(null);
				aserApp.setfInfo(null);
				builder = null;
				// Tells other screens through a broadcast that the trader logged off, then opens
				// LoginActivity with the "biness" target.
				Intent broadcast = new Intent("com.qiluce.trader");
				broadcast.putExtra("tag", "Logoff");
				sendBroadcast(broadcast);
				startActivity(new Intent(context, LoginActivity.class).putExtra("to", "biness"));
				finish();
			}
		});
		builder.create();
		builder.setCancelable(false);
		// Shown only when the ReLoginDailog is not already visible. builder stays non-null until
		// confirm, which stops LogoffReceiver from opening a second prompt.
		if(!dialog.isShowing()){
			builder.show();
		}
	}
	
	/**
	 * size() is never below 0, so only a null list leads to a fetch. The requests run
	 * synchronously on this thread.
	 */
	class ThreadGetSomeData extends Thread {
		public ThreadGetSomeData() {

		}
		public void run() {
			super.run();
			otherList = aserApp.getOther();
			if(otherList==null||otherList.size()<0){
				userT = aserApp.getUserT();
				getOthers(userT.getuId(),0,userT.getCode());
			}
			quotations2 = aserApp.getQuotations();
			if(quotations2==null||quotations2.size()<0){
				userT = aserApp.getUserT();
				getQLists(userT.getuId(),userT.getCode(),"");
			}
		}
	}

	/**
	 * Builds a new polling task and schedules it on the shared timer, creating a new timer if
	 * logoff left the field null.
	 */
	class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// 开启线程定时获取系统时间
				task = new TimerTask() {
					@Override
					public void run() {
						aserApp = AserApp.getInstance(SimulateTraderSimpleActivity.this);
						if (aserApp == null) {
							// get data err
						} else {
							lastId = aserApp.getLastId();
							lastId = lastId == null ? "0":lastId;
							tradeCount = aserApp.getTradeCount() == 0 ? 10: aserApp.getTradeCount();
							userT = aserApp.getUserT();
						}
						password = aserApp.getPassword();
						new Thread(new ThreadSysTimeQuery()).start();
					}
				};
				
				if(timer==null){
					timer = new Timer();
				}
				timer.schedule(task, 50, 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * On a Logout broadcast, the re-login prompt opens with the sent tagPosition unless the dialog
	 * is showing or a re-login builder is still pending.
	 */
	class LogoffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String inte = intent.getAction();
			int tagP = intent.getIntExtra("tagPosition", 0);
			if (inte.equals("com.mr.Aser.Logout")) {
				//身份过期 重新登录
				if(!dialog.isShowing()&&builder==null){
					reLogin(tagP);
				}
			}
		}
	}

	/**
	 * Snapshots the user id, session code, lastId, currentLogin and tradeCount into its own
	 * fields, then posts the query. A zero code posts GETSYSTEMQUERY and any other code posts
	 * SYSTEMQUERYERROR. A null response posts POSTERROR, and a blank one posts nothing. Each tick
	 * creates a new instance, so the synchronized block on this does not serialize overlapping
	 * polls.
	 */
	class ThreadSysTimeQuery extends Thread {
		String userId;
		String last_Id;
		int cu_lg;
		int td_cnt;
		String session;

		public ThreadSysTimeQuery() {
		}
		public void run() {
			synchronized (this) {   
				try {
					userT = aserApp.getUserT();
					userId = userT.getuId();
					last_Id = lastId;
					cu_lg = currentLogin;
					td_cnt = tradeCount;
					session = userT.getCode();
					Log.i("Tinfo", "Main.isLock... " + MainActivityGroup.isLock);
					// Polling is skipped entirely while locked. SYSTEMQUERYERROR, onKeyDown,
					// logoff and reLogin set the lock. In this class only onCreate and the logoff
					// and exit dialogs' cancel buttons clear it.
					if(!MainActivityGroup.isLock){
						String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='sys_time_query'><USER_ID>"+userId+"</USER_ID><LAST_ID>"+last_Id+"</LAST_ID><TD_CNT>"+td_cnt+"</TD_CNT><SESSION_ID>"+session+"</SESSION_ID><CU_LG>"+cu_lg+"</CU_LG><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
						String sr = HttpRequest.sendPost(Urls.TRADE_ADD, param);
						if (sr != null && !sr.trim().equals("")) {
							InputStream is = new ByteArrayInputStream(sr.getBytes());
							// sysData is shared with mHandler, which reads it when handling
							// GETSYSTEMQUERY.
							sysData = new SysTimeQueryParser().doParse(is);
							sysState = sysData.getSysState();
							// 交易状态改变 发广播
							if (offTradeList.contains(sysState)&&!sysState.equals(oldSysState)) {
								Intent intent = new Intent("com.trader.NEW_T");
								sendBroadcast(intent);
								
								Intent intent2 = new Intent("com.mr.Aser");
								sendBroadcast(intent2);
								
								oldSysState = sysState;
							}else if(!offTradeList.contains(sysState)&&!sysState.equals(oldSysState)){
								Intent intent = new Intent("com.trader.NEW_T");
								sendBroadcast(intent);
								Intent intent2 = new Intent("com.mr.Aser");
								sendBroadcast(intent2);
								oldSysState = sysState;
							}
							
							// The code comes from a static getter after parsing, so it reflects
							// the most recent parse.
							new SysTimeQueryParser();
							requestCode = SysTimeQueryParser.getCode();
							if (sysData != null && requestCode != null
									&& requestCode.equals("0")) {
								Log.i("Tinfo","sysTime " + sysData.getLastId()+ " TD_CNT= " + sysData.getTraderCount()+ " 是否有新记录成交" + sysData.getNewTrader());
								mHandler.sendEmptyMessage(GETSYSTEMQUERY);
							} else {
								mHandler.sendEmptyMessage(SYSTEMQUERYERROR);
							}
						} else if(sr==null){
							mHandler.sendEmptyMessage(POSTERROR);
						}
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(POSTERROR);
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 维持会话
	 */
	class ThreadMaintainSession extends Thread {
		String userId;
		String last_Id;
		int cu_lg;
		int td_cnt;
		String session;
		public ThreadMaintainSession() {

		}
		public void run() {
			synchronized (this) {
				try {
					userT = aserApp.getUserT();
					userId = userT.getuId();
					last_Id = lastId;
					cu_lg = currentLogin;
					td_cnt = tradeCount;
					session = userT.getCode();
					if(MainActivityGroup.isLock){
						String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='sys_time_query'><USER_ID>"+userId+"</USER_ID><LAST_ID>"+last_Id+"</LAST_ID><TD_CNT>"+td_cnt+"</TD_CNT><SESSION_ID>"+session+"</SESSION_ID><CU_LG>"+cu_lg+"</CU_LG><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
						HttpRequest.sendPost(Urls.TRADE_ADD, param);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
