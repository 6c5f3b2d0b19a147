/*
 * Shows a filterable list of past trades. Pressing the query button starts a background thread
 * that reads the user id and session, posts an XML tradequery request and parses the reply into
 * TradeQuery objects. The thread then signals mHandler on the main thread. The handler keeps only
 * rows that match the three spinner selections (commodity code, delist/transfer direction,
 * buy/sell), reverses their order, shows the count and binds the list; tapping a row opens
 * HistoryDetail. The spinner listeners, the thread and the handler share fields (lists, code,
 * message and the static filter strings), so a filter change takes effect only at the next query.
 */
package com.mr.Aser.activity.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.HScrollCJAdapter;
import com.mr.Aser.adapter.SimHistorySimpleAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.HistoryQueryParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 历史成交查询 
 * 
 */
public class HistoryQueryActivity extends BaseActivity implements IAserActivity,View.OnClickListener {

	/**
	 * The request always carries mardetId, an, pp and tradeID as they are, and no method here
	 * assigns them, so they go out as empty elements.
	 */
	private String uId = "";
	private String sessionId = "";
	private String mardetId = "";
	private String sortfld = "";
	private String an = "";
	private String pp = "";
	private String ut = "";
	private String tradeID = "";
	/**
	 * Static so that setUserT can replace it without an instance; setData reads the user from
	 * aserApp again on every query anyway.
	 */
	private static UserT userT;
	private int count = 100;
	private int isdesc = 0;

	private String param;
	private String result;
	private String code; // 状态参数; 0表示成功 -201表示重登录
	private String message; // 出错参数描述;

	/**
	 * Position 0 of each array means "no filter" and maps to an empty string; positions 1 and 2
	 * map to "1" and "2" in SpinnerSelectedListener.
	 */
	private static String[] buyorsell = { "\u663e\u793a\u5168\u90e8", "\u4e70\u5165", "\u5356\u51fa" };
	private static String[] wtjorp = { "\u663e\u793a\u5168\u90e8", "\u6458\u724c", "\u8f6c\u8ba9" };// 摘牌或转让方向;
	/**
	 * Index 0 is the no-filter label and index i+1 holds comms[i]'s name, so spinner position p
	 * corresponds to comms.get(p - 1).
	 */
	private static String[] codes = null;// 商品的代码信息;
	private List<Commodity> comms;// 商品对象数据;

	private List<TradeQuery> lists;
	private List<TradeQuery> simple_list;// 历史成交数据;

	private TextView tv_total;// 总的条数
	private static ListView lv_history;// 数据listView
	private static SimHistorySimpleAdapter entrustAdapter;// 历史成交适配器
	private static HScrollCJAdapter cjAdapter;// 历史成交适配器

	private Button btn_query;// 查询
	private Spinner spBos, spCode, spwJp;

	private ArrayAdapter<String> adapter, adapter2, jpAdapter;// spinner的适配器
	/**
	 * An empty string disables that filter; the handler compares each row against these values.
	 */
	private static String  cCode = "", bors = "",jorp = ""; // spinner选择的值。

	private ArrayList<CatalogInfo> clist;
	private ArrayList<CatalogInfo> clists_temp;
	private Context context;
	private AserApp aserApp;

	int len;

