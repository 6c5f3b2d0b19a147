/*
 * Shows one trading account's fund figures and its open positions, and keeps each position row's
 * profit-or-loss cell updated from live quotes. onCreate builds the views and calls setData, which
 * starts ThreadGetInfo for the funds and ThreadGetChicang for the positions. Each worker stores
 * its result in a static field and posts a what-code to mHandler, which changes the views on the
 * main thread. Once positions arrive, ThreadRefreshSort fetches the latest quote for every
 * position code, and GET_REFRESHSORT builds the adapter, draws first values and asks the bound
 * PService to push quotes for those codes. Pushed quotes come back through MetalReceiver and go to
 * DataRefresh for each matching row.
 */
package com.mr.Aser.activity.rank;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.ChicangSimpleAdapter;
import com.mr.Aser.adapter.SimEntrustSimpleAdapter;
import com.mr.Aser.adapter.SimHistorySimpleAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.MarginRatios;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.bean.MoniUserInfo;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.Others;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.parser.trade.FirmInfoParser;
import com.mr.Aser.parser.trade.HoldDetailParser;
import com.mr.Aser.parser.trade.OtherParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements IAserActivity with an empty refresh, and its onClick handles the back button and the
 * right title text.
 */
public class DetailQueryActivity extends BaseActivity implements IAserActivity,View.OnClickListener{
	
	
	/**
	 * Views and data are held in static fields shared by the handler, the worker threads and the
	 * receiver; initView reassigns the views on each onCreate.
	 */
	private static LinearLayout mainView;
	private static RadioGroup rgtab;
	static LinearLayout ll_loading,ll_list_loading;
	private static TextView tv_name,tv_no;
	
	/**
	 * Fund fields filled by GET_MONI_UINFO; refreshbanner parses tv_baozheng, tv_fudong and
	 * tv_quanyi back into numbers, so they must hold numeric text when it runs.
	 */
	static TextView tv_quanyi,tv_fudong,tv_baozheng,tv_zhanyong,tv_qichu,tv_churujin,tv_yanqifei,tv_djbaozheng,tv_djshouxu,tv_drshouxu,tv_dryingkui;
	 
	/**
	 * What-codes for mHandler; workers post them with sendEmptyMessage, so every payload travels
	 * through static fields rather than the Message.
	 */
	public static final int GETINFOE = 0;
	public static final int GET_MONI_UINFO = 1;
	private static final int GET_MOPOSITION = 2;
	private static final int GET_REFRESHSORT = 3;
	private static final int GET_MOHISTORY = 4;
	private static final int GET_ENTRUST = 5;
	private static final int MOPOSITIONERROR = 6;
	public static final int GET_OTHER_INFO = 7;
	public static final int GET_OTHER_ERROR = 8; 
	private static final int GET_MOPOSITION2 = 21;
	/**
	 * Error text set by ThreadGetInfo before it posts GETINFOE; when null or empty the handler
	 * shows a fixed toast instead.
	 */
	static String message;
	/**
	 * Parsed firm_info reply; onClick opens JiancangActivity only when both this and otherList are
	 * loaded.
	 */
	public static FirmInfo fInfo;
	public static MoniUserInfo uInfo;
	
	private static String resultcode;
	static AserApp aserApp;
	private ServiceConnection connection;
	/**
	 * Set in onServiceConnected. Quote codes are sent through it either from that callback or from
	 * the delayed thread in GET_REFRESHSORT, whichever runs once both binder and metalMap exist.
	 */
	static PService.mBinder binder;
	/**
	 * Second argument to binder.sendCode; it is set back to this value before every send.
	 */
	public static int AUTOTYPE = 0x7 ; 
	
	
	static List<OrderQueryWT>moEntrustList;
	private static ListView lv_weituo;
	private static ListView lv_history;
	static ListView lv_chicang;
	
	private LinearLayout ll_history;
	private LinearLayout ll_wt;
	static List<TradeQuery>mohistoryList;
	
