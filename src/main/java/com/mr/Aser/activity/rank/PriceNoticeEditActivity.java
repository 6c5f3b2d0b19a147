/*
 * Lets the user add a price warning for a chosen product, or view and delete an existing one,
 * depending on the integer extra "action" (2 means an existing warning). Quotes and server replies
 * are fetched on background threads. Those threads store results in static fields and post message
 * codes to a static Handler, which updates the views on the main thread. The views, the quote
 * values and the Handler are static, so they are shared across instances; onDestroy clears them,
 * and after that the Handler skips quote updates. To add a warning, a product must first be chosen
 * through setSortName, which loads its quote; submitting then checks the entered bounds against
 * the last price before posting.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Pricewarn;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑价格预警页面
 */
public class PriceNoticeEditActivity extends BaseActivity implements IAserActivity {

	/**
	 * Static so that the static Handler can show toasts and finish the current screen.
	 */
	private static Context context;
	private static AserApp aserApp;
	
	private static TextView tv_sort;
	private static TextView tv_nowprice;
	private static TextView tv_uprate;
	private static TextView tv_buyprice;
	private static TextView tv_sellprice;
	
	private static EditText edt_01;
	private static EditText edt_02;
	
	private static RelativeLayout rel_loading;
	
	private TextView tv_title;
	private Button btn_more;
	private Button btn_back;
	private Button btn_right;
	private RelativeLayout rel_edt_sort;
	
	/**
	 * Set only by setSortName; sent as the product name and code when a new warning is submitted.
	 */
	static String send_name;
	static String send_code;
	
	/**
	 * Filled by the Handler from the latest quote; lastPrice is also the reference that the
	 * entered bounds are checked against.
	 */
	static String lastPrice;
	static String buyPrice;
	static String sellPrice;
	
