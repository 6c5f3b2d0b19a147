/*
 * Hosts the app's main screen: a bottom bar of five radio buttons that swaps content activities
 * into the container through setContainerView, plus a sliding side menu and three broadcast
 * receivers. The trade tab (index 2) has an idle lock. Leaving it, through onPause or isPause,
 * sets isLock and stamps pTime and the app's trade time. onResume and the trade-button handler
 * later compare the elapsed milliseconds with aserApp.getTresult() and force a new login once it
 * is reached. The static nowChecked, isLock, pTime, tag and sCode carry this state between
 * lifecycle calls and receivers.
 */
package com.mr.lushangsuo.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseAserActivityGroup;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.slidingmenu.SlidingMenu;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.ExampleUtil;
import com.mr.Aser.util.SharedPrefUtil;

import java.io.IOException;

public class MainActivityGroup extends BaseAserActivityGroup implements IAserActivity {

	/**
	 * Public static so the menu, title bar and behind-list can be reached without an instance;
	 * they are set in initSlidingMenu.
	 */
	public static SlidingMenu sm;
	private Context context;

	public static RelativeLayout ll_title;

	public static ListView lv_behind;
	public static boolean isForeground = false;

	private RadioButton rbHome;
	private RadioButton rbQuotation;
	private RadioButton rb_trader;
	private RadioButton rbService;
	private RadioButton rbMore;
	private static final String CONTENT_ACTIVITY_NAME_0 = "HomeActivity";
	private static final String CONTENT_ACTIVITY_NAME_1 = "contentActivity1";
	private static final String CONTENT_ACTIVITY_NAME_2 = "contentActivity2";
	private static final String CONTENT_ACTIVITY_NAME_3 = "contentActivity3";
	private static final String CONTENT_ACTIVITY_NAME_4 = "contentActivity4";
	private static final String CONTENT_ACTIVITY_NAME_5 = "contentActivity5";
	private static final String CONTENT_ACTIVITY_NAME_6 = "contentActivity6";

	/**
	 * Index of the selected tab: 0 to 4 match radio_button0 to radio_button4, and 5 means no tab,
	 * set after a logoff or forced new login.
	 */
	public static int nowChecked = 0;
	private UserT userT;
	private BroadCast_Trade tradeBroadCase;

	public static long pTime = 0;

	public static boolean isLock = false;

	private AserApp aserApp;

	private SharedPrefUtil sharedPrefUtil;
	/**
	 * Overwritten in onCreate by the stored "timeOut" value, or 3 when that key is absent.
	 */
	private int saveTimeOut = 2;

	public static String tag = null;
	public static String sCode = null;

	private SharedPreferences shareT;
	private String username = "";
	private String password = "";
	public static boolean isLogOff = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // This must be
															// called before
															// setContentView.
		context = this;
		setContentView(CPResourceUtil.getLayoutId(context, "activity_group"));
		MainService.addActivity(this);
		aserApp = AserApp.getInstance(context);
		shareT = getSharedPreferences("userT", Context.MODE_PRIVATE);