	/**
	 * Positions written by ThreadGetChicang off the main thread and read by the handler, the
	 * receiver and the click listener; a row's index in the ListView is its index here.
	 */
	static List<MopisitionT>mtList;
	/**
	 * Keys are quote codes from AserUtil.setSwitch, values a position index; two positions with
	 * the same code collapse into one key holding the later index.
	 */
	static Map<String, Integer> metalMap;//金属代码
	/**
	 * Quotations from aserApp, searched by getCodeId to find the getCts value used as the contract
	 * multiplier.
	 */
	private static List<Commodity>lists;
	
	private static SimHistorySimpleAdapter historyAdapter;
	private static SimEntrustSimpleAdapter entrustAdapter;
	private static UserT userT;
	
	private static String oCode;
	private static String oMsg;
	static List<Others>otherList;
	
	static Context context;
	private static String total = "";
	/**
	 * Multiplier shared by DataRefresh and firstRefresh; DataRefresh resets it to 0 before each
	 * lookup, so its start value lasts only until that first call.
	 */
	private static float unit = 15; 
	static ArrayList<Product> products;
	int count = 0;
	
	/**
	 * Handles every what-code on the thread that created it, which is where all view changes are
	 * made.
	 */
	static Handler mHandler = new Handler() {  
		public void handleMessage(Message msg) {  
		    super.handleMessage(msg);  
		    switch (msg.what) {
			case GETINFOE:
				ll_loading.setVisibility(View.GONE);
				if(message !=null && !message.equals(""))
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(context, "信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case GET_MONI_UINFO:
				ll_loading.setVisibility(View.GONE);
				// Only getEqt, getIfn, getIof and getCd are shown; the other seven fund fields are
				// cleared to empty text.
				if(fInfo != null&&!"".equals(fInfo)){
					tv_quanyi.setText(fInfo.getEqt());
					tv_fudong.setText("");
					tv_baozheng.setText("");
					tv_zhanyong.setText("");
					tv_qichu.setText(fInfo.getIfn());
					tv_churujin.setText(fInfo.getIof());
					tv_yanqifei.setText(fInfo.getCd());
					tv_djbaozheng.setText("");
					tv_djshouxu.setText("");
					tv_drshouxu.setText("");
					tv_dryingkui.setText("");
				}				
				break;
			// Posted by ThreadRefreshSort after it stores mchoiceList; the code tested is the
			// static result HoldDetailParser kept from the positions parse in ThreadGetChicang.
			case GET_REFRESHSORT:
				ll_list_loading.setVisibility(View.GONE);
				new HoldDetailParser();
				String code = HoldDetailParser.getCode();
				if(code ==("0") || code.equals("0")){
					
					// list_simple is the same list object as mtList, so rows with quantity "0" are
					// removed in place; i-- re-checks the index the next row shifts into, e.g.
					// quantities [0, 0, 5] leave [5].
					List<MopisitionT>list_simple = mtList;
					if(mtList!=null && mtList.size()>0){
						for (int i =0;i < mtList.size() ; i++) {
							if(mtList.get(i).getCqty().equals("0")){
								list_simple.remove(i);
								i--;
							}
						}
						mtList = list_simple;
						// The adapter gets mtList and the fetched quotes, so list rows follow
						// mtList order.
						mAdapter = new ChicangSimpleAdapter(context, mtList,aserApp,mchoiceList);
						lv_chicang.setAdapter(mAdapter);
					}
					else{
						// An empty or null position list is shown as the same failure toast as a
						// network error.
						mHandler.sendEmptyMessage(MOPOSITIONERROR);
					}
						
					
				}else{
					new HoldDetailParser();
					String message = HoldDetailParser.getMessage();
					if(message !=null && !message.trim().equals(""))
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					else
						mHandler.sendEmptyMessage(MOPOSITIONERROR);
				}
				// Rebuilds metalMap and, after a one-second pause on a worker thread, subscribes
				// to pushes if the service is bound; when it binds later, onServiceConnected sends
				// the same codes.
				if(mtList!=null && mtList.size() > 0){
					isComp = false;
					metalMap = new TreeMap<String, Integer>();
					for(int i = 0;i < mtList.size();i ++){
						String mCode = AserUtil.setSwitch(mtList.get(i).getCoi(), products);
						metalMap.put(mCode,i);
					}
					
					String[] codes = new String[metalMap.size()];					
					codes = metalMap.keySet().toArray(codes);	
					AUTOTYPE = 0x7;
					new Thread(new Runnable() {							
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}			
							// metalMap is read again here, so the codes sent reflect any rebuild
							// made during the pause.
							if(binder != null&&metalMap!=null&&metalMap.size()>0){
								String[] codes = new String[metalMap.size()];					
								codes = metalMap.keySet().toArray(codes);	
								binder.sendCode(codes, AUTOTYPE);	
							}				
						}
					}).start();
				}
				
				// Each quote is paired with every position of mtList whose mapped code matches.
				// isComp turns true only after the last quote has been drawn.
				for(int i=0;i<mchoiceList.size();i++){	
					for(int k=0;k<mtList.size();k++){
						if(AserUtil.setSwitch(mtList.get(k).getCoi(), products).equals(mchoiceList.get(i).getCode()))
							DataRefresh(lv_chicang,k,mchoiceList.get(i),mtList.get(k));
					}
					if(i==mchoiceList.size()-1)
						isComp = true;	
				}
				
				
				break;
				
			// Quote fetching is started on a new thread because the network may not be used on the
			// main thread.
			case GET_MOPOSITION2:
				new Thread(new ThreadRefreshSort()).start();
				break;
			case GET_OTHER_INFO:
				// Only ThreadGetOthers posts this, and only for a "0" code with a non-empty list.
				aserApp.setOther(otherList);
				break;
			case MOPOSITIONERROR:
				ll_list_loading.setVisibility(View.GONE);
				Toast.makeText(context, "获取持牌明细失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	static User u = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// context must be set first: every resource lookup in initView and the handler goes
		// through it.
		context = this;
		setContentView(CPResourceUtil.getLayoutId(context, "activity_detailquery"));
		aserApp  = AserApp.getInstance(this);
		products=aserApp.getProducts();
		MainService.addActivity(this);
		// initView must run before setListener and setData, which both use the views it finds.
		initView();
		setListener();
		setData();
		
		connection = new ServiceConnection() {				
			@Override
			public void onServiceDisconnected(ComponentName name) {
				
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder = (PService.mBinder)service;
				
				// Covers positions that loaded before the service bound; otherwise the thread in
				// GET_REFRESHSORT subscribes.
				if(metalMap!=null&&metalMap.size()>0){
						String[] codes = new String[metalMap.size()];					
						codes = metalMap.keySet().toArray(codes);	
						AUTOTYPE = 0x7;
						binder.sendCode(codes, AUTOTYPE);	
				}				
			}
		};
		// Bound through the application context and released again in onDestroy.
		context.getApplicationContext().bindService(new Intent(getApplicationContext(), PService.class), connection, BIND_AUTO_CREATE);
		// Listens for the "com.mr.Aser" action with category "7"; onReceive runs on the main
		// thread, so it may touch views directly.
		receiver = new MetalReceiver();  
        IntentFilter filter = new IntentFilter("com.mr.Aser");
        filter.addCategory("7");	        
        registerReceiver(receiver, filter); 
	}
	@Override
	protected void onDestroy() {
		getApplicationContext().unbindService(connection);
		if(receiver!=null){
			unregisterReceiver(receiver);//注销广播
		}	
		// Cleared so code reading isComp sees the list as not drawn.
		isComp = false;
		super.onDestroy();		
	}
	
	private MetalReceiver receiver;
	/**
	 * Parses the "text" extra as JSON quotes and, for each quote, refreshes every position whose
	 * switched code equals it; any exception, such as mtList still being null, is printed and
	 * dropped.
	 */
	class MetalReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String stringExtra = intent.getStringExtra("text");	
			try {
				List<GPAndShanghaiG> lists = ParseJsonData.parseGPAndShanghaiGJSON(stringExtra);		
				if(lists!=null&&lists.size()>0){
					for(int j=0;j<lists.size();j++){
						GPAndShanghaiG g = lists.get(j);					
						String c1 = g.getCode();
						for(int i=0;i<mtList.size();i++){
							String c2 = mtList.get(i).getCoi();
							c2 = AserUtil.setSwitch(c2, products);
							if(c1==c2 || c2.equals(c1)){
								DataRefresh(lv_chicang,i,g,mtList.get(i));
							}
						}
								
					}
					
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}				
			
		}		
	};
	
	/**
	 * Views are found by resource name through CPResourceUtil, so the names must exist in the
	 * activity_detailquery layout.
	 */
	private void initView(){
	
		
		rgtab = (RadioGroup)findViewById(CPResourceUtil.getId(context, "main_radio"));
		
		ll_loading = (LinearLayout) findViewById(CPResourceUtil
				.getId(context, "ll_loading"));
		
		ll_list_loading = (LinearLayout) findViewById(CPResourceUtil
				.getId(context, "ll_list_loading"));
		
		tv_name=(TextView)findViewById(CPResourceUtil.getId(context, "tv_name"));
		tv_no =(TextView)findViewById(CPResourceUtil.getId(context, "tv_no"));
		tv_quanyi=(TextView)findViewById(CPResourceUtil.getId(context, "tv_quanyi"));
		tv_fudong=(TextView)findViewById(CPResourceUtil.getId(context, "tv_fudong"));
		tv_baozheng=(TextView)findViewById(CPResourceUtil.getId(context, "tv_baozheng"));
		tv_zhanyong=(TextView)findViewById(CPResourceUtil.getId(context, "tv_zhanyong"));
		tv_qichu=(TextView)findViewById(CPResourceUtil.getId(context, "tv_qcquanyi"));
		tv_churujin=(TextView)findViewById(CPResourceUtil.getId(context, "tv_drchurujin"));
		tv_yanqifei=(TextView)findViewById(CPResourceUtil.getId(context, "tv_sryanqifei"));
		tv_djbaozheng=(TextView)findViewById(CPResourceUtil.getId(context, "tv_djbaozhengjin"));
		tv_djshouxu=(TextView)findViewById(CPResourceUtil.getId(context, "tv_djshouxufei"));
		tv_drshouxu=(TextView)findViewById(CPResourceUtil.getId(context, "tv_drshouxufei"));
		tv_dryingkui=(TextView)findViewById(CPResourceUtil.getId(context, "tv_dryingkui"));
		
		lv_chicang =(ListView)findViewById(CPResourceUtil.getId(context,"mListView"));
		lv_weituo =(ListView)findViewById(CPResourceUtil.getId(context,"mListView_wt"));
		lv_history =(ListView)findViewById(CPResourceUtil.getId(context,"mListView_history"));
		ll_history =(LinearLayout)findViewById(CPResourceUtil.getId(context, "ll_history"));
		ll_wt = (LinearLayout)findViewById(CPResourceUtil.getId(context, "ll_wt"));
		mainView = (LinearLayout)findViewById(CPResourceUtil.getId(context, "mainview"));
	
		

	}
	
	private void setListener() {
		// Opens PingCangActivity with the clicked position as the "sort" extra; position works as
		// an index because the adapter was given mtList itself.
		lv_chicang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 
				Intent it =new Intent(context,PingCangActivity.class);
				it.putExtra("sort", mtList.get(position));
				context.startActivity(it);
				
			}
		});
		
	}
	
	/**
	 * Does nothing when no trading user is stored; otherwise it shows the user and starts loading
	 * funds and positions.
	 */
	public static void setData() {
		userT = aserApp.getUserT();
		u = aserApp.getUser();
		if(userT!=null){
			tv_name.setText(userT.getName());
			tv_no.setText(userT.getuId());
			ll_loading.setVisibility(View.VISIBLE);
			// Funds and positions are requested at the same time, and their replies may reach the
			// handler in either order.
			new ThreadGetInfo(userT.getuId(),userT.getCode()).start();
			lists = aserApp.getQuotations();
			setChiCangData();
		}
	}
	
	public static void setUserT(UserT u){
		userT = u;
	}
	
	/**
	 * 刷新保证金
	 * @param shouxufei
	 */
	public static void refreshBlance(double shouxufei){
		// Subtracts the fee from uInfo's balance and rounds with myround, e.g. a balance of "1000"
		// and a fee of 12.5 show myround(987.5).
		double nowblance = Double.valueOf(uInfo.getBalance());
		nowblance = AserUtil.myround(nowblance - shouxufei);
		tv_baozheng.setText(String.valueOf(nowblance));
		
	}
	
	
	/**
	 *  刷新指定持仓行并计算盈亏
	 */
	private static void firstRefresh(int indx,GPAndShanghaiG g) {
		
		// Unlike DataRefresh, this keeps unit's previous value when no quotation matches, and the
		// last matching quotation wins.
		String send_code  =  mtList.get(indx).getCoi();
		DataRefresh(lv_chicang,indx,g,mtList.get(indx));
		
		if(lists != null && lists.size()>0){
			for(int i = 0;i < lists.size();i++){
				String c = lists.get(i).getCodeId();                                    
				if(c.equals(send_code) || c == send_code){
					unit = Float.valueOf(lists.get(i).getCts());
				}
			}
		}				
		float jcPrice = Float.valueOf(mtList.get(indx).getHp());
		float nowPrice = Float.valueOf(g.getLast());
		float nowCount = Float.valueOf(mtList.get(indx).getCqty());	
		float yingkui;
		
		List<CatalogInfo> clist = aserApp.getClist();
		if(Integer.valueOf(mtList.get(indx).getTy()) == 1){
			yingkui = (nowPrice - jcPrice) * nowCount * unit;
		}
		else{
			yingkui = (jcPrice - nowPrice) * nowCount * unit;
		}						
	}
	
	/**
	 * 刷新保证金、浮动盈亏和占用
	 */

	private static void refreshbanner() {
		// Reads the previous figures back from the text views, then sums getFlp and getMar over
		// the adapter's list.
		double lastbaozheng = Double.valueOf(tv_baozheng.getText().toString());
		double lastGainOrLoss = Double.valueOf(tv_fudong.getText().toString());
		double quanyi = Double.valueOf(tv_quanyi.getText().toString());
		
		double allGainOrLoss=0;
		double allzhanyong = 0;
		for(MopisitionT mp : mAdapter.mList){
			allGainOrLoss += Double.valueOf(mp.getFlp());
			allzhanyong +=  Double.valueOf(mp.getMar());
		}
		
		double gainOrLossProid = allGainOrLoss - lastGainOrLoss;
		// The deposit field moves by the change in total floating value, e.g. 5000 with a total
		// moving from 100 to 160 becomes 5060.
		double nowbaozheng = lastbaozheng + gainOrLossProid;
		tv_baozheng.setText(String.valueOf(AserUtil.myround(nowbaozheng)));
		
		
	   tv_fudong.setText(String.valueOf(allGainOrLoss));
	   
	   tv_zhanyong.setText(String.valueOf(AserUtil.myround(allzhanyong)));
	   
	   double fengxian= (quanyi + allGainOrLoss)/allzhanyong;
		fengxian = 100 * fengxian ;
		fengxian = AserUtil.myround(fengxian);
		
		
		
	}
	
	
	/**
	 * 设置listView item数据
	 */
	static void DataRefresh(ListView lv,int index,GPAndShanghaiG g,MopisitionT mp){ 
		try {
			// The row's code comes from mtList at the same index, so mp and index must refer to
			// the same position.
			String send_code  =  mtList.get(index).getCoi();
			
			// The first quotation whose code matches gives the unit; with no match, unit is 0.
			unit = 0;
			if(lists != null && lists.size()>0){
				for(int i = 0;i < lists.size();i++){
					String c = lists.get(i).getCodeId();                                    
					if(c.equals(send_code) || c == send_code){
						unit = Float.valueOf(lists.get(i).getCts());
						break;
					}
				}
			}
			
			// The row is found by the tag quote code plus index, e.g. code C at index 2 gives tag
			// "C2"; when no laid-out row has that tag, the null result makes the next lookups
			// throw and the catch skips this update.
			LinearLayout ll_info  = (LinearLayout)lv.findViewWithTag(g.getCode()+index);
			
			TextView txt11 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data1"));
			TextView txt2 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context,"item_data2"));
			TextView txt3 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context,"item_data3"));
			TextView txt4 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data4"));//盈亏
			TextView txt5 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data5"));
			TextView txt6 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data6"));
			TextView txt7 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context,"item_data7"));//持仓量
			TextView txt8 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context,"item_data8"));//成本价
			TextView txt9 = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data9"));
			TextView view = (TextView)ll_info.findViewById(CPResourceUtil.getId(context, "item_data10"));
			
			// Cost and quantity come from the row's own text in item_data8 and item_data7, not
			// from mp.
			float jcPrice = Float.valueOf(txt8.getText().toString());
			float nowPrice = Float.valueOf(g.getLast());
			float nowCount = Float.valueOf(txt7.getText().toString());	
			float yingkui;
			
			List<CatalogInfo> clist = aserApp.getClist();
			// getTy 1 gains when the price rises, any other value when it falls, e.g. cost 100,
			// last 102, quantity 3, unit 15 gives 90 for type 1 and -90 otherwise.
			if(Integer.valueOf(mp.getTy()) == 1){
				yingkui = (nowPrice - jcPrice) * nowCount *unit;
			}
			else{
				yingkui = (jcPrice - nowPrice) * nowCount * unit;
			}
			
			int color = Color.parseColor("#ffffff");
			// Only a positive result is red; zero and losses both take the tgreen color.
			if(yingkui > 0){
				 color = Color.parseColor("#d80909");
			}
			else{
				color = context.getResources().getColor(CPResourceUtil.getColorId(context, "tgreen"));
	    	}
			
			txt2.setTextColor(color);
			txt3.setTextColor(color);
			txt4.setTextColor(color);
			txt5.setTextColor(color);
			txt6.setTextColor(color);
			txt7.setTextColor(color);			
			txt8.setTextColor(color);
			txt9.setTextColor(color);
			txt11.setTextColor(color);
						
			txt4.setText(String.valueOf(AserUtil.myround(yingkui)));
			// The rounded value is written back into mp, which is what refreshbanner sums.
			mp.setFlp(String.valueOf(AserUtil.myround(yingkui)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 *更新item数据
	 */
	private void refreshList(GPAndShanghaiG g ,MopisitionT mp){
		
		float jcPrice = Float.valueOf(mp.getPr());
		float nowPrice = Float.valueOf(g.getLast());
		float nowCount = Float.valueOf(mp.getCqty());
		float unit = 15;
		double marginRatio  = 0.08;
		float yingkui;
		double baozheng;
		
		
		String defultCode = "JINGUI";
		List<CatalogInfo> clist = aserApp.getClist();
		for(int i =0 ; i <clist.size() ; i++){
			if(defultCode == clist.get(i).getTypeCode() || defultCode.equals(clist.get(i).getTypeCode())){
				for(Product p : clist.get(i).getpList() ){
					if(p.getCode() == g.getCode() || (p.getCode().equals(g.getCode()) && p.getMarginRatioList() != null && p.getMarginRatioList().size()>0)){
						// The balance is divided by 10000 before the bracket test, and both bounds
						// are strict, e.g. 250000 gives 25, which lies in a 10–50 bracket but in
						// neither one when it ends exactly on a bound.
						double nowblance = Double.valueOf(uInfo.getBalance())/10000;
						int proidSize = p.getMarginRatioList().size();
						unit = Float.valueOf(p.getUnit());
						for(int j =0 ;j <proidSize ;j++ ){
							double beginfund = Double.valueOf(p.getMarginRatioList().get(j).getBeginfund());
							double endfund = Double.valueOf(p.getMarginRatioList().get(j).getEndfund());
							if(beginfund < nowblance && nowblance < endfund){
								 marginRatio  = Double.valueOf(p.getMarginRatioList().get(j).getMarginRatio());
								 break;
							}
						}
					}
				}
			}
		}
		
			
		// With no matching product, unit 15 and ratio 0.08 are used.
		if(Integer.valueOf(mp.getTy()) == 1){
			yingkui = (nowPrice - jcPrice) * nowCount *unit;
		}
		else{
			yingkui = (nowPrice - jcPrice) * nowCount * unit * -1;
		}
		
		int color = Color.parseColor("#ffffff");
		if(yingkui > 0){
			 color = Color.parseColor("#d80909");
		}
		else{
			color = context.getResources().getColor(CPResourceUtil.getColorId(context, "tgreen"));
    	}
		
		// Margin is cost × ratio × quantity × unit, e.g. 100 × 0.08 × 3 × 15 = 360.
		baozheng = jcPrice * marginRatio * nowCount * unit;
		
		mp.setFlp(String.valueOf(AserUtil.myround(yingkui)));
		mp.setMar(String.valueOf(AserUtil.myround(baozheng)));
		
		mAdapter.notifyDataSetChanged();
		refreshbanner();
	}
	
	/**
	 * Needs aserApp.getUserT() to be non-null; setData checks this before calling.
	 */
	public static void setChiCangData() {
		ll_list_loading.setVisibility(View.VISIBLE);
		isComp = false;
		userT = aserApp.getUserT();
		new Thread(new ThreadGetChicang(userT.getuId(),userT.getCode())).start();
	}
	/**
	 * Latest quotes for the position codes, set by ThreadRefreshSort before it posts
	 * GET_REFRESHSORT.
	 */
	public static List<GPAndShanghaiG> mchoiceList;
	@Override
	public void refresh(Object... param) {
		
	}
	
	static ChicangSimpleAdapter mAdapter;
	
	/**
	 * False while positions are loading and drawing; set true after the last quote in mchoiceList
	 * is drawn.
	 */
	static boolean isComp = false;
	/**
	 * Written by ThreadRefreshSort for each position while it builds the query URL.
	 */
	static String mCode = "";
	 

	/**
	 * Posts firm_info for the user and session and reports the result through GET_MONI_UINFO or
	 * GETINFOE; an empty reply or any exception also gives GETINFOE.
	 */
	static class ThreadGetInfo extends Thread{
		String userId;
		String session;
		
		public ThreadGetInfo(String userId,String sid) {
			this.userId = userId;
			this.session = sid;
		}
		@Override
		public void run() {
			try {						
				String param = "<?xml version='1.0' encoding='gb2312'?>" + 
						"<MEBS_MOBILE>"+
						"<REQ name='firm_info'>"+
						"<USER_ID>"+userId+"</USER_ID>"+
						"<SESSION_ID>"+session+"</SESSION_ID>" +
						"</REQ></MEBS_MOBILE>";				
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);	
				if(result !=null && !result.trim().equals("")){
					
					// The reply string is turned into bytes with the platform default charset
					// before parsing.
					InputStream is = new ByteArrayInputStream(result.getBytes());
					fInfo = new FirmInfoParser().doParse(is);
					new FirmInfoParser();
					// The code and message are read from FirmInfoParser's static state that
					// doParse left behind.
					resultcode = FirmInfoParser.getCode();
					if(resultcode == ("0") || "0".equals(resultcode)){
						mHandler.sendEmptyMessage(GET_MONI_UINFO);
					}
					else{
						new FirmInfoParser();
						message = FirmInfoParser.getMessage();
						mHandler.sendEmptyMessage(GETINFOE);
					}
					
				}
				else
					mHandler.sendEmptyMessage(GETINFOE);
			}catch (Exception e) {
				mHandler.sendEmptyMessage(GETINFOE);
				e.printStackTrace();
			}
		
		}
		
	}
	/**
	 * Posts holding_detail_query and stores the parsed list in mtList; it posts GET_MOPOSITION2
	 * whatever the reply code is, because GET_REFRESHSORT checks the code later.
	 */
	static class ThreadGetChicang extends Thread{
		
		String userId;
		String sessionid;
		public ThreadGetChicang(String userId,String session) {
			this.userId = userId;
			this.sessionid = session;
		}
		@Override
		public void run() {
			try {						
				String param = "<?xml version='1.0' encoding='gb2312'?>" + 
						"<MEBS_MOBILE>"+
						"<REQ name='holding_detail_query'>"+
						"<USER_ID>"+userId+"</USER_ID>"+
						"<SESSION_ID>"+sessionid+"</SESSION_ID>" +
						"</REQ></MEBS_MOBILE>";
				Log.i("Dinfo", "chicang param>>user "+userId);
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);	 
				Log.i("Dinfo", "chicang result>>"+result);
				if(result !=null && !result.trim().equals("")){
					
					InputStream is = new ByteArrayInputStream(result.getBytes());
					mtList= new HoldDetailParser().doParse(is);
					mHandler.sendEmptyMessage(GET_MOPOSITION2);
				}
				else
					mHandler.sendEmptyMessage(MOPOSITIONERROR);
			}catch (Exception e) {
				mHandler.sendEmptyMessage(MOPOSITIONERROR);
				e.printStackTrace();
			}
		
		}
		
	}
	
	/**
	 * Posts other_firm_query with the IS_D flag; on a "0" code with a non-empty list it posts
	 * GET_OTHER_INFO, otherwise it only stores oMsg and the screen gets no message.
	 */
	static class ThreadGetOthers extends Thread{
		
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
				String param = "<?xml version='1.0' encoding='gb2312'?>" + 
						"<MEBS_MOBILE>"+
						"<REQ name='other_firm_query'>"+
						"<USER_ID>"+id+"</USER_ID>"+
						"<IS_D>"+isd+"</IS_D>"+
						"<SESSION_ID>"+sessionid+"</SESSION_ID>" +
						"</REQ></MEBS_MOBILE>";	
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);	
				if(result !=null && !result.trim().equals("")){
					
					InputStream is = new ByteArrayInputStream(result.getBytes());
					otherList = new OtherParser().doParse(is);
					new OtherParser();
					oCode = OtherParser.getCode();
					if(oCode == ("0") || "0".equals(oCode)){
						if(otherList != null && otherList.size()>0){
							mHandler.sendEmptyMessage(GET_OTHER_INFO);
						}
					}
					else{
						new OtherParser();
						oMsg = OtherParser.getMessage();
					}
					
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		
	}
	
	

	
	@Override
	public void onClick(View v) {
		// Ids are resolved by name at each click and compared with the clicked view's id.
		if (v.getId() == CPResourceUtil.getId(context, "title_btn_back")) {
			finish();
		}else if (v.getId() == CPResourceUtil.getId(context, "title_txt_right")) {

			// The same waiting toast is shown whether the funds or the other-firm list is still
			// missing.
			if (fInfo != null && !"".equals(fInfo)) {
				if (otherList !=null && !"".equals(otherList) && otherList.size()>0) {
					Intent  it = new Intent(context, JiancangActivity.class);
					it.putExtra("uInfo",fInfo);	
					startActivity(it);
				}else {
					Toast.makeText(context, "正在加载账户信息，请稍候~", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "正在加载账户信息，请稍候~", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * Builds one GET-style query with a repeated code parameter for all positions, fetches the
	 * last quotes and posts GET_REFRESHSORT; any failure posts MOPOSITIONERROR.
	 */
	static class ThreadRefreshSort extends Thread {
		@Override
		public void run() {
			try {						
				String nowPath= aserApp.getUrl()+"wes/market/getCodesLastMarket.do";
				for(int i=0;i<mtList.size();i++){
					mCode = AserUtil.setSwitch(mtList.get(i).getCoi(), products);
					if(i==0)
						nowPath+="?code="+mCode.replace("+", "%2B");
					else
						nowPath+="&code="+mCode.replace("+", "%2B");
					
				}
				
				// With an empty mtList, the URL has no query at all.
				InputStream is = NetTool.post(nowPath, null, "UTF-8");
				mchoiceList = FourGoodsParser.getFourGoods(is);
				mHandler.sendEmptyMessage(GET_REFRESHSORT);
				
			} catch (Exception e) {
				mHandler.sendEmptyMessage(MOPOSITIONERROR);
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Resets a cell's background to 0, which is fully transparent, and sets its text color; it
	 * touches a view, so it must run on the main thread.
	 */
	class FlashBackground implements Runnable {
		private TextView view;
		private int color;
		
		public FlashBackground(TextView view,int color) {
			this.view = view;
			this.color = color;
		}
		
		@Override
		public synchronized void run() {
			view.setBackgroundColor(0);
			view.setTextColor(color);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	
}