	/**
	 * Message ids that ThreadGetHistory posts to mHandler.
	 */
	private static final int PARSERFAIL = 0, GETSUCCESS = 1, GETFAIL = 2;;
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARSERFAIL:// 解析数据失败
				{
					// Parse failures and exceptions end here and broadcast the logout action with
					// tagPosition 3, not the 1 used for code "-201".
					Intent it_1 = new Intent("com.mr.Aser.Logout");
					it_1.putExtra("tagPosition", 3);
					sendBroadcast(it_1);
				}
				break;
			case GETSUCCESS:
				// code is set by the request thread from the parsed reply; "0" is success.
				if (code == "0" || "0".equals(code)) {
					if (lists != null && lists.size() > 0) {
						// Rebuilt on every success so rows from an earlier query never remain.
						simple_list = new ArrayList<TradeQuery>();
						for (int i = 0; i < lists.size(); i++) {
							TradeQuery obj = lists.get(i);
							String code = obj.getCoi();
							String s_jorp = obj.getSef();
							String s_bors = obj.getTy();
							// 空字符串表示全部;
							if ((cCode.equals(code) || cCode == code || cCode.equals(""))
									&& (s_jorp.equals(jorp) || s_jorp == jorp|| jorp.equals(""))
									&& (s_bors.equals(bors) || s_bors == bors || bors.equals(""))) {

								simple_list.add(obj);
							}
						}
						// Reverses the reply order, so the last row parsed is shown first.
						Collections.reverse(simple_list);
						String text = "\u5408\u8ba1\u6709" + simple_list.size() + "\u6761\u6570\u636e";
						tv_total.setText(text);
						// The adapter is replaced even when nothing matched, which clears the
						// previous rows before the toast below.
						cjAdapter = new HScrollCJAdapter(CPResourceUtil.getLayoutId(context, "chscvhistory_item"), context, simple_list);
						lv_history.setAdapter(cjAdapter);

						if (simple_list == null || simple_list.size() <= 0) {
							Toast.makeText(context,"\u6682\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u8bb0\u5f55", Toast.LENGTH_SHORT).show();
						}

					} else {
						// The reply code was "0" but there were no rows, so GETFAIL shows the
						// server message or the generic failure text.
						mHandler.sendEmptyMessage(GETFAIL);
					}

				} else if (code == "-201" || "-201".equals(code)) {// 重复登录;
					sendMyBrocatsts(1);
				} else {
					mHandler.sendEmptyMessage(GETFAIL);
				}
				break;
			case GETFAIL:
				// With a null code nothing is shown, for example when the parser set no code.
				if (code != null) {
					if (code == "-201" || "-201".equals(code)) {
						sendMyBrocatsts(1);
					} else {
						if (message != null && !"".equals(message)) {
							SingleToast.makeText(context, message,Toast.LENGTH_SHORT);
						} else {
							SingleToast.makeText(context, "\u67e5\u8be2\u5931\u8d25",Toast.LENGTH_SHORT);
						}
					}
				}