		registerMessageReceiver(); // used for receive msg
		registerHttpGetIpReceiver();
		initSlidingMenu();
		// Listeners must be attached before radio_button0 is checked, so that the check runs the
		// home branch of onCheckedChanged and sets nowChecked to 0.
		initRadioBtns();
		((RadioButton) findViewById(CPResourceUtil.getId(context,
				"radio_button0"))).setChecked(true);
		// 注册交易信息广播
		tradeBroadCase = new BroadCast_Trade();
		IntentFilter intentFilter = new IntentFilter("com.qiluce.trader");
		// From Android 13 on, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(tradeBroadCase, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(tradeBroadCase, intentFilter);
		}
		sharedPrefUtil = new SharedPrefUtil(context, "data");
		saveTimeOut = sharedPrefUtil.getInt("timeOut", 3);
		aserApp.setTresult(saveTimeOut);
		// Resetting pTime to 0 keeps onResume from treating the first resume as an expired trade
		// session, since its check needs pTime != 0.
		pTime = 0;
	}

	@Override
	protected void onResume() {
		if (isLogOff) {
			isForeground = true;
			setChecked(nowChecked);
			if (nowChecked == 2) {
				if (isLock) {
					long nTime = System.currentTimeMillis();
					long res = nTime - pTime;
					int t = aserApp.getTresult();
					// The millisecond difference is compared directly with getTresult(). For
					// example, pTime = 1000, now = 1005 and t = 3 give res = 5 >= 3, so the user
					// must log in again. The builder == null test stops a second dialog while one
					// is still showing.
					if (pTime != 0 && res >= t) {
						if (builder == null) {
							isLock = true;
							reLogin(2);
						}
					} else {
						isLock = false;
					}
				} else {
					SimulateTraderSimpleActivity.isRun = true;
				}
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		isLogOff = true;
		super.onPause();
		// Leaving the activity while the trade tab is selected starts the idle clock that onResume
		// checks.
		if (nowChecked == 2) {
			isLock = true;
			pTime = System.currentTimeMillis();
			aserApp.setTradeTime(pTime);
		}
	}

	private boolean isBackground = false;

	/**
	 * Called before nowChecked is overwritten, so nowC is the tab being left; only leaving the
	 * trade tab records the lock time.
	 */
	private void isPause(int nowC, boolean isBackground) {
		if (nowC == 2 && isBackground) {
			isLock = true;
			pTime = System.currentTimeMillis();
			aserApp.setTradeTime(pTime);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("info", "Aser.onDestroy");
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
		if (tradeBroadCase != null) {
			unregisterReceiver(tradeBroadCase);
		}
		// Cleared to null because exitDialog may already have unregistered it, and unregistering
		// the same receiver twice throws IllegalArgumentException.
		if (mHttpReceiver != null) {
			unregisterReceiver(mHttpReceiver);
			mHttpReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected ViewGroup getContainer() {
		return (ViewGroup) findViewById(CPResourceUtil.getId(context,
				"container"));
	}

	@Override
	protected void initRadioBtns() {
		rbHome = (RadioButton) findViewById(CPResourceUtil.getId(context,
				"radio_button0"));
		rbQuotation = (RadioButton) findViewById(CPResourceUtil.getId(context,
				"radio_button1"));
		rb_trader = (RadioButton) findViewById(CPResourceUtil.getId(context,
				"radio_button2"));
		rbService = (RadioButton) findViewById(CPResourceUtil.getId(context,
				"radio_button3"));
		rbMore = (RadioButton) findViewById(CPResourceUtil.getId(context,
				"radio_button4"));

		rbHome.setOnCheckedChangeListener(this);
		rbQuotation.setOnCheckedChangeListener(this);
		rb_trader.setOnCheckedChangeListener(this);
		rbService.setOnCheckedChangeListener(this);
		rbMore.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previously selected button also fires this listener; only the newly
		// checked button is acted on.
		if (isChecked) {

			if (buttonView.getId() == CPResourceUtil.getId(context,
					"radio_button0")) {
				isBackground = true;
				isPause(nowChecked, isBackground);
				nowChecked = 0;
				SimulateTraderSimpleActivity.isRun = false;
				User u = aserApp.getUser();
				if (u != null)
					if (!"".equals(u)) {

					}
			} else if (buttonView.getId() == CPResourceUtil.getId(context,
					"radio_button1")) {
				isBackground = true;
				isPause(nowChecked, isBackground);
				nowChecked = 1;
				SimulateTraderSimpleActivity.isRun = false;
			} else if (buttonView.getId() == CPResourceUtil.getId(context,
					"radio_button2")) {

				// Trade credentials come from the "userT" preferences. A blank username or
				// password sends the user to the login page instead of the trade page.
				username = shareT.getString("Tusername", "");
				password = shareT.getString("Tpassword", "");
				if (username == null || username.trim().equals("")
						|| password == null || password.trim().equals("")) {
					setContainerView(CONTENT_ACTIVITY_NAME_6, LoginActivity.class);
				} else {
					long tTime = aserApp.getTradeTime();
					long nTime = System.currentTimeMillis();
					long res = nTime - tTime;
					int t = aserApp.getTresult();
					// The trade time expires once getTresult() milliseconds have passed since it
					// was set. A stamp of 0 never expires here.
					if (tTime != 0 && res >= t) {
						logoffDialog();
					} else {

						// A fresh entry to the trade tab resets the shared tag and code, clears
						// the lock and pushes the stored credentials into the app before the trade
						// activity is shown.
						sCode = null;
						tag = "PingCang";
						nowChecked = 2;
						isBackground = false;
						isLock = false;
						userT = aserApp.getUserT();
						userT.setuId(username);
						aserApp.setUserT(userT);
						aserApp.setPassword(password);
						SimulateTraderSimpleActivity.sendCode();
						setContainerView(CONTENT_ACTIVITY_NAME_5,
								SimulateTraderSimpleActivity.class);
					}
				}
			} else if (buttonView.getId() == CPResourceUtil.getId(context,
					"radio_button3")) {
				isBackground = true;
				isPause(nowChecked, isBackground);
				nowChecked = 3;
				SimulateTraderSimpleActivity.isRun = false;
			} else if (buttonView.getId() == CPResourceUtil.getId(context,
					"radio_button4")) {
				isBackground = true;
				isPause(nowChecked, isBackground);
				nowChecked = 4;
				SimulateTraderSimpleActivity.isRun = false;
			}
		}
	}

	/**
	 * Values outside 0 to 4, such as the 5 used after logoff, check no button, so no listener
	 * fires and no tab is highlighted.
	 */
	private void setChecked(int c) {
		switch (c) {
		case 0:
			rbHome.setChecked(true);
			break;
		case 1:
			rbQuotation.setChecked(true);
			break;
		case 2:
			rb_trader.setChecked(true);
			break;
		case 3:
			rbService.setChecked(true);
			break;
		case 4:
			rbMore.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化侧滑栏
	 */
	private void initSlidingMenu() {
		setBehindContentView(CPResourceUtil.getLayoutId(context,
				"behind_slidingmenu"));
		int winWidth = aserApp.getScreen_width();
		// For example, a 700-pixel-wide screen gives 700 * 2 / 7 = 200 before the px2dip
		// conversion.
		int menuWidth = winWidth * 2 / 7;
		menuWidth = AserUtil.px2dip(context, menuWidth);
		Log.i("info", "MenuWidth>>> " + menuWidth + "**");

		sm = getSlidingMenu();
		sm.setShadowWidthRes(CPResourceUtil.getDiemn(context, "shadow_width"));
		sm.setBehindOffsetRes(CPResourceUtil.getDiemn(context,
				"slidingmenu_offset"));
		sm.setTouchModeAbove(2);
		sm.setShadowWidth(15);

		ll_title = (RelativeLayout) findViewById(CPResourceUtil.getId(context,
				"ll_title"));
		lv_behind = (ListView) findViewById(CPResourceUtil.getId(context,
				"behind_list_show"));
	}

	/**
	 * 退出时询问用户是否确定退出
	 */
	protected void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (mHttpReceiver != null) {
							unregisterReceiver(mHttpReceiver);
							mHttpReceiver = null;
						}
						// Each close is in its own try, so a failure closing one of the input
						// stream, output stream or socket still lets the others close and the app
						// exit.
						try {
							if (PService.in != null)
								PService.in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if (PService.outputStream != null)
								PService.outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if (PService.socket != null)
								PService.socket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
						AserApp.getInstance(getApplicationContext()).exit();
						isForeground = false;
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst;
		// Back closes an open side menu first and only otherwise asks whether to quit. In both
		// cases the key is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断当前sliding窗口状态
			if (sm.isMenuShowing()) {
				// 如果为显示状态：正常关闭
				toggle();
			} else {
				exitDialog();
			}
			rst = true;
		} else {
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;
	}

	/**
	 * 根据传递的参数，刷新相应模块
	 */
	@Override
	public void refresh(Object... params) {
		// params needs at least two entries, and params[1] must print as an integer, or
		// Integer.valueOf throws. A value of 1 toggles the menu; 2 only logs.
		Log.d("info", params[1].toString() + "--------------");
		switch (Integer.valueOf(params[1].toString())) {
		case 1:
			if (sm.isMenuShowing()) {
				Log.d("info", "gone--------");
				toggle();
			} else {
				Log.d("info", "show--------");
				showMenu();
			}
			break;
		case 2:
			Log.d("info", "ChangeThame--------");
			break;

		default:
			break;
		}
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private MessageReceiver mMessageReceiver;

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// SYSTEM_HIGH_PRIORITY orders this receiver ahead of others for ordered broadcasts of the
		// same action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
			}
		}
	}

	private SelectIpReceiver mHttpReceiver;

	public void registerHttpGetIpReceiver() {
		mHttpReceiver = new SelectIpReceiver();
		IntentFilter filter = new IntentFilter("com.lushangsuo.httpRequestFail");
		registerReceiver(mHttpReceiver, filter);
	}

	public class SelectIpReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// netTag "1" asks the user to check the network, and "2" reports a server connection
			// failure and offers to reconnect. Any other value shows an empty message, and a
			// missing extra makes equals throw.
			String netTag = intent.getStringExtra("netTag");
			String text = "";
			if (netTag.equals("1"))
				text = "请检测网络连接是否可用！";
			else if (netTag.equals("2"))
				text = "连接服务器失败，是否重新连接？";
			connDialog(text, netTag);
		}
	}

	protected void logoffDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("交易登录已失效，请重新登录！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setContainerView(CONTENT_ACTIVITY_NAME_6, LoginActivity.class);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	protected void connDialog(String txt, final String tag) {
		final String strTag=tag;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(txt);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					// Both buttons clear PService.dialogShow. Only a confirm on tag "2" broadcasts
					// "com.lushangsuo.getIp" to ask for a reconnect.
					public void onClick(DialogInterface dialog, int which) {
						PService.dialogShow = false;
						if (strTag.equals("2")) {
							Intent intent1 = new Intent("com.lushangsuo.getIp");
							sendBroadcast(intent1);
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PService.dialogShow = false;
						dialog.dismiss();
					}
				});
		// The dialog cannot be dismissed without a button, so PService.dialogShow is always reset
		// when it closes.
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Non-null only while the reLogin dialog is pending; onResume uses this to avoid opening a
	 * second one.
	 */
	AlertDialog.Builder builder;

	protected void reLogin(int type) {
		SimulateTraderSimpleActivity.isRun = false;
		String text = "身份不合法，请重新登录！";
		// Type 2 gives the inactivity message. Type 1 and any other value give the
		// invalid-identity message.
		switch (type) {
		case 1:
			text = "身份不合法，请重新登录！";
			break;
		case 2:
			text = "由于长时间未操作，请重新登录！";
			break;

		default:
			break;
		}
		builder = new AlertDialog.Builder(this);
		builder.setMessage(text);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Moving the trade time back by five timeouts keeps it expired. With t = 3
						// the stamp becomes now - 15, so a later trade-tab check sees res >= 15 >=
						// 3 and shows logoffDialog.
						long time = System.currentTimeMillis()
								- aserApp.getTresult() * 5;
						aserApp.setTradeTime(time);
						aserApp.setQuotations(null);
						aserApp.setOther(null);
						aserApp.setfInfo(null);
						builder = null;
						// 5 matches no tab, so setChecked in onResume highlights nothing while the
						// login page is shown.
						nowChecked = 5;
						if (sm.isMenuShowing())
							toggle();
						setContainerView(CONTENT_ACTIVITY_NAME_6,
								LoginActivity.class);
					}
				});
		builder.create();
		builder.setCancelable(false);
		builder.show();
	}

	class BroadCast_Trade extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checking the trade button first may run the trade branch of onCheckedChanged, which
			// sets tag to "PingCang" and sCode to null. The intent's values are assigned
			// afterwards so that they win.
			rb_trader.setChecked(true);
			String s_tag = intent.getStringExtra("tag");
			String code = intent.getStringExtra("tCode");
			tag = s_tag;
			sCode = code;
			// "Login", "JianCang" and "PingCang" show the trade activity as tab 2, and "Login"
			// also clears the lock. "Logoff" shows the login page with no tab selected. Other tags
			// only update tag and sCode.
			if ("Login".equals(s_tag)) {
				nowChecked = 2;
				if (sm.isMenuShowing())
					toggle();
				isLock = false;
				setContainerView(CONTENT_ACTIVITY_NAME_5,
						SimulateTraderSimpleActivity.class);
			} else if ("Logoff".equals(s_tag)) {
				nowChecked = 5;
				if (sm.isMenuShowing())
					toggle();
				setContainerView(CONTENT_ACTIVITY_NAME_6,
						LoginActivity.class);
			} else if ("JianCang".equals(s_tag)) {
				nowChecked = 2;
				if (sm.isMenuShowing())
					toggle();
				setContainerView(CONTENT_ACTIVITY_NAME_5,
						SimulateTraderSimpleActivity.class);
			} else if ("PingCang".equals(s_tag)) {
				nowChecked = 2;
				if (sm.isMenuShowing())
					toggle();
				setContainerView(CONTENT_ACTIVITY_NAME_5,
						SimulateTraderSimpleActivity.class);
			}
		}

	}
}
