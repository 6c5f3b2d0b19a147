/*
 * Lists hold records, optionally filtered by trade direction, and keeps each row's floating profit
 * current from the quote cache. The starting list comes from the "list" extra or from the
 * session's reports. loadHoldings fills holdingList, prices each record into displayList and posts
 * the rows and the load-more footer to the UI thread. A Timer calls loadHoldings(-1) once a second
 * on its own thread, so loadHoldings is synchronized and the background tasks clear holdingList
 * under the same lock. The footer fetches 20 rows through requestAllData, and a HAVEDEAL broadcast
 * or a changed result from the detail screen runs refreshAfterDeal. A row tap either returns the
 * hold to the caller or opens QueryHoldDetailDe.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.Config;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.trade.adapter.ReportRecord;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.adapter2.HoldDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 持仓列表明细查询，总计明细查询
 */
public class QueryHoldDetail extends SessionActivity {
	private ListView listView;
	TextView footerView;

	Context context;
	Dialog loadingDialog;
	HoldDetailAdapter holdAdapter;
	Timer refreshTimer;
	TimerTask refreshTask;
	boolean isDropMode;
	private final String dropAction = "DROP";
	String recordCount;// 持仓笔数
	boolean isBuy;// 买卖的方式
	String stuffCode = "";// 商品代号
	ArrayList<ReportRecord> allHoldings;// 传入的持仓列表
	ArrayList<ReportRecord> displayList;
	/**
	 * Only loads of type 1 and 173 add to this list, and the background tasks clear it; type -1
	 * passes reuse it as it stands.
	 */
	List<ReportRecord> holdingList = new ArrayList<ReportRecord>();// 过滤之后的持仓列表
	/**
	 * Set true only for the HOMEDROP, HOMEDETAIL and HUIZONGDROP actions; isBuy then picks 购入
	 * (true) or 售出 (false) records.
	 */
	boolean filterByDirection = false;// 是否按买卖方向过滤持仓
	String[] labels = null;
	String[] values = null;
	int offset = 0;
	public int mode = 0;
	public int clickedPosition;

	public String selectedId = null;
	Boolean fromTradeQuery;

	QuoteHelper dataLoader;

	HaveDealReceiver haveDealReceiver;

	HashMap<String, Object> paramMap;

