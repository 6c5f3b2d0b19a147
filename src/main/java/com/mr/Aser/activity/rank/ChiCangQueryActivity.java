/*
 * Shows the user's open positions and updates their profit and loss as live quotes arrive. A
 * background thread POSTs holding_detail_query, drops rows whose quantity is "0", sorts what is
 * left and hands it to mHandler. The handler then starts a c_d_q quote query, and when quotes come
 * back it builds the list adapter. It also maps each converted contract code to its row index in
 * metalMap and sends those codes to the bound PService binder, so pushed quote broadcasts reach
 * MetalReceiver, which recalculates the matching rows. Most state lives in static fields, and
 * metalMap and AUTOTYPE are also copied to SimulateTraderSimpleActivity.
 */
package com.mr.Aser.activity.rank;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.ChicangSimpleAdapter;
import com.mr.Aser.adapter.HScrollCCAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.Quotation;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.parser.trade.CommitParser;
import com.mr.Aser.parser.trade.HoldDetailParser;
import com.mr.Aser.parser.trade.QuotationParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.ReverseChiCang;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.view.CHScrollViewCC;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChiCangQueryActivity extends BaseActivity implements IAserActivity, View.OnClickListener{

	/**
	 * Message codes for mHandler. The worker threads post these codes so that every view update
	 * runs on the thread that created the activity.
	 */
	private static final int GET_MOPOSITION = 2;
	private static final int GET_MOPOSITION2 = 21;
	private static final int GET_REFRESHSORT = 3;
	private static final int LOGOFF = 13;
	private static final int MOPOSITIONERROR = 7;
	private static final int MOPOSITIONERROR2 = 6;
	
	private static HScrollCCAdapter cAdapter;
	private static TextView tv_count;
	public static UserT userT;
	private static List<Quotation> qList;//行情报价
	public static List<MopisitionT> mtList;//持仓
	public static ListView lv_chicang;
	
	/**
	 * Set to 4 when the server returns a non-zero code with no message, and to 3 when no holdings
	 * came back, in both cases just before MOPOSITIONERROR is sent.
	 */
	private static int angle=0;
	
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGOFF:
				Log.i("minfo", "logoff.........");
				break;
			// mtList is stored here because GET_REFRESHSORT reads it later. codes stays empty, so
			// the c_d_q request is sent with an empty C element.
			case GET_MOPOSITION2:
			{
				mtList = (List<MopisitionT>) msg.obj;
				UserT user = aserApp.getUserT();
				String codes="";
				
				new Thread(new ThreadRefreshSort(user.getuId(),user.getCode(),codes) ).start();//查询行情
				break;
			}
				
			case GET_REFRESHSORT:
				ll_list_loading.setVisibility(View.GONE);
				// Any server code other than "0" counts as a failure. The parser's message is
				// shown if there is one; otherwise the generic failure message is shown.
				if(code!="0"&&!code.equals("0")){
					new HoldDetailParser();
					String message = HoldDetailParser.getMessage();
					if(message!=null&&!message.trim().equals("")){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}else{
						angle=4;
						mHandler.sendEmptyMessage(MOPOSITIONERROR);
					}
				}else if(mtList!=null&&mtList.size()>0){
					
					String cCount="合计有"+mtList.size()+"条数据";
					tv_count.setText(cCount);
					// The adapter receives both the holdings and the quotes that ThreadRefreshSort
					// has just parsed.
					cAdapter = new HScrollCCAdapter(CPResourceUtil.getLayoutId(context, "chscvcc_item2"), context, mtList, qList);
					lv_chicang.setAdapter(cAdapter);
				}else{
					angle=3;
					mHandler.sendEmptyMessage(MOPOSITIONERROR);
				}
				// metalMap is a TreeMap from converted code to row index. If two rows share a
				// code, the later row wins: codes [A, B, A] give {A=2, B=1}.
				if(mtList!=null&&mtList.size()>0){//组装行情需要刷新的数据
					isComp = false;
					metalMap = new TreeMap<String,Integer>();
					for(int i=0;i<mtList.size();i++){
						String mCode =mtList.get(i).getCoi();
						mCode = AserUtil.setSwitch(mCode, products);
						metalMap.put(mCode, i);
						// The same map object is shared, not copied, so entries added later are
						// also seen through SimulateTraderSimpleActivity.
						SimulateTraderSimpleActivity.metalMap = metalMap;
						SimulateTraderSimpleActivity.AUTOTYPE = AUTOTYPE;
					}
					AUTOTYPE =7;
					//开启自动刷新
					new Thread(new Runnable(){
						@Override
						public void run() {
							try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}
							if(binder!=null&&metalMap!=null&&metalMap.size()>0){
								String[] aa =new String[metalMap.size()];
								// Because metalMap is a TreeMap, toArray returns the codes in
								// sorted order.
								aa = metalMap.keySet().toArray(aa);
								binder.sendCode(aa,AUTOTYPE);
								SimulateTraderSimpleActivity.metalMap = metalMap;
								SimulateTraderSimpleActivity.AUTOTYPE = AUTOTYPE;
							}
						}}).start();
				}
				break;
				
			case MOPOSITIONERROR:
				ll_list_loading.setVisibility(View.GONE);
				SingleToast.makeText(context, "持仓查询失败~", Toast.LENGTH_SHORT);
				break;
				
			case  MOPOSITIONERROR2:
				mtList = (List<MopisitionT>) msg.obj;
				ll_list_loading.setVisibility(View.GONE);
				tv_count.setText("合计有0条数据");
				SingleToast.makeText(context, "暂无持牌记录~", Toast.LENGTH_SHORT);
				// A null holdings list gives the adapter an empty list and clears any rows that
				// were shown before.
				cAdapter = new HScrollCCAdapter(CPResourceUtil.getLayoutId(context, "chscvcc_item2"), context, null, qList);
				lv_chicang.setAdapter(cAdapter);
					
				break;
			}
		}
	};
	
	
	private ServiceConnection connection;
	private MetalReceiver receiver;
	private BroadCastNEW_T receiver_newT;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static context must be set before any CPResourceUtil lookup, because every resource
		// id below is resolved through it.
		context=this;
		setContentView(CPResourceUtil.getLayoutId(context, "activity_chicang"));
		aserApp = AserApp.getInstance(this);
		products=aserApp.getProducts();
		MainService.addActivity(this);
		// Views must be found first, because setData reaches setChiCangData, which shows
		// ll_list_loading, and setListener needs lv_chicang.
		initView();
		setData();
		setListener();
		
		// offTradeList is static, so each onCreate adds these three values again. This does no
		// harm, because the list is only used through contains() in DataRefresh.
		offTradeList.add("4");
		offTradeList.add("5");
		offTradeList.add("6");
		
		//通过以下代码把得到的行情的品种代码，发送的服务注册的品种代码里
		connection = new ServiceConnection( ){
			@Override
			public void onServiceDisconnected(ComponentName name) {}
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder=(PService.mBinder) service;
				if(metalMap!=null&&metalMap.size()>0){
					String[] aa =new String[metalMap.size()];
					aa = metalMap.keySet().toArray(aa);
					AUTOTYPE =7;
					binder.sendCode(aa,AUTOTYPE);
					SimulateTraderSimpleActivity.metalMap = metalMap;
					SimulateTraderSimpleActivity.AUTOTYPE = AUTOTYPE;
				}
			}
		};
		// The service is bound through the application context, and onDestroy unbinds it through
		// the same context.
		context.getApplicationContext().bindService(new Intent(this.getApplicationContext(), PService.class), connection, Context.BIND_AUTO_CREATE);
		receiver = new MetalReceiver();
		IntentFilter filter = new IntentFilter("com.mr.Aser");
		// Only broadcasts whose categories are all "7" reach MetalReceiver; broadcasts with no
		// category also match the filter.
		filter.addCategory("7");
		registerReceiver(receiver, filter);
		
		//监听新下单注册新消息提醒
		receiver_newT = new BroadCastNEW_T();
        IntentFilter filter2 = new IntentFilter("com.trader.NEW_T");
        registerReceiver(receiver_newT, filter2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("info", "simulate onResume...");
	}
	
	/**
	 * Does the same registration as the connection callback, and does nothing until both the
	 * binder and a non-empty metalMap exist.
	 */
	public static void sendCode(){
		if(binder!=null&&metalMap!=null&&metalMap.size()>0){
			String[] aa =new String[metalMap.size()];
			aa = metalMap.keySet().toArray(aa);
			AUTOTYPE =7;
			binder.sendCode(aa,AUTOTYPE);
			SimulateTraderSimpleActivity.metalMap = metalMap;
			SimulateTraderSimpleActivity.AUTOTYPE = AUTOTYPE;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(connection!=null){
			getApplicationContext().unbindService(connection);
		}
		// headerScroll is removed from the static list so that it does not keep this activity's
		// view alive after destruction.
		mHScrollViews.remove(headerScroll);
		if(receiver_newT!=null){//下单推送接收者
    		unregisterReceiver(receiver_newT);//--反注册广播
    	}
    	if(receiver!=null){//响应推送接收者
    		unregisterReceiver(receiver);    		
    	}
	}

	private void initView() {
		
		tv_count=(TextView)findViewById(CPResourceUtil.getId(context, "tv_count"));
		lv_chicang =(ListView)findViewById(CPResourceUtil.getId(context, "mListView"));
		ll_list_loading=(LinearLayout)findViewById(CPResourceUtil.getId(context, "ll_list_loading"));
		
		headerScroll=(CHScrollViewCC)findViewById(CPResourceUtil.getId(context, "item_scroll_title"));//标题
		// The title scroll view joins mHScrollViews so that onScrollChanged keeps it aligned with
		// the rows.
		mHScrollViews.add(headerScroll);
		
	}
	private void setListener() {
		//持仓列表点击
		lv_chicang.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(context,PingCangActivity.class);
				// Passes the tapped position, including the close price and profit and loss that
				// DataRefresh last stored on it.
				it.putExtra("sort", mtList.get(position));
				context.startActivity(it);
				
			}});
	}

	@Override
	public void refresh(Object... params) {
		
	}
	
	/**
	 * Quotations used only to find a contract's size (getCts) when profit and loss is computed.
	 */
	private static List<Commodity> lists;//组装当前行情，比价盈亏用
	private static float unit = 15;
	protected static List<CHScrollViewCC> mHScrollViews = new ArrayList<CHScrollViewCC>();
	public HorizontalScrollView mTouchView; 
	private CHScrollViewCC headerScroll;
	
	private static ChicangSimpleAdapter mAdapter;
	/**行情代码对应的持仓行号*/
	private static Map<String,Integer> metalMap;
	private static boolean isComp=false;
	public static int AUTOTYPE = 7;
	private static PService.mBinder binder;
	private static LinearLayout ll_list_loading;
	private static ArrayList<Product> products;
	private static Context context;
	private static AserApp aserApp;
	private static  ArrayList<String> offTradeList = new ArrayList<String>();
	static User u = null;
	
	
	/**
	 * The holdings query runs only when a UserT exists. Quotations are loaded before the query, so
	 * DataRefresh can find contract sizes.
	 */
	public void setData(){
		userT = aserApp.getUserT();
		u = aserApp.getUser();
		if(userT!=null){
			lists = aserApp.getQuotations();
			setChiCangData();
		}
	}
	
	
	/**
	 * cAdapter is set only after GET_REFRESHSORT shows holdings or MOPOSITIONERROR2 runs, so call
	 * this only after one of them.
	 */
	public static void  refreshChiCang(){
		cAdapter.notifyDataSetChanged();
	}
	/**
	 * Requires a logged-in UserT. The loading view is hidden again by GET_REFRESHSORT,
	 * MOPOSITIONERROR or MOPOSITIONERROR2.
	 */
	public void setChiCangData() {
		if(ll_list_loading!=null)ll_list_loading.setVisibility(View.VISIBLE);
		
		// Clears the isComp flag before each new holdings query.
		isComp = false;
		UserT user = aserApp.getUserT();
		
		new Thread(new ThreadGetChicang(user.getuId(),user.getCode())).start();//持仓查询--获取刷新列表的code
	}
	
	
	
	
	class  MetalReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "text" extra holds a JSON quote list. Each quote is compared with every
			// holding's converted code, so all holdings of the same contract are refreshed.
			String text = intent.getStringExtra("text");
			try {
				List<GPAndShanghaiG> lists = ParseJsonData.parseGPAndShanghaiGJSON(text);
				if(lists!=null&&lists.size()>0){
					for(int j=0;j<lists.size();j++){
						GPAndShanghaiG obj = lists.get(j);
						String c1 = obj.getCode();
						for(int i=0;i<mtList.size();i++){
							String c2 = mtList.get(i).getCoi();
							c2 = AserUtil.setSwitch(c2, products);
							if(c1==c2||c2.equals(c1)){
								DataRefresh(lv_chicang,i,obj,mtList.get(i));
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies one scroll position to every registered scroll view except the one being touched, so
	 * they do not keep re-scrolling each other.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHScrollViewCC scrollView : mHScrollViews) {
			// 防止重复滑动  
			if (mTouchView != scrollView){
				scrollView.smoothScrollTo(l, t);
			}
		}
	}
	
	/**
	 * Recomputes one row's close price and profit and loss from a pushed quote. For ty 1: sell
	 * 105, held at 100, quantity 2, unit 10 gives (105-100)*2*10 = 100. Otherwise: buy 98, held at
	 * 100 gives (100-98)*2*10 = 40. The whole body is in a try, so a failure skips the row.
	 */
	private static void DataRefresh(ListView lv,int index,GPAndShanghaiG obj2,MopisitionT t) {
		try {
			MopisitionT obj = mtList.get(index);
			String send_code = obj.getCoi();//需要接收查询得到的数据
			// Contract size is looked up by the raw, unconverted code. With no match, unit is 0.
			unit = 0;
			if(lists!=null&&lists.size()>0){
				for(int i=0;i<lists.size();i++){
					String c = lists.get(i).getCodeId();
					if(c.equals(send_code)||c==send_code){
						unit = Float.valueOf(lists.get(i).getCts());
						break;
					}
				}
			}
			// Rows are found by tag: row index, then "m", then the quote code, for example "2mX"
			// for row 2. Rows not currently laid out return null, so only rows on screen are
			// updated.
			RelativeLayout ll_info =(RelativeLayout) lv.findViewWithTag(index+"m"+obj2.getCode());
			TextView txt11 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data1"));
			TextView txt2 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data2"));
			TextView txt4 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data4"));
			TextView txt5 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data5"));
			TextView txt52 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data52"));
			TextView txt6 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data6"));
			TextView txt7 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data7"));
			TextView txt9 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data9"));
			TextView txt10 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data10"));
			// The holding price is read back from the text shown in item_data52, not from the
			// MopisitionT.
			float ccPrice  = Float.valueOf(txt52.getText().toString());//持仓价格
			float last = Float.valueOf(obj2.getLast());//当前定价
			float cqty = Float.valueOf(obj.getCqty());
			String close_price ="0";//平仓价格
			int ty = Integer.valueOf(t.getTy());//买卖方向--0买;1卖
			float dInt;
			if(ty==1){//卖出
				float sell = Float.valueOf(obj2.getSell());//出售最高价
				dInt = (sell -ccPrice)*cqty*unit;
				close_price = sell+"";
			}else{
				float buy = Float.valueOf(obj2.getBuy());//收购最低价
				dInt = (ccPrice -buy)*cqty*unit;
				close_price = buy+"";
			}
			
			
			int color = Color.parseColor("#000000");
			// Zero or a gain is shown in red, and a loss in the tgreen colour resource, across all
			// nine fields.
			if(dInt>=0){
				color = Color.parseColor("#d80909");
				
			}else{
				color = context.getResources().getColor(CPResourceUtil.getColorId(context, "tgreen"));
			}
			txt2.setTextColor(color);
			txt4.setTextColor(color);
			txt5.setTextColor(color);
			txt52.setTextColor(color);
			txt6.setTextColor(color);
			txt7.setTextColor(color);
			txt9.setTextColor(color);
			txt10.setTextColor(color);
			txt11.setTextColor(color);
			
			
			String SY = AserUtil.dToString(dInt);
			String closePrice = AserUtil.dToString(Float.valueOf(close_price));
			// The live values are shown only while sysState is "4", "5" or "6"; in any other state
			// both fields show "0.00".
			if(offTradeList.contains(SimulateTraderSimpleActivity.sysState)){
				txt5.setText(closePrice);
				txt6.setText(SY);
				
			}else{
				txt6.setText("0.00");
				txt5.setText("0.00");
			}
			
			// These values are stored even when the display shows zeros, and PingCangActivity
			// receives them with the row.
			t.setNp(closePrice);//保存平仓价格
			t.setFlp(SY);//保存盈亏
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reloads the whole holdings list each time a new-order broadcast arrives.
	 */
	class BroadCastNEW_T extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Log.i("Tinfo", "refresh chicang.....");
			setChiCangData();
			
		}
		
	}
	
	protected  void logoffDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认注销登录吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						userT = aserApp.getUserT();
						// Logoff runs in the background while the activity finishes at once,
						// without waiting for the server.
						new ThreadLogoff(userT.getuId(),userT.getCode()).start();
						finish();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	
	class ThreadLogoff extends Thread {
		String uid,sid;
		public ThreadLogoff(String uid,String code) {
			this.uid =uid;
			this.sid=code;
		}
		@Override
		public void run() {
			try {
				String param ="<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='logoff'>" +
	            		"<USER_ID>"+uid+"</USER_ID>" +
	            		"<SESSION_ID>"+sid+"</SESSION_ID>" +
	            		"</REQ></MEBS_MOBILE>";
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if(result!=null&&!result.trim().equals("")){
					InputStream is = new ByteArrayInputStream( result.getBytes() );
		        	CommitParser cpp = new CommitParser();
					cpp.doParse(is);
					mHandler.sendEmptyMessage(LOGOFF);
				}else{
					mHandler.sendEmptyMessage(LOGOFF);
				}
			
			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOGOFF);
				e.printStackTrace();
			}
		}
	}
	
	//查询持仓
	class ThreadGetChicang extends Thread {
		String userId,sessionid;
		public ThreadGetChicang(String userId,String session) {
			this.userId =userId;
			sessionid =session;
		}
		@Override
		public void run() {
			try {
				String param ="<?xml version='1.0' encoding='gb2312'?>"
						+ "<MEBS_MOBILE>" +
						"<REQ name='holding_detail_query'>" +
						"<USER_ID>"+userId+"</USER_ID>" +
						"<SESSION_ID>"+sessionid+"</SESSION_ID>" +
								"</REQ></MEBS_MOBILE>";
				Log.i("Dinfo", "chicang param>>USER_ID="+userId);
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				Log.i("Dinfo", "chicang result>>"+result);
				if(result!=null&&!result.trim().equals("")){
					InputStream is = new ByteArrayInputStream( result.getBytes() );
					HoldDetailParser cpp = new HoldDetailParser();
					List<MopisitionT> list = cpp.doParse(is);
					cpp = new HoldDetailParser();
					// Stored in the static code field that GET_REFRESHSORT checks after the quotes
					// arrive.
					code = cpp.getCode();
					if(list!=null&&list.size()>0){
						// list_simple is the same list as list, so rows with quantity "0" are
						// removed in place. Walking backwards keeps the unvisited indices valid.
						List<MopisitionT> list_simple = list;
						int length = list.size();
						int disabledIndex[] = new int[length];
						for(int i=length-1;i>=0;i--){//持仓数大于零即可
							if(list.get(i).getCqty().equals("0")){
								list_simple.remove(i);
							}
						}
						list =list_simple;
						ReverseChiCang  r = new ReverseChiCang();
						// Sorting with ReverseChiCang and then reversing gives the rows in
						// descending order of that comparator.
						Collections.sort(list,r);
						Collections.reverse(list);//排序后逆序
						if(list.size()>0){
							mHandler.obtainMessage(GET_MOPOSITION2, list).sendToTarget();//实盘需要先查询行情
						}else{
							mHandler.obtainMessage(MOPOSITIONERROR2, list).sendToTarget();
						}
						
					}else{
						mHandler.obtainMessage(MOPOSITIONERROR2, list).sendToTarget();
					}
				}else{
					mHandler.sendEmptyMessage(MOPOSITIONERROR);
				}
				
			
			} catch (Exception e) {
				mHandler.sendEmptyMessage(MOPOSITIONERROR);
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Server result code from the last holdings query; "0" means success to the handler.
	 */
	private static  String code;
	
	class ThreadRefreshSort extends Thread {
		String uid,sessionid,codes;
		public ThreadRefreshSort(String uid,String session,String codes1) {
			this.uid =uid;
			sessionid = session;
			codes =codes1;
		}
		@Override
		public void run() {
			try {
				String param ="<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='c_d_q'>" +
						"<USER_ID>"+uid+"</USER_ID>" +
						"<C>"+codes+"</C>" +
						"<SESSION_ID>"+sessionid+"</SESSION_ID>" +
						"<A_N></A_N><P_P></P_P>"+
						"</REQ></MEBS_MOBILE>";
				
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if(result!=null&&!result.trim().equals("")){
					InputStream is = new ByteArrayInputStream( result.getBytes() );
					QuotationParser cpp = new QuotationParser();
					// qList is static and shared: the adapter built in GET_REFRESHSORT and
					// MOPOSITIONERROR2 reads it.
					qList = cpp.doParse(is);
					if(qList!=null&&qList.size()>0){
						mHandler.sendEmptyMessage(GET_REFRESHSORT);
					}
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