	/**
	 * Read from the intent extra; 2 turns the right button into a delete button, and any other
	 * value takes the submit path in onClick.
	 */
	int action = 0;
	/**
	 * Stays "-1" unless action 2 loads an existing warning; it is the id sent with a delete.
	 */
	String id = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(CPResourceUtil.getLayoutId(context, "activity_pricenotice_edit"));
		MainService.addActivity(this);
		aserApp = AserApp.getInstance(this);
		initView();
		getData();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Clearing the static views lets a quote reply that arrives after the screen closes stop
		// at the rel_loading null check in the Handler.
		tv_sort = null;
		tv_nowprice = null;
		tv_uprate = null;
		tv_buyprice = null;
		tv_sellprice = null;
		edt_01 = null;
		edt_02 = null;
		rel_loading = null;
		addprice = null;
		send_name = null;
		send_code = null;
		lastPrice = null;
		buyPrice = null;
		sellPrice = null;
		super.onDestroy();
	}

	private void initView() {
		btn_back = (Button) findViewById(CPResourceUtil.getId(context, "title_btn_back"));
		btn_back.setVisibility(View.VISIBLE);
		btn_more = (Button) findViewById(CPResourceUtil.getId(context, "title_btn_more"));
		btn_right = (Button) findViewById(CPResourceUtil.getId(context, "title_btn_right"));
		btn_right.setText("提交");
		btn_more.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(CPResourceUtil.getId(context, "tv_title"));
		tv_title.setText(getResources().getString(CPResourceUtil.getStringId(context, "title_pricenotice")));
		rel_edt_sort = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rel_edt_sort"));
		tv_sort = (TextView) findViewById(CPResourceUtil.getId(context, "tv_sort"));
		tv_nowprice = (TextView) findViewById(CPResourceUtil.getId(context, "tv_nowprice"));
		tv_uprate = (TextView) findViewById(CPResourceUtil.getId(context, "tv_uprate"));
		tv_buyprice = (TextView) findViewById(CPResourceUtil.getId(context, "tv_buyprice"));
		tv_sellprice = (TextView) findViewById(CPResourceUtil.getId(context, "tv_sellprice"));
		edt_01 = (EditText) findViewById(CPResourceUtil.getId(context, "edt_01"));
		edt_02 = (EditText) findViewById(CPResourceUtil.getId(context, "edt_02"));
		rel_loading = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rel_loading"));
		// radio_btn0 is checked by default, which matches the initial nowType of 1 (last price as
		// addprice).
		initRadioBtn(CPResourceUtil.getId(context, "radio_btn0"));
		initRadioBtn(CPResourceUtil.getId(context, "radio_btn1"));
		initRadioBtn(CPResourceUtil.getId(context, "radio_btn2"));
		RadioButton tempbtn = (RadioButton) findViewById(CPResourceUtil.getId(context, "radio_btn0"));
		tempbtn.setChecked(true);
	}

	private void getData() {
		// getExtras() must be non-null here; a missing "action" key reads as 0, and neither branch
		// handles 0, so the fields keep their layout values.
		action = getIntent().getExtras().getInt("action");
		if(action == 1) {
			tv_sort.setText("");
			tv_nowprice.setText("");
			tv_uprate.setText("");
			tv_buyprice.setText("");
			tv_sellprice.setText("");
		}
		else if(action == 2) {
			btn_right.setText("删除");
			Pricewarn pw = (Pricewarn) getIntent().getExtras().getSerializable("pricewarn");
			id = pw.getId();
			String code = pw.getCode();
			tv_sort.setText(pw.getName());
			edt_01.setText(pw.getTopwarnprice());
			edt_02.setText(pw.getLowwarnprice());
			Log.d("info", "code>>"+code);
			// The loading view stays visible until the GET_NOW_QUO message arrives, which the
			// quote thread sends on success and on failure alike.
			rel_loading.setVisibility(View.VISIBLE);
			new Thread(new ThreadGetNowQuo(code)).start();
		}
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		rel_edt_sort.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Returning true consumes the back key after finishing; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void refresh(Object... param) {

	}
	
	/**
	 * Runs on the main thread and turns worker results into view updates, dispatching on the
	 * message codes GET_NOW_QUO, GET_ADD and GET_DEL.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_NOW_QUO:
				if(rel_loading == null) {
					break;
				}
				rel_loading.setVisibility(View.GONE);
				if(mList != null && !mList.equals("") && mList.size() > 0) {
					// Missing or empty quote fields leave the value at 0 rather than failing to
					// parse.
					double nowprice = 0;
					if(mList.get(0).getLast() != null && !"".equals(mList.get(0).getLast())) {
						nowprice = Double.valueOf(mList.get(0).getLast());
					}
					double nowprice2 = 0;
					if(mList.get(0).getOpen() != null && !"".equals(mList.get(0).getOpen())) {
						nowprice2 = Double.valueOf(mList.get(0).getOpen());
					}
					double lastOpen = 0;
					String lastOpenstr = mList.get(0).getOpen() ;
					if(lastOpenstr != null && !"".equals(lastOpenstr)) {
						lastOpen = Double.valueOf(mList.get(0).getOpen());
					}
					
					// Percent change from the open price, left at 0 when the open is 0 to avoid
					// dividing by zero; e.g. last 105 and open 100 give (5/100)*100 = 5 before
					// AserUtil.myround.
					double rlimit = 0;
					if(lastOpen != 0.0 && !"0.0".equals(lastOpen)) {
						rlimit = AserUtil.myround(((nowprice-lastOpen)/lastOpen)*100);
					}
					// The sign of the rounded difference picks the colour: red with a "+" prefix
					// when up, green when down, white when unchanged (including when no prices
					// were parsed).
					double isUp = nowprice-lastOpen;
					isUp = AserUtil.myround(isUp);
					if(isUp > 0) {
						int color = Color.parseColor("#d80909");
						tv_nowprice.setTextColor(color);
						tv_uprate.setTextColor(color);
						tv_buyprice.setTextColor(color);
						tv_sellprice.setTextColor(color);
						tv_uprate.setText("+"+rlimit+"%");
					}
					else if(isUp < 0) {
						int color = Color.parseColor("#50df50");
						tv_nowprice.setTextColor(color);
						tv_uprate.setTextColor(color);
						tv_buyprice.setTextColor(color);
						tv_sellprice.setTextColor(color);
						tv_uprate.setText(rlimit+"%");
					}
					else {
						int color = Color.parseColor("#ffffff");
						tv_nowprice.setTextColor(color);
						tv_uprate.setTextColor(color);
						tv_buyprice.setTextColor(color);
						tv_sellprice.setTextColor(color);
						tv_uprate.setText(rlimit+"%");
					}
					lastPrice = mList.get(0).getLast();
					buyPrice = mList.get(0).getBuy();
					sellPrice = mList.get(0).getSell();
					tv_nowprice.setText(lastPrice);
					tv_buyprice.setText(buyPrice);
					tv_sellprice.setText(sellPrice);
					// Keeps addprice in step with the checked radio button when a fresh quote
					// arrives; nowType 1, 2 and 3 take the last, buy and sell price.
					switch(nowType) {
					case 1:
						addprice = lastPrice;
						break;
					case 2:
						addprice = buyPrice;
						break;
					case 3:
						addprice = sellPrice;
						break;
					}
				}
				break;
			case GET_ADD:
				// add_result is known to be non-empty here because the thread only posts GET_ADD
				// in that case; only 1 counts as success, and success refreshes the list for the
				// current user and closes the screen.
				int result = Integer.valueOf(add_result);
				if(result == 1) {
					User u = aserApp.getUser();
					new PriceNoticeActivity();
					PriceNoticeActivity.refrashList(u.getId());
					Toast.makeText(context, "添加成功:)", Toast.LENGTH_SHORT).show();
					((Activity)context).finish();
				}
				break;
			case GET_DEL:
				int resultd = Integer.valueOf(del_result);
				if(resultd == 1) {
					User u = aserApp.getUser();
					new PriceNoticeActivity();
					PriceNoticeActivity.refrashList(u.getId());
					Toast.makeText(context, "删除成功:)", Toast.LENGTH_SHORT).show();
					((Activity)context).finish();
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == CPResourceUtil.getId(context, "title_btn_back")) {
			finish();
		}
		else if(v.getId() == CPResourceUtil.getId(context, "title_btn_right")) { //提交参数到服务器
			// For an existing warning the right button deletes it by its id; no field validation
			// is done on this path.
			if(action == 2) {
				User u = aserApp.getUser();
				new Thread(new ThreadDelNotice(u.getId(), u.getTelephone(), id)).start();
			}
			else {
				User u = aserApp.getUser();
				topwarnprice = edt_01.getText().toString().trim();
				lowwarnprice = edt_02.getText().toString().trim();
				// All three values must be non-empty: the reference price from a loaded quote and
				// both entered bounds.
				if(addprice != null && !"".equals(addprice)
						&& topwarnprice != null && !"".equals(topwarnprice)
						&& lowwarnprice != null && !"".equals(lowwarnprice)) {
					float lowp;
					float topp;
					float lastp;
					// A null lastPrice makes Float.valueOf throw a NullPointerException, which is
					// a RuntimeException and so takes the same "incomplete" toast as non-numeric
					// input.
					try {
						lowp = Float.valueOf(lowwarnprice);
						topp = Float.valueOf(topwarnprice);
						lastp = Float.valueOf(lastPrice);
					} catch (RuntimeException e) {
						Toast.makeText(context, "信息未完善", Toast.LENGTH_LONG).show();
						return;
					}
					// The bounds must bracket the last price: with last 10.5, low 10 and top 11
					// pass, while low 11 or top 10 show a toast and nothing is sent.
					if(lowp > lastp) {
						Toast.makeText(context, "请输入小于现价的预警数~", Toast.LENGTH_SHORT).show();
					}
					else if(topp < lastp) {
						Toast.makeText(context, "请输入大于现价的预警数~", Toast.LENGTH_SHORT).show();
					}
					else {
						new Thread(new ThreadSetNotice(u.getId(), send_name, send_code, topwarnprice, lowwarnprice, addprice)).start();
					}
				}
				else {
					Toast.makeText(context, "信息未完善", Toast.LENGTH_LONG).show();
				}
			}
		}
		else if(v.getId() == CPResourceUtil.getId(context, "rel_edt_sort")) {
			Intent it = new Intent(context, SelectNoticeSortActivity.class);
			// "state" 1 is passed to the picker screen, which is expected to report the choice
			// back through setSortName.
			it.putExtra("state", 1);
			startActivity(it);
		}
	}
	
	/**
	 * Remembers which radio button is checked (1 last, 2 buy, 3 sell), so a quote that arrives
	 * later uses the same price.
	 */
	static int nowType = 1;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			if(buttonView.getId() == CPResourceUtil.getId(context, "radio_btn0")) {
				nowType = 1;
				if(lastPrice != null) {
					addprice = lastPrice;
				}
			}
			else if(buttonView.getId() == CPResourceUtil.getId(context, "radio_btn1")) {
				nowType = 2;
				if(buyPrice != null) {
					addprice = buyPrice;
				}
			}
			else if(buttonView.getId() == CPResourceUtil.getId(context, "radio_btn2")) {
				nowType = 3;
				if(sellPrice != null) {
					addprice = sellPrice;
				}
			}
		}
	}
	
	/**
	 * Static entry point that records the chosen product and starts loading its quote; tv_sort
	 * must already be set, so this only works while the screen's views are initialised.
	 */
	public static void setSortName(String name, String code) {
		Log.d("info", "name>>"+name);
		tv_sort.setText(name);
		send_name = name;
		send_code = code;
		new Thread(new ThreadGetNowQuo(code)).start();
	}
	
	/**
	 * 设置预警
	 */
	
	static String add_result;
	/**
	 * The price sent as "addprice"; it is set from the quote by the Handler or from the radio
	 * choice.
	 */
	static String addprice;
	static String topwarnprice;
	static String lowwarnprice;
	
	/**
	 * Captures the request values at construction, so later edits to the static fields do not
	 * change a request already running.
	 */
	class ThreadSetNotice extends Thread{
		
		String uid;
		String name;
		String code;
		String topwarnprice;
		String lowwarnprice;
		String addprice;
		

		public ThreadSetNotice(String uid, String name, String code,
				String topwarnprice, String lowwarnprice, String addprice) {
			super();
			this.uid = uid;
			this.name = name;
			this.code = code;
			this.topwarnprice = topwarnprice;
			this.lowwarnprice = lowwarnprice;
			this.addprice = addprice;
		}


		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("name", name);
				params.put("code", code);
				params.put("topwarnprice", topwarnprice);
				params.put("lowwarnprice", lowwarnprice);
				params.put("addprice", addprice);
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/pricewarn/add.do", params, "UTF-8");
				add_result = ParseJsonData.getResult(is);
				Log.d("info", "add_result>>"+add_result);
				// A reply is reported only when it is non-empty; on an IOException no message is
				// sent and the screen stays open.
				if(add_result != null && !"".equals(add_result)) {
					mHandler.sendEmptyMessage(GET_ADD);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 查询此只股票的现价涨幅等
	 */
	
	private static final int GET_NOW_QUO = 1;
	private static final int GET_ADD = 2;
	private static final int GET_DEL = 3;
	/**
	 * Written by the quote thread and read by the Handler after the GET_NOW_QUO message; set to
	 * null when the fetch fails.
	 */
	private static List<GPAndShanghaiG> mList;
	
	static class ThreadGetNowQuo extends Thread {

		String code;
		
		public ThreadGetNowQuo(String code) {
			super();
			this.code = code;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("code", code);
				// On an exception the list is cleared and GET_NOW_QUO is still sent to hide the loading view.
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/market/getCodesLastMarket.do", params, "UTF-8");
				// Only the first entry of the parsed list is used by the Handler.
				mList = FourGoodsParser.getFourGoods(is);
				mHandler.sendEmptyMessage(GET_NOW_QUO);
			} catch (IOException e) {
				e.printStackTrace();
				mList = null;
				mHandler.sendEmptyMessage(GET_NOW_QUO);
			} catch (Exception e) {
				e.printStackTrace();
				mList = null;
				mHandler.sendEmptyMessage(GET_NOW_QUO);
			}
		}

	}
	
	/**
	 * 删除预警
	 */
	
	static String del_result;
	
	/**
	 * Sends the user's id and telephone together with the warning id; the reply is handled as
	 * GET_DEL.
	 */
	class ThreadDelNotice extends Thread {

		String uid;
		String telephone;
		String id;
		
		public ThreadDelNotice(String uid, String telephone, String id) {
			super();
			this.uid = uid;
			this.telephone = telephone;
			this.id = id;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("telephone", telephone);
				params.put("id", id);
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/pricewarn/del.do", params, "UTF-8");
				del_result = ParseJsonData.getResult(is);
				Log.d("info", "del_result>>"+del_result);
				// As with adding, an empty reply or an IOException sends no message, so the screen
				// stays open.
				if(del_result != null && !"".equals(del_result)) {
					mHandler.sendEmptyMessage(GET_DEL);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

}