	private TradeDataManager tradeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queryholddetail_ny);

		context = this;

		tradeManager = TradeDataManager.getInstance(this);

		dataLoader = new QuoteHelper(context);

		// May be null here; getHoldingsFromIntent then sets it from the session report count.
		recordCount = getIntent().getStringExtra("RECODE_COUNT");

		displayList = new ArrayList<ReportRecord>();

		String action = getIntent().getAction();
		if (action != null) {
			stuffCode = getIntent().getStringExtra("stuffcode");
			if (action.equals(dropAction)) {
				filterByDirection = false;
			} else if (action.equals("HOMEDROP") || action.equals("HOMEDETAIL")
					|| action.equals("HUIZONGDROP")) {
				filterByDirection = true;
				// Boolean extra keyed "方式:", true when absent.
				isBuy = getIntent().getBooleanExtra("方式:", true);
			}
		}

		LayoutInflater inf = LayoutInflater.from(this);
		View footer = inf.inflate(R.layout.textview_ny, null);
		footerView = (TextView) footer.findViewById(R.id.tvonly);

		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAllData();
			}
		});
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.listView_Holder_Detail);
		listView.setCacheColorHint(0);

		allHoldings = getHoldingsFromIntent();

		// Called on the UI thread, so its runOnUiThread block runs at once and creates holdAdapter
		// and sets fromTradeQuery before the lines below use them.
		loadHoldings(1);
		startRefreshTimer();

		listView.setAdapter(holdAdapter);

		// Creates the adapter only if loadHoldings has not already done so.
		if (holdAdapter == null)
			holdAdapter = new HoldDetailAdapter(context, displayList,
					!fromTradeQuery);
		holdAdapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// When not opened from the trade query, the tapped hold goes back to the caller
				// with result code 1; otherwise the detail screen opens.
				if (!fromTradeQuery) {
					clickedPosition = position;
					Intent intent = new Intent();
					ReportRecord record = displayList.get(position);

					String hid = record.getSymbol();
					String pie = record.getProfit();
					String fee = record.getFee();
					boolean buy = true;
					// A record whose getPrice reads 购入 is sent with isbuy false and any other
					// value with true; the same flag goes into calculateHoldNumber.
					if (record.getPrice().equals("购入"))
						buy = false;

					intent.putExtra("isbuy", buy);
					intent.putExtra("holdid", hid);
					intent.putExtra("stuffcode", record.getName());
					intent.putExtra("number", UiHelper.calculateHoldNumber(tradeManager, record.getName(), buy,
							record.getAmount(), record.getAccount()));
					intent.putExtra("buildprice", fee);
					intent.putExtra("handaveprice", pie);
					setResult(1, intent);
					finish();
				} else {
					clickedPosition = position;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					ArrayList holdListForStuff = new ArrayList();

					intent.setClass(context, QueryHoldDetailDe.class);
					// displayList becomes the single element of the parcelable list, the shape
					// that is read back with get(0).
					holdListForStuff.add(displayList);

					bundle.putParcelableArrayList("list", holdListForStuff);
					intent.putExtras(bundle);
					intent.putExtra("positionid", position);

					// Request code 55 is matched in onActivityResult.
					startActivityForResult(intent, 55);
				}

			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("HAVEDEAL");
		haveDealReceiver = new HaveDealReceiver();
		registered = true;
		this.registerReceiver(haveDealReceiver, filter);

	}

	private void refreshAfterDeal() {

		executeTask(new ThreadCallBack(this, true) {
			@Override
			public void requestData(com.evnetra.htjy.android.network.Request request) {
				super.requestData(request);
				displayList.clear();
			}

			@Override
			public void execute() {
				// Same lock as the synchronized loadHoldings, so a timer pass never walks
				// holdingList while it is being cleared.
				synchronized (QueryHoldDetail.this) {
					holdingList.clear();
				}
				TradeDataManager.getInstance(QueryHoldDetail.this).getTradeSession().getTradeData()
						.queryHoldDetail(Config.getValue("tradeQsKey"),Config.getValue("jyzh"), Config.getValue("cpsjyzh"),
								1, Config.DF_REQ_TIMEOUT, QueryHoldDetail.this);
			}
		});

	}

	private void requestAllData() {
		// A fresh map for each request; it is filled by the query and parse calls and read back
		// for the RESOUCE and recordcount keys.
		paramMap = new HashMap<String, Object>();

		executeTask(new ThreadCallBack(this, false) {

			private String result;

			@Override
			public void requestData(com.evnetra.htjy.android.network.Request request) {
				super.requestData(request);

				// Any result other than "成功" leaves the current rows as they are.
				if (result.equals("成功")) {
					TradeDataManager.getInstance(context).getTradeSession().getTradeData()
							.parseHoldDetail(paramMap, QueryHoldDetail.class);
					allHoldings = (ArrayList<ReportRecord>) paramMap.get("RESOUCE");
					recordCount = paramMap.get("recordcount") + "";
					// Type 173 rebuilds holdingList from the newly fetched holds, then scrolls
					// near the end.
					loadHoldings(173);

				}
			}

			@Override
			public void execute() {

				synchronized (QueryHoldDetail.this) {
					holdingList.clear();
				}
				result = TradeDataManager.getInstance(context).getTradeSession().getTradeData()
						.queryHoldDetailWithResult(Config.getValue("tradeQsKey"),Config.getValue("jyzh"), Config.getValue("cpsjyzh"),
								20, Config.DF_REQ_TIMEOUT, paramMap,
								QueryHoldDetail.this);
			}
		});
	}

	/**
	 * 展现数据
	 * 
	 * @param type
	 *            1：首次加载/ -1：刷新
	 */
	@SuppressWarnings("unchecked")
	public synchronized void loadHoldings(final int type) {
		// A new list on each pass, so the adapter receives a replacement list instead of one
		// changed in place.
		displayList = new ArrayList<ReportRecord>();
		// Types 1 and 173 refill holdingList from allHoldings; type -1 only recomputes the float
		// profit of the rows already held.
		if (type == 1 || type == 173) {
			if (filterByDirection) {
				for (int i = 0; i < allHoldings.size(); i++) {
					ReportRecord h = allHoldings.get(i);
					if (isBuy) {
						if (h.getPrice().equals("购入")) {
							holdingList.add(h);
						}
					} else {
						if (h.getPrice().equals("售出")) {
							holdingList.add(h);
						}
					}
				}
			} else {
				holdingList.addAll(allHoldings);
			}

		}
		for (int i = 0; i < holdingList.size(); i++) {
			ReportRecord rc = holdingList.get(i);
			// Unfiltered, every record passes; filtered to buys, 售出 records are skipped, and
			// filtered to sells, 购入 records are skipped.
			if (!filterByDirection
					|| (isBuy ? !rc.getPrice().equals("售出") : !rc.getPrice()
							.equals("购入"))) {

				int state = tradeManager.getTradeSession().getTradeData().getMarketState();

				// In market states 0, 1 and 3, no quote is read and the row shows "--".
				if (state == 0 || state == 1 || state == 3) {
					rc.setFloatProfit("--");
				} else {
					try {
						String newPrice = null;
						String BSFlag = null;

						// 获取数据行情服务器商品缓存
						HashMap<String, String> QuoteMap = tradeManager
								.getTradeSession().getTradeData().getQuoteMap().get(
										rc.getName());

						// Status 2 or 5 values a 购入 hold at the sell quote with flag 1 and a 售出
						// hold at the buy quote with flag -1; status 4 uses the new quote with
						// flag 1. Any other status leaves newPrice null, so Double.valueOf throws
						// and the catch shows "--".
						switch (tradeManager.getTradeSession().getTradeData()
								.getStuffStatus(rc.getName())) {
						case 2:
						case 5:
							if (rc.getPrice().equals("购入")) {
								BSFlag = "1";
								newPrice = QuoteMap.get("sell");

							} else if (rc.getPrice().equals("售出")) {
								BSFlag = "-1";
								newPrice = QuoteMap.get("buy");
							}
							break;
						case 4:
							BSFlag = "1";
							newPrice = QuoteMap.get("new");
							break;
						}

						// A zero quote shows "---" instead of a profit.
						if (Double.valueOf(newPrice) != 0) {
							// Element 1 of the product's info entry is used as the per-unit
							// multiplier.
							String value = calculateProfit(
											newPrice,
											rc.getProfit(),
											rc.getAmount(),
											(tradeManager
													.getTradeSession()
													.getTradeData()
													.getStuffInfoMap().get(
															rc.getName())).get(1),
											BSFlag);

							rc.setFloatProfit(DialogUtil.formatNumber(value));

						} else {
							rc.setFloatProfit("---");
						}

					} catch (Exception e) {
						e.printStackTrace();
						rc.setFloatProfit("--");
					}
				}
				displayList.add(rc);
			}
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				fromTradeQuery = getIntent().getBooleanExtra("fromtradequery",
						false);
				if (holdAdapter == null)
					holdAdapter = new HoldDetailAdapter(context, displayList,
							!fromTradeQuery);

				// recordCount comes from the RECODE_COUNT extra or the last load-more query and
				// must parse as an integer.
				// Pages hold 20 rows: fewer than 20 removes the "load more" footer, exactly 20
				// adds it, and more than 20 leaves it as it is.
				int amt = Integer.valueOf(recordCount);
				// 根据总持仓决定是否显示“加载更多”

				if (type == 1 || type == 173) {
					if (amt == 0)// 无持仓
					{
						if (null != footerView
								&& listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}
					} else if (amt < 20) // 这次查询的持仓低于20
					{
						listView.setVisibility(View.VISIBLE);
						if (null != footerView
								&& listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}
					} else if (amt == 20) {
						listView.setVisibility(View.VISIBLE);
						if (null != footerView
								&& listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
					}
				}

				holdAdapter.updateRows(displayList);
				if (type == 173) {
					// After a load-more, the list scrolls three rows from the end, e.g. 40 rows
					// selects position 37.
					listView.setSelection(displayList.size() - 3);
				}
			}
		});

	}

	/**
	 * Returns element 0 of the "list" extra when present; otherwise returns the session's reports.
	 */
	private ArrayList<ReportRecord> getHoldingsFromIntent() {
		Bundle bld = getIntent().getExtras();
		// Opened without a list (from the query menu or a panel), it shows the session's holds.
		if (bld == null || bld.getParcelableArrayList("list") == null) {
			if (recordCount == null) {
				recordCount = String.valueOf(tradeManager.getTradeCallback().getTradeData().getReports().size());
			}
			return tradeManager.getTradeCallback().getTradeData().getReports();
		}
		ArrayList hl = bld
				.getParcelableArrayList("list");
		ArrayList<ReportRecord> hold = new ArrayList<ReportRecord>();
		hold = (ArrayList<ReportRecord>) hl.get(0);
		return hold;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so loadHoldings no longer runs after the activity is gone; the receiver
		// registered in onCreate is removed here.
		cancelTimers();
		unregisterReceiver(haveDealReceiver);
	}

	@Override
	protected void onStop() {
		cancelTimers();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		startRefreshTimer();
		super.onRestart();
	}

	/**
	 * Both fields are reset to null because a cancelled Timer or TimerTask cannot be scheduled
	 * again, which forces startRefreshTimer to build new ones.
	 */
	private void cancelTimers() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	public void startRefreshTimer() {
		// 定时刷新持仓浮动盈亏
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (refreshTask == null) {
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					loadHoldings(-1);

				}
			};
		}

		if (refreshTimer != null && refreshTask != null) {
			// The first refresh runs after 2000 ms and then every 1000 ms, on the Timer's thread
			// rather than the UI thread.
			refreshTimer.schedule(refreshTask, 2000, 1000);
		}

	}

	/**
	 * Profit is (quote − open) × amount × multiplier × side, e.g. quote 105, open 100, amount 2,
	 * multiplier 10 and side 1 give 100.0, and side -1 gives -100.0.
	 */
	public String calculateProfit(String nowOpenPrice, String openStuffPrice,
			String holdingNum, String tradeUtil, String printside) {
		double last = Double.parseDouble(nowOpenPrice);
		double start = Double.parseDouble(openStuffPrice);
		double value = (last - start) * Double.parseDouble(holdingNum)
				* Double.parseDouble(tradeUtil);

		return String.valueOf(value
				* Double.parseDouble(printside));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 55:// 持仓明细详情页面

			// Reloads only when the detail screen returns RESULT_OK with refresh_data set to true.
			if (resultCode == RESULT_OK) {
				boolean changed = false;
				if (data != null) {
					changed = data.getBooleanExtra("refresh_data", false);
				}
				if (changed) {
					refreshAfterDeal();
				}
			}
			break;
		}
	}

	class HaveDealReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("HAVEDEAL")) {

				// Empties the shown rows before refreshAfterDeal queries the holds again.
				displayList.clear();
				QueryHoldDetail.this.refreshAfterDeal();
			}

		}
	}

}
