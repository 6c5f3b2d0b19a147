/*
 * Lists the trader's own orders and filters them. The query button or a "com.trader.NEW_T"
 * broadcast calls sendData, which builds an XML request from the current user and the buy/sell and
 * commodity choices. ThreadGetOrder posts the request, parses the reply into static fields, then
 * posts a message to mHandler. On the main thread, mHandler filters the parsed orders by the three
 * local spinner filters into simple_List and rebinds the list view. The worker thread writes the
 * static fields before it sends the message, so the handler always reads the latest reply.
 */
package com.mr.Aser.activity.rank;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.HScrollWTAdapter;
import com.mr.Aser.adapter.SimEntrustSimpleAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.OrderWTParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyOrderQueryActivity extends BaseActivity implements IAserActivity, View.OnClickListener {
	/**
	 * Views, filters, the user and results are static so refreshData and the handler can reach
	 * them without an instance; they point at whichever instance ran onCreate or initView last.
	 */
	private static TextView tv_total;
	private static ListView lv_weituo;
	private Button btn_query;
	private Spinner spCode,spBos,spwJp,spwType,spwState;
	private ArrayAdapter<String> adapter,adapter2,jpAdapter,typeAdapter,stateAdapter;
	/**
	 * Commodity spinner labels built by getProduct; index 0 is the show-all entry and index i+1 is
	 * comms index i.
	 */
	private static String[] codes;
	private static String[] buyorsell = { "显示全部", "买入", "卖出" };
	/**
	 * Local filter codes, never sent to the server; mHandler compares them with each parsed order,
	 * and "" means no filter for that field. getProduct resets all three to "".
	 */
	private static String wtType = "",wtState = "",wtJorp = "";
	private static String[] wttype = { "显示全部", "市价委托", "指价委托" };
	private static String[] wtstate = { "显示全部", "已委托", "已成交", "已撤单" };	
	private static String[] wtjorp = { "显示全部", "摘牌", "转让" };	
	private static UserT userT;
	private String uId; //交易员ID
	private String sessionId;
	private String cCode ="";// 商品ID
	private String cType = "";// 买卖类型
	private String cOrderno = "";//订单编号
	private String mardetId = "";// 市场ID
	private String sortfld = "";// 排序字段
	private String an="";
	private String pp="";
	/**
	 * Sent as the UT element of every request; nothing in this class changes it from "0".
	 */
	private String ut = "0";
	private String count ="";
	private String isdesc = "";// 排序类型
		
	private static AserApp aserApp;
	private static Context context;
	
	private static String param;
	private static String result;
	/**
	 * Every order parsed from the latest reply, written by ThreadGetOrder and read by mHandler.
	 */
	public static List<OrderQueryWT> lists;
	/**
	 * The filtered orders shown in the list; a row position indexes straight into it.
	 */
	public static List<OrderQueryWT> simple_List = new ArrayList<OrderQueryWT>();
	private static HScrollWTAdapter wtAdapter;
	private static SimEntrustSimpleAdapter entrustAdapter;
	int len;
	private List<Commodity> comms;
	
	/**
	 * Set from OrderWTParser after each non-empty reply; mHandler branches on code and shows
	 * message.
	 */
	private static String code;
	private static String counts;
	private static String message;
	private static String uTime;
	
	/**
	 * Message codes from ThreadGetOrder to mHandler: 0 for an empty reply or any exception, 1 for
	 * parsed orders, 2 for a reply with no orders.
	 */
	private static final int GETORDERSUCCESS = 1;
	private static final int GETORDERFAIL = 2;
	private static final int PARSERFAIL = 0;
	
	private BroadCastNEW_T receiver_newT;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Inflates through the parent activity, so this screen expects to be hosted inside another
		// activity; getParent() is also the context for the filter adapters.
		View viewToLoad = LayoutInflater.from(getParent()).inflate(
				CPResourceUtil.getLayoutId(context, "activity_myorder"), null);
		setContentView(viewToLoad);
		
		aserApp = AserApp.getInstance(this);
		if(aserApp != null){
			userT = aserApp.getUserT();
		}
		initView();
		setListener();
		// Must run after initView, because it sets the adapter on spCode, which initView looks up.
		getProduct();
		
		receiver_newT = new BroadCastNEW_T();
		IntentFilter filter2 = new IntentFilter("com.trader.NEW_T");
		// Stays registered for the activity's life and is unregistered in onDestroy.
		registerReceiver(receiver_newT, filter2);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setData();
	}
	
	/**
	 * Refreshes uId and sessionId from the app on each resume; sendData does not use them and
	 * reads the user from aserApp itself.
	 */
	private void setData(){
		userT = aserApp.getUserT();
		if(userT != null){
			uId = userT.getuId();
			sessionId = userT.getCode();
		}
	}
	
	/**
	 * Replaces the static user; setData and sendData overwrite it again from aserApp.
	 */
	public static void setUserT(UserT u){
		userT = u;
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_total = (TextView) findViewById(CPResourceUtil
				.getId(context, "tv_total"));
		btn_query = (Button) findViewById(CPResourceUtil.getId(context,
				"btn_query"));
		spCode = (Spinner) findViewById(CPResourceUtil.getId(context,
				"sp_code"));
		spBos = (Spinner) findViewById(CPResourceUtil.getId(context,
				"sp_bors"));
		spwJp = (Spinner) findViewById(CPResourceUtil.getId(context,
				"sp_jorp"));
		spwType = (Spinner) findViewById(CPResourceUtil.getId(context,
				"sp_wttype"));
		spwState = (Spinner) findViewById(CPResourceUtil.getId(context,
				"sp_wtstate"));
		lv_weituo = (ListView) findViewById(CPResourceUtil.getId(context,
				"mListView_wt"));
		adapter = new ArrayAdapter<String>(getParent(),
				android.R.layout.simple_spinner_item, buyorsell);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spBos.setAdapter(adapter);
		stateAdapter = new ArrayAdapter<String>(getParent(),
				android.R.layout.simple_spinner_item, wtstate);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwState.setAdapter(stateAdapter);
		typeAdapter = new ArrayAdapter<String>(getParent(),
				android.R.layout.simple_spinner_item, wttype);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwType.setAdapter(typeAdapter);
		jpAdapter = new ArrayAdapter<String>(getParent(),
				android.R.layout.simple_spinner_item, wtjorp);
		jpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwJp.setAdapter(jpAdapter);
	}

	private void setListener() {
		btn_query.setOnClickListener(this);
		spBos.setOnItemSelectedListener(new SpinnerSelectedListener());
		spCode.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwType.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwState.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwJp.setOnItemSelectedListener(new SpinnerSelectedListener());
		lv_weituo.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions match simple_List only after a successful query has bound it; with no
				// rows the tap does nothing.
				if(simple_List != null && simple_List.size() > 0){
					OrderQueryWT obj = simple_List.get(position);
					Intent it_1 = new Intent(context, OrderDetail.class);
					it_1.putExtra("Obj", obj);
					it_1.putExtra("tag", position);
					startActivity(it_1);
				}
			}
		});
	}
	
	/**
	 * The sort must keep comms in the same order as codes, because the sp_code listener reads
	 * comms.get(position-1).
	 */
	private void getProduct(){
		wtType = "";
		wtState = "";
		wtJorp = "";
		comms = aserApp.getQuotations();
		AserUtil.sortColl(comms, false);
		if(comms != null && comms.size() > 0){
			len = comms.size();
			// One extra leading slot holds "显示全部", so comms index i sits at spinner position i+1.
			// For example, 3 commodities give 4 entries. With no quotations codes holds only that
			// entry.
			codes = new String[len+1];
			codes[0] = "显示全部";
			for(int i=0;i<len;i++){
				codes[i+1] = comms.get(i).getCodeName();
			}
		}else{
			codes = new String[]{ "显示全部" };
		}
		adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, codes);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCode.setAdapter(adapter2);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == CPResourceUtil.getId(context, "btn_query")) { //查询
			sendData();
		} 
	}
	/**
	 * Buy/sell and commodity choices go to the server as BUY_SELL and COMMODITY_ID; order type,
	 * state and listing filters are applied only after the reply. Returns without a request when
	 * no user is logged in.
	 */
	private void sendData(){
		userT = aserApp.getUserT();
		if(userT == null){
			return;
		}
		Log.i("Dinfo", "order uid= " + userT.getuId());
		
		param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE>" +
				 "<REQ name='my_order_query'>" +
				 	"<USER_ID>" + userT.getuId() + "</USER_ID>" +
				 	"<BUY_SELL>" + cType + "</BUY_SELL>" +
				 	"<ORDER_NO>" + cOrderno + "</ORDER_NO>" +
				 	"<MARKET_ID>" +mardetId+"</MARKET_ID>" +
				 	"<COMMODITY_ID>" + cCode + "</COMMODITY_ID>" +
				 	"<SESSION_ID>" + userT.getCode() + "</SESSION_ID>" +
				 	"<STARTNUM></STARTNUM>" +
				 	"<RECCNT>" + count + "</RECCNT>"+ 
				 	"<SORTFLD>" + sortfld + "</SORTFLD>"+ 
				 	"<ISDESC>" + isdesc + "</ISDESC>"+ 
				 	"<UT>" + ut + "</UT>"+
				 	"<A_N>" + an + "</A_N>"+
				 	"<P_P>" + pp + "</P_P>"+ 
				 "</REQ></MEBS_MOBILE>";
		// Each query starts a new thread; results land in the shared static fields.
		new ThreadGetOrder(param).start();
	}
	
	/**
	 * Expects wtAdapter and tv_total to exist, which holds only after mHandler has handled at
	 * least one reply.
	 */
	public static void refreshData(){
		String text = "合计有" + simple_List.size() + "条数据";
		tv_total.setText(text);
		wtAdapter.notifyDataSetChanged();
	}

	@Override
	public void refresh(Object... params) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver_newT != null){
			unregisterReceiver(receiver_newT);
		}
	}
	
	/**
	 * Built with the no-argument constructor during field setup, so it runs on the main thread's
	 * looper and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// An empty reply or any exception in the thread clears the list with a null data set
			// and broadcasts a logout with tagPosition 3.
			case PARSERFAIL:
				wtAdapter = new HScrollWTAdapter( CPResourceUtil.getLayoutId(context, "chscvwt_item"),context
						, null, aserApp.getClist());
				lv_weituo.setAdapter(wtAdapter);
				Intent intent = new Intent("com.mr.Aser.Logout");
				intent.putExtra("tagPosition", 3);
				sendBroadcast(intent);
				break;
			case GETORDERSUCCESS:
				if (code == "0" || "0".equals(code)) { //表示成功!
					if(lists != null && lists.size() > 0){
						simple_List.clear();
						for(int i =0;i < lists.size();i++){
							OrderQueryWT obj = lists.get(i);
							// 未选状态时只显示状态不是 2、3 的委托，否则只显示所选状态
							if((wtType.equals("") || obj.getOt().equals(wtType))
								  &&(wtJorp.equals("") || obj.getSef().equals(wtJorp))
								    && (wtState.equals("") ? (!obj.getSta().equals("2") && !obj.getSta().equals("3"))
								    		: obj.getSta().equals(wtState))){
								simple_List.add(obj);
							}
						}
						String text = "合计有" + simple_List.size() + "条数据";
						tv_total.setText(text);
						wtAdapter = new HScrollWTAdapter( CPResourceUtil.getLayoutId(context, "chscvorder_item")
								,context, simple_List, aserApp.getClist());
						lv_weituo.setAdapter(wtAdapter);
						// simple_List is never null here; the toast fires when every parsed order
						// was filtered out.
						if(simple_List == null || simple_List.size() <= 0){
							Toast.makeText(context, "暂无符合条件的记录", Toast.LENGTH_SHORT).show();
						}
					}else{
						// Reached only when the success message arrives with an empty lists; it
						// reuses the failure path.
						mHandler.sendEmptyMessage(GETORDERFAIL);
					}
				} else if (code == "-201" || "-201".equals(code)) {
					reLogin();
				} 
				break;
			case GETORDERFAIL:
				// A null code leaves the list and total unchanged and shows nothing.
				if(code == null){
				}else if (code == "-201" || "-201".equals(code)) {
					reLogin();
				}else{
					if(message == null || "".equals(message)){
						Toast.makeText(context, "委托查询失败", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
					// Failure binds an empty adapter with the chscvwt_item row layout; success
					// uses chscvorder_item.
					wtAdapter = new HScrollWTAdapter( CPResourceUtil.getLayoutId(context, "chscvwt_item"),context
							, null, aserApp.getClist());
					lv_weituo.setAdapter(wtAdapter);
				}
				break;
			default:

				break;
			}
		};
	};
	
	class ThreadGetOrder extends Thread{
		String param;
		public ThreadGetOrder(String param){
			this.param = param;
		}
		@Override
		public void run() {
			super.run();
			try {
				Log.i("minfo", "orderquery request sent");
				result = HttpRequest.sendPost(Urls.TRADE_ADD, param
						);// 配置请求xml请求参数
				Log.i("minfo", "orderquery result>> " + result);
				if(result == null || result.trim().equals("")){
					mHandler.sendEmptyMessage(PARSERFAIL);
				}else{
					// The reply text is turned into bytes with the platform default charset before
					// parsing.
					InputStream is = new ByteArrayInputStream(result.getBytes());
					lists = new OrderWTParser().doParse(is);
					// Status code, message, count and time come from OrderWTParser into the static
					// fields mHandler reads.
					code = new OrderWTParser().getCode();
					message = new OrderWTParser().getMessage();
					counts = new OrderWTParser().getCount();
					uTime = new OrderWTParser().getUT();
					// With no orders the handler still gets code and message, so it can ask for a
					// new login on "-201" or show the server's message.
					if (lists != null && lists.size() > 0) {
						mHandler.sendEmptyMessage(GETORDERSUCCESS);
					} else {
						mHandler.sendEmptyMessage(GETORDERFAIL);
					}
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(PARSERFAIL);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * One listener class serves all five spinners and branches on the view id. For the fixed-label
	 * spinners, position n sets the code "n" and position 0 sets "", e.g. choosing "已成交" (position
	 * 2) sets wtState to "2".
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if(parent.getId() == CPResourceUtil.getId(context, "sp_jorp")){
				switch (position) {
				case 0:
					wtJorp = "";
					break;
				case 1:
					wtJorp = "1";
					break;
				case 2:
					wtJorp = "2";
					break;
				}
			}else if(parent.getId() == CPResourceUtil.getId(context, "sp_wtstate")){
				switch (position) {
				case 0:
					wtState = "";
					break;
				case 1:
					wtState = "1";
					break;
				case 2:
					wtState = "2";
					break;
				case 3:
					wtState = "3";
				}
			}else if(parent.getId() == CPResourceUtil.getId(context, "sp_wttype")){
				switch (position) {
				case 0:
					wtType = "";
					break;
				case 1:
					wtType = "1";
					break;
				case 2:
					wtType = "2";
					break;
					
				}
			}else if(parent.getId() == CPResourceUtil.getId(context, "sp_code" )){
				if (position == 0) {
					cCode = "";
				}else{
					// A position above 0 exists only when comms was non-empty in getProduct, so
					// comms is not null here.
					cCode = comms.get(position-1).getCodeId();
				}
			}else if(parent.getId() == CPResourceUtil.getId(context, "sp_bors")){
				switch (position) {
				case 0:
					cType = "";
					break;
				case 1:
					cType = "1";
					break;
				case 2:
					cType = "2";
					break;
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	/**
	 * Shows a dialog that cannot be cancelled. Confirming sets the app's trade time to 5*60*1000 =
	 * 300000 ms before now, opens LoginActivity with "to" = "biness", and closes this screen.
	 */
	protected void reLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("身份不合法，请重新登录！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				long time = System.currentTimeMillis() - 5 *60 * 1000;
				aserApp.setTradeTime(time);
				Intent it_lg = new Intent(context, LoginActivity.class);
				it_lg.putExtra("more", false);
				it_lg.putExtra("to", "biness");
				startActivity(it_lg);
				finish();
			}
		});
		builder.create();
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * Each broadcast reruns the query with the current filters; sendData returns early when no
	 * user is set.
	 */
	class BroadCastNEW_T extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Tinfo","refresh weituo.....");
			sendData();
		}
	}
}
