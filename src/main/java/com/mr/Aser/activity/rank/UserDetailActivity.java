/*
 * Shows a trading account's funds and status, refreshed from the server about every two seconds
 * while it is open. setData starts ThreadGetInfo, which posts an XML firm_info request, parses the
 * reply with FirmInfoParser into the static fInfo and resultcode, and signals mHandler. On the UI
 * thread, mHandler derives equity, available margin and risk rate from fInfo and fills the text
 * views, or on failure shows a toast or broadcasts a logout. The activity also binds PService and,
 * once connected, sends it the keys of metalMap. State passes between the worker thread, the
 * handler and other activities through static fields.
 */
package com.mr.Aser.activity.rank;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.bean.MoniUserInfo;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.FirmInfoParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.view.EditPWDDailog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserDetailActivity extends BaseActivity implements IAserActivity {
	/**
	 * Static so the worker thread and the handler can reach the current activity and app, and so
	 * other classes can read fInfo and uInfo; each onCreate overwrites them.
	 */
	private static Context context;
	private static AserApp aserApp;
	public static FirmInfo fInfo;
	private static final int GET_ENTRUST = 5;
	private static TextView tv_name, tv_no, tv_quanyi, tv_fudong, tv_baozheng,
			tv_zhanyong, tv_qichu, tv_churujin, tv_yanqifei, tv_djbaozheng,
			tv_djshouxu, tv_drshouxu, tv_dryingkui, tv_fxlv, tv_state;
	private static LinearLayout ll_loading;
	private static Map<String, Integer> metalMap;
	private static final int GET_MOPOSITION = 2;
	private static final int GET_REFRESHSORT = 3;
	private static final int GET_MOHISTORY = 4;
	private static UserT userT = null;
	static List<OrderQueryWT> moEntrustList;
	static List<TradeQuery> mohistoryList;
	static List<MopisitionT> mtList;
	private Button btn_edit_pwd;
	public static int AUTOTYPE = 7;
	private static String total = "";
	/**
	 * The Double fields below are filled only in the GET_MONI_UINFO branch of mHandler and hold
	 * the last values shown.
	 */
	private static Double dqy = 0.0;// 当前权益
	private static Double qqy = 0.0;// 期初权益
	private static Double yif = 0.0;
	private static Double iof = 0.0;// 出入金
	private static Double fee = 0.0;// 手续费
	private static Double cm = 0.0;
	private static Double bf = 0.0;
	private static Double krm = 0.0;// 可用资金/可用保证金
	private static Double pl = 0.0;// 平仓
	private static Double rf = 0.0;// 浮动
	private static Double rm = 0.0;// 占用
	private static Double orf = 0.0;// 冻结保证金
	private static Double ztiof = 0.0;// 昨提出金
	private static Double flv = 0.0;// 风险度
	// 无法成交所用的
	private static ArrayList<String> offTradeList = new ArrayList<String>();
	private ServiceConnection connection;
	private static PService.mBinder binder;

	static User u = null;
	static boolean isComp = false;
	static String mCode = "";

	private static String message;
	private static String resultcode;// 返回的错误代码
	private static String oMsg;// 返回的错误信息
	private static String oCode;// code

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(CPResourceUtil.getLayoutId(context,
				"activity_userdetail"));
		aserApp = AserApp.getInstance(this);
		MainService.addActivity(this);

		initView();
		setListener();
		// The view references must exist before setData, because its thread may post to mHandler
		// at once.
		setData();
		// 无法成交的类型的集合
		offTradeList.add("4");
		offTradeList.add("5");
		offTradeList.add("6");

		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				Log.d("chicang", "connect????");

				binder = (PService.mBinder) service;
				if (metalMap != null && metalMap.size() > 0) {

					Log.d("chicang", "metalMap!=null ??");

					String[] code = new String[metalMap.size()];
					code = metalMap.keySet().toArray(code);
					AUTOTYPE = 7;
					binder.sendCode(code, AUTOTYPE);
				}
			}
		};
		// Bound through the application context and released again in onDestroy.
		context.getApplicationContext().bindService(
				new Intent(getApplicationContext(), PService.class),
				connection, Context.BIND_AUTO_CREATE);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		getApplicationContext().unbindService(connection);
		// Resets the flag that the GET_REFRESHSORT branch sets, so a later instance starts with it
		// false.
		isComp = false; 
		super.onDestroy();
	}

	private void initView() {
		ll_loading = (LinearLayout) findViewById(CPResourceUtil
				.getId(context, "ll_loading"));
		tv_name = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_name"));
		tv_no = (TextView) findViewById(CPResourceUtil.getId(context, "tv_no"));
		tv_quanyi = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_quanyi"));
		tv_fudong = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_fudong"));
		tv_baozheng = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_baozheng"));
		tv_zhanyong = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_zhanyong"));
		tv_qichu = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_qcquanyi"));
		tv_churujin = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_drchurujin"));
		tv_yanqifei = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_sryanqifei"));
		tv_djbaozheng = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_djbaozhengjin"));
		tv_djshouxu = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_djshouxufei"));
		tv_drshouxu = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_drshouxufei"));
		tv_dryingkui = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_dryingkui"));
		tv_fxlv = (TextView) findViewById(CPResourceUtil
				.getId(context, "tv_fxlv"));
		tv_state = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_state"));
		tv_ztiof = (TextView) findViewById(CPResourceUtil.getId(context,
				"tv_ztiof"));

		// Fields start blank until the first successful reply arrives.
		tv_name.setText("");
		tv_no.setText("");
		tv_quanyi.setText("");
		tv_fudong.setText("");
		tv_baozheng.setText("");
		tv_zhanyong.setText("");
		tv_qichu.setText("");
		tv_churujin.setText("");
		tv_yanqifei.setText("");
		tv_djbaozheng.setText("");
		tv_djshouxu.setText("");
		tv_drshouxu.setText("");
		tv_dryingkui.setText("");
		tv_fxlv.setText("");
		tv_state.setText("");
		tv_ztiof.setText("");

		btn_edit_pwd = (Button) findViewById(CPResourceUtil.getId(context,
				"btn_editpwd"));

	}

	private void setListener() {
		btn_edit_pwd.setOnClickListener(this);
	}

	private void setData() {
		// With no UserT the loading view stays hidden and no polling starts.
		userT = aserApp.getUserT();
		u = aserApp.getUser();
		if (userT != null) {
			// The flag must be true before the thread starts; otherwise its loop exits on the
			// first pass.
			SimulateTraderSimpleActivity.isRun = true;
			ll_loading.setVisibility(View.VISIBLE);
			userT = aserApp.getUserT();
			new Thread(new ThreadGetInfo(userT.getuId(), userT.getCode()))
					.start();
		}
	}

	public static void setUserT(UserT u) {
		userT = u;
	}

	@Override
	public void refresh(Object... params) {

	}

	/**
	 * Message codes for mHandler; GET_MONI_UINFO is 1, GET_OTHER_INFO is 7 and GET_OTHER_ERROR is
	 * 8.
	 */
	public static final int GETINFOE = 0;

	public static final int GET_MONI_UINFO = GETINFOE + 1;
	public static final int GET_OTHER_ERROR = GETINFOE + 8;
	public static final int GET_OTHER_INFO = GETINFOE + 7;

	private static final int MOPOSITIONERROR = GETINFOE + 6;
	public static MoniUserInfo uInfo;
	private static TextView tv_ztiof;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case GETINFOE:
				// Failure path: an error code of "-201" triggers the logout broadcast with
				// tagPosition 1 and clears the PService codes. Any other code sets isRun false,
				// which ends the polling loop, and shows the server message if there is one.
				userT = aserApp.getUserT();
				ll_loading.setVisibility(View.GONE);
				if (resultcode != null) {
					if (resultcode.equals("-201")) {
						sendMyBrocatsts(1);
					} else {
						SimulateTraderSimpleActivity.isRun = false;
						if (message != null && !message.equals("")) {// 网络问题 或从新登录
							SingleToast.makeText(context, message, Toast.LENGTH_SHORT);
							Log.i("minfo", "userDetail." + message);
						}
					}
				} else {
					// 重新登录
					Intent intent = new Intent("com.mr.Aser.Logout");
					intent.putExtra("tagPosition", 3);
					sendBroadcast(intent);
				}

				break;
			case GET_MONI_UINFO:
				ll_loading.setVisibility(View.GONE);
				SimulateTraderSimpleActivity.fInfo = fInfo;
				if (fInfo != null && !"".equals(fInfo)) {
					aserApp.setfInfo(fInfo);
					tv_name.setText(fInfo.getFn());
					tv_no.setText(fInfo.getFi());
					// Text colour follows the sign of rf: zero or above uses red, below zero uses
					// the app's "tgreen" colour.
					rf = Double.parseDouble(fInfo.getRf());// 浮动盈亏
					int color = Color.parseColor("#000000");
					if (rf >= 0) {
						color = Color.parseColor("#d80909");
					} else if (rf < 0) {
						color = context.getResources().getColor(
								CPResourceUtil.getColorId(context, "tgreen"));
					}
					yif = Double.parseDouble(fInfo.getIfn());
					cm = Double.parseDouble(fInfo.getCm());
					// Only bf may be missing; each other getter must hold a parsable number, or
					// parseDouble throws on the UI thread.
					if (fInfo.getBf() != null) {
						bf = Double.parseDouble(fInfo.getBf());
					}
					iof = Double.parseDouble(fInfo.getIof());// 出入金
					pl = Double.parseDouble(fInfo.getPl());
					fee = Double.parseDouble(fInfo.getFee());// 手续费
					rm = Double.parseDouble(fInfo.getRm());// 持仓保证金
					orf = Double.parseDouble(fInfo.getOrf());// 冻结保证金
					ztiof = Double.parseDouble(fInfo.getZtiof());
					qqy = AserUtil.myround(yif + cm);// 期初权益
					// Current equity sums the opening funds with the day's cash flow and results;
					// for example yif 1000, iof 200, fee 10, cm 0, pl 50, rf -20, bf 0 gives 1220
					// before AserUtil.myround.
					dqy = AserUtil.myround(yif + iof - fee + cm + pl + rf + bf);// 当前权益
					tv_quanyi.setText(AserUtil.dToString2(dqy));
					// Available margin deducts position margin, frozen margin and the prior day's
					// withdrawal; continuing the example with rm 300, orf 20, ztiof 0 gives 900.
					krm = AserUtil.myround(dqy - rm - orf - ztiof);// 可用保证金
					// A zero rm would divide by zero, so the risk rate is shown as 0 instead; with
					// the example figures it is 1220 / 300 * 100, about 406.67.
					if (rm == 0) {
						flv = 0d;// 风险率
					} else {
						flv = AserUtil.myround((dqy / rm) * 100);// 风险率
					}
					tv_fudong.setTextColor(color);
					String sfion = AserUtil.dToString2(rf);
					if (offTradeList.contains(SimulateTraderSimpleActivity.sysState)) {
						tv_fudong.setText(sfion + "");
					} else {
						tv_fudong.setText("0.00");
					}
					String skrm = AserUtil.dToString2(krm);
					tv_baozheng.setText(skrm);
					String srm = AserUtil.dToString2(rm);
					tv_zhanyong.setText(srm);
					String sqqy = AserUtil.dToString2(qqy);
					tv_qichu.setText(sqqy);
					String siof = AserUtil.dToString2(iof);
					tv_churujin.setText(siof);
					String cd = AserUtil.dToString(Float.valueOf(fInfo.getCd()));
					tv_yanqifei.setText(cd);
					String srfm = AserUtil.dToString(Float.valueOf(fInfo.getOrfm()));
					tv_djbaozheng.setText(srfm);
					String sorff = AserUtil.dToString(Float.valueOf(fInfo.getOrff()));
					tv_djshouxu.setText(sorff);
					// The fee sign is reversed for display: a positive fee of 12.5 shows with a
					// leading "-", and a negative one shows as its absolute value.
					if (fee < 0) {
						fee = Math.abs(fee);
						String sfee = AserUtil.dToString2(fee);
						tv_drshouxu.setText(sfee);
					} else if (fee > 0) {
						String sfee = AserUtil.dToString2(fee);
						tv_drshouxu.setText("-" + sfee);

					} else {
						String sfee = AserUtil.dToString2(fee);
						tv_drshouxu.setText(sfee+"");

					}
					String spl = AserUtil.dToString2(pl);
					tv_dryingkui.setText(spl);
					String sztiof = AserUtil.dToString2(ztiof);
					tv_ztiof.setText(sztiof);
					// Single-letter status codes map to labels; any other code is shown as
					// received.
					String s = fInfo.getCsta();
					if (s.equals("U")) {
						s = "未激活";
					} else if (s.equals("N")) {
						s = "正常";
					} else if (s.equals("F")) {
						s = "冻结";
					} else if (s.equals("D")) {
						s = "终止";
					} else if (s.equals("C")) {
						s = "已创建";
					}
					tv_state.setText(s);
					String sflv = AserUtil.dToString2(flv);

					tv_fxlv.setText(sflv + "%");
				}
				userT = aserApp.getUserT();
				break;

			case GET_REFRESHSORT:

				// The loop sets isComp only on its last index, so the flag becomes true exactly
				// when mchoiceList is non-empty; mchoiceList must be assigned before this message
				// arrives.
				for (int i = 0; i < mchoiceList.size(); i++) {
					Log.i("txtinfo", "i>>" + i);

					if (i == mchoiceList.size() - 1) {

						isComp = true;

					}
				}
				break;


			}
		}
	};

	// 获取用户账号基本信息的线程
	class ThreadGetInfo extends Thread {
		String userId;
		String session;

		public ThreadGetInfo(String userId, String sid) {
			this.userId = userId;
			this.session = sid;
		}

		/**
		 * The constructor's userId and session are not used in run; each round reads the current
		 * UserT from AserApp, so a newer session takes effect on the next request.
		 */
		public void run() {
			String param;

			String url = Urls.TRADE_ADD;

			String result = null;
			try {
				while (true) {
					if (SimulateTraderSimpleActivity.isRun) {
						userT = aserApp.getUserT();
						param = "<?xml version='1.0' encoding='gb2312'?>"
								+ "<MEBS_MOBILE><REQ name='firm_info'>"
								+ "<USER_ID>"
								+ userT.getuId()
								+ "</USER_ID>"
								+ "<SESSION_ID>"
								+ userT.getCode()
								+ "</SESSION_ID>"
								+ "</REQ></MEBS_MOBILE>";
						result = HttpRequest.sendPost(url, param);
						// An empty reply still posts GETINFOE, which then uses whatever resultcode
						// and message the earlier rounds left.
						if (result != null && !result.trim().equals("")) {
							InputStream is = new ByteArrayInputStream(result
									.getBytes());
							fInfo = new FirmInfoParser().doParse(is);

							// Code and message come from static FirmInfoParser getters, filled by
							// the doParse call just above.
							resultcode = FirmInfoParser.getCode();
							// When the parsed code is null, no message is sent and the loop simply
							// waits for the next round.
							if (resultcode != null) {
								if (resultcode == "0"
										|| "0".equals(resultcode)) {// 成功
									mHandler.sendEmptyMessage(GET_MONI_UINFO);
								} else {
									message = FirmInfoParser.getMessage();
									mHandler.sendEmptyMessage(GETINFOE);
								}

							}
						} else {

							mHandler.sendEmptyMessage(GETINFOE);
						}

						// The two-second pause is skipped when an exception occurs, since the
						// catch ends the thread after signalling GETINFOE once.
						sleep(2000);

					} else {
						break;
					}
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GETINFOE);
				e.printStackTrace();
			}
		}

	}

	private void sendMyBrocatsts(int value) {

		// 重新登录
		Intent intent = new Intent("com.mr.Aser.Logout");
		intent.putExtra("tagPosition", value);
		sendBroadcast(intent);

		if (binder != null) {
			// An empty code array is sent with the current AUTOTYPE, replacing the codes PService
			// was given.
			String[] code = new String[0];
			binder.sendCode(code, AUTOTYPE);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == CPResourceUtil.getId(context, "btn_editpwd")) {
			// The dialog takes the hosting parent activity as its context, so this screen is
			// expected to run inside a parent activity.
			EditPWDDailog dialog = new EditPWDDailog(this.getParent(),
					CPResourceUtil.getStyleId(context, "MyDialogStyleBottom"));

			dialog.show();

		}
	}

	/**
	 * Only read by the GET_REFRESHSORT branch; it is public and static so it can be set from
	 * outside this class.
	 */
	public static List<GPAndShanghaiG> mchoiceList;
}