				break;
			}

		}
	};

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
		context = this;

		// Inflates with the parent activity's context, so this screen must run embedded in a
		// parent activity.
		View mHistoryQueryView = LayoutInflater.from(getParent()).inflate(CPResourceUtil.getLayoutId(context, "activity_historyquery"), null);
		setContentView(mHistoryQueryView);
		aserApp = AserApp.getInstance(this);
		if (aserApp != null) {
			userT = aserApp.getUserT();
		}
		// Order matters: initView finds the spinners that getProduct fills, and setListener needs
		// btn_query and the list view found by initView.
		initView();
		getProduct();
		setListener();
	 }

	
	 @Override
	 public void refresh(Object... param) {

	 }

	 @Override
	 protected void onResume() {
	 super.onResume();

	 }

	 private void setData() {			// 获取用户信息并开始查询;
		 // Re-read on each query so that a replaced session is used.
		 userT = aserApp.getUserT();
		 if (userT != null) {
			 uId = userT.getuId();
			 sessionId = userT.getCode();
		 }
		 // Each query runs on a new thread, and its result comes back only through mHandler
		 // messages.
		 ThreadGetHistory t = new ThreadGetHistory(uId, sessionId, tradeID);
		 t.start();//历史成交解析接口;
	 }

	/**
	 * 更新用户信息;
	 * */
	 public static void setUserT(UserT u) {
	 userT = u;
	 }

	/**
	 * 获取页面中所用到的button或listView等数据;
	 * */

	private void initView() {
		tv_total = (TextView) findViewById(CPResourceUtil.getId(context, "tv_total"));
		lv_history = (ListView) findViewById(CPResourceUtil.getId(context, "mListView_history"));
		btn_query = (Button) findViewById(CPResourceUtil.getId(context, "btn_query"));
		spCode = (Spinner) findViewById(CPResourceUtil.getId(context, "sp_code"));
		spBos = (Spinner) findViewById(CPResourceUtil.getId(context, "sp_bors"));
		spwJp = (Spinner) findViewById(CPResourceUtil.getId(context, "sp_jorp"));

		// 将可选内容与ArrayAdapter连接起来 (买入卖出)
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, buyorsell);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spBos.setAdapter(adapter);

		// 将可选内容与ArrayAdapter连接起来 (摘牌转让)
		jpAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, wtjorp);
		// 设置下拉列表的风格
		jpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spwJp.setAdapter(jpAdapter);

	}

	// 品种代码;
	private void getProduct() {
		jorp = "";// 摘牌或转让;(1,摘牌;2,转让;)
		bors = ""; // 买入卖出;(1买入，2卖出)
		comms = aserApp.getQuotations();
		AserUtil.sortColl(comms, false);
		if (comms != null && comms.size() > 0) {
			len = comms.size();
			// Allocates one slot more than comms for the leading no-filter entry. If comms is null
			// or empty, codes keeps its earlier static value and may still be null, in which case
			// the code spinner gets no adapter.
			codes = new String[len + 1];
			codes[0] = "\u663e\u793a\u5168\u90e8";
			for (int i = 0; i < len; i++) {
				codes[i + 1] = comms.get(i).getCodeName();
			}
		}

		if (codes != null) {
			// 将可选内容与ArrayAdapter连接起来 (商品代码)
			adapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, codes);
			// 设置下拉列表的风格
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// 将adapter 添加到spinner中
			spCode.setAdapter(adapter2);
		}
	}

	/**
	 * 设置页面监听事件;
	 * */
	private void setListener() {
		btn_query.setOnClickListener(this);
		// 设置Spinner下拉框选中事件监听器
		spBos.setOnItemSelectedListener(new SpinnerSelectedListener());
		spCode.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwJp.setOnItemSelectedListener(new SpinnerSelectedListener());

		// 历史成交listview
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes simple_list directly because the adapter was built from that same
				// list in the same order.
				if (simple_list != null && simple_list.size() > 0) {

					TradeQuery obj = simple_list.get(arg2);
					Intent it_1 = new Intent(context, HistoryDetail.class);
					it_1.putExtra("Obj", obj);
					startActivity(it_1);

				}
			}
		});


	}

	private void sendMyBrocatsts(int value) {
		Intent it_1 = new Intent("com.mr.Aser.Logout");
		it_1.putExtra("tagPosition", value);// 重登录;
		sendBroadcast(it_1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Compares resource ids resolved by name, since ids are looked up at runtime through
		// CPResourceUtil.
		if (v.getId() == CPResourceUtil.getId(context, "btn_query")) {
			setData();
		}

	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Each spinner is told apart by its resolved id; positions 0/1/2 become "", "1" and
			// "2".
			if (arg0.getId() == CPResourceUtil.getId(context, "sp_jorp")) {
				switch (arg2) {
				case 0:
					jorp = "";
					break;
				case 1:
					jorp = "1";
					break;
				case 2:
					jorp = "2";
					break;

				default:
					break;
				}
			} else if (arg0.getId() == CPResourceUtil.getId(context, "sp_code")) {
				// Position 0 clears the filter. Otherwise, for example, position 3 selects
				// comms.get(2).getCodeId(); a position beyond comms also falls back to "".
				if (arg2 == 0 || comms == null || arg2 > comms.size()) {
					cCode = "";
				} else {
					cCode = comms.get(arg2 - 1).getCodeId();
				}
			} else if (arg0.getId() == CPResourceUtil.getId(context, "sp_bors")) {
				switch (arg2) {
				case 0:
					bors = "";
					break;
				case 1:
					bors = "1";
					break;
				case 2:
					bors = "2";
					break;

				default:
					break;
				}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	// 网络请求线程(历史成交);
	class ThreadGetHistory extends Thread {

		String userId;
		String session;
		String tradeID;

		public ThreadGetHistory(String userId, String session, String tid) {
			this.userId = userId;
			this.session = session;
			this.tradeID = tid;
		}

		@Override
		public void run() {
			try {
				// Builds the tradequery request as one XML string declared as gb2312, with the
				// user and session values placed inside elements.
				param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE>" + "<REQ name='tradequery'>"
						+ "<USER_ID>"+ userId + "</USER_ID>" + "<MARKET_ID>" + mardetId + "</MARKET_ID>"
						+ "<LAST_TRADE_ID>"+ tradeID + "</LAST_TRADE_ID>"+ "<SESSION_ID>" + session + "</SESSION_ID>"
						+ "<A_N>" + an + "</A_N>"+ "<P_P>" + pp + "</P_P>"+ "</REQ></MEBS_MOBILE>";
				result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (result != null && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());

					// Results go into activity fields that the handler reads after the message
					// arrives.
					lists = new HistoryQueryParser().doParse(is);
					code = new HistoryQueryParser().getCode();
					message = new HistoryQueryParser().getMessage();
					// A null or empty list is treated as failure, so GETFAIL decides from code and
					// message what to show.
					if (lists != null && lists.size() > 0) {
						mHandler.sendEmptyMessage(GETSUCCESS);
					} else {
						mHandler.sendEmptyMessage(GETFAIL);
					}

				} else {

					mHandler.sendEmptyMessage(PARSERFAIL);
				}

			} catch (Exception e) {

				// Any exception, including one from the network call or the parser, takes the same
				// path as an empty reply.
				mHandler.sendEmptyMessage(PARSERFAIL);
				e.printStackTrace();
			}

		}
	}

}
