package com.mr.Aser.activity.rank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Others;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.parser.trade.CommitParser;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.TradeVar;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Opens a position ("摘牌"): commodity (extra "tCode" preselects one), counterparty, direction,
 * price and quantity go to the trade server as an order_s request. The price follows the pushed
 * quote of the chosen commodity (push type 6): the buy price for a buy, the sell price for a sell.
 */
public class JiancangActivity extends BaseActivity {
	public static PService.mBinder binder;
	public static Map<String, Integer> metalMap;
	public static int AUTOTYPE = 6;

	private AserApp aserApp;
	private List<Commodity> comms;
	private List<Others> others;
	private Spinner sp_code, sp_other, sp_bors;
	private EditText edt_price, edt_count;
	private Button btn_ok;
	private JiancangServiceConnection connection;
	private QuoteReceiver receiver;
	private String buy, sell;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			btn_ok.setEnabled(true);
			if (m.what == 1) {
				Toast.makeText(JiancangActivity.this, "摘牌成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(JiancangActivity.this, m.obj == null || "".equals(m.obj) ? "摘牌失败" : (String) m.obj,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId(this, "activity_jiancang"));
		aserApp = AserApp.getInstance(this);
		comms = aserApp.getQuotations();
		others = aserApp.getOther();
		sp_code = (Spinner) findViewById(CPResourceUtil.getId(this, "sp_code"));
		sp_other = (Spinner) findViewById(CPResourceUtil.getId(this, "sp_other"));
		sp_bors = (Spinner) findViewById(CPResourceUtil.getId(this, "sp_bors"));
		edt_price = (EditText) findViewById(CPResourceUtil.getId(this, "edt_price"));
		edt_count = (EditText) findViewById(CPResourceUtil.getId(this, "edt_count"));
		btn_ok = (Button) findViewById(CPResourceUtil.getId(this, "btn_ok"));
		findViewById(CPResourceUtil.getId(this, "title_btn_back")).setOnClickListener(this);
		btn_ok.setOnClickListener(this);

		String tCode = getIntent().getStringExtra("tCode");
		int selected = 0;
		String[] names = new String[comms == null ? 0 : comms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = comms.get(i).getCodeName();
			if (tCode != null && tCode.equals(comms.get(i).getCodeId())) {
				selected = i;
			}
		}
		sp_code.setAdapter(spinnerAdapter(names));
		String[] otherNames = new String[others == null ? 0 : others.size()];
		for (int i = 0; i < otherNames.length; i++) {
			otherNames[i] = others.get(i).getEmN();
		}
		sp_other.setAdapter(spinnerAdapter(otherNames));
		sp_bors.setAdapter(spinnerAdapter(new String[] { "买入", "卖出" }));
		sp_code.setSelection(selected);
		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (parent == sp_code) {
					subscribe();
				} else {
					showPrice();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		sp_code.setOnItemSelectedListener(listener);
		sp_bors.setOnItemSelectedListener(listener);

		receiver = new QuoteReceiver();
		IntentFilter filter = new IntentFilter("com.mr.Aser");
		filter.addCategory(String.valueOf(AUTOTYPE));
		registerReceiver(receiver, filter);
		connection = new JiancangServiceConnection(this);
		getApplicationContext().bindService(new Intent(getApplicationContext(), PService.class), connection,
				Context.BIND_AUTO_CREATE);
	}

	private ArrayAdapter<String> spinnerAdapter(String[] items) {
		ArrayAdapter<String> a = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return a;
	}

	/** The quote code of the chosen commodity. */
	private String quoteCode() {
		return AserUtil.setSwitch(comms.get(sp_code.getSelectedItemPosition()).getCodeId(), aserApp.getProducts());
	}

	/** Asks PService for the chosen commodity's quotes only. */
	private void subscribe() {
		buy = null;
		sell = null;
		edt_price.setText("");
		metalMap = new TreeMap<String, Integer>();
		metalMap.put(quoteCode(), 0);
		if (binder != null) {
			binder.sendCode(metalMap.keySet().toArray(new String[1]), AUTOTYPE);
		}
	}

	private void showPrice() {
		String p = sp_bors.getSelectedItemPosition() == 0 ? buy : sell;
		if (p != null) {
			edt_price.setText(p);
		}
	}

	class QuoteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				for (GPAndShanghaiG g : ParseJsonData.parseGPAndShanghaiGJSON(intent.getStringExtra("text"))) {
					if (comms != null && comms.size() > 0 && quoteCode().equals(g.getCode())) {
						buy = g.getBuy();
						sell = g.getSell();
						showPrice();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The order_s request: take qty of commodity code from counterparty otherId at price, buying when bs is "1", selling when "2". */
	static String orderParam(UserT u, String code, String bs, String price, String qty, String otherId) {
		return TradeVar.SHEAD + TradeVar.ORDERS + TradeVar.SUSERID + u.getuId() + TradeVar.EUSERID
				+ TradeVar.SCOMMID + code + TradeVar.ECOMMID + TradeVar.SBUY_SELL + bs + TradeVar.EBUY_SELL
				+ TradeVar.SPRICE + price + TradeVar.EPRICE + TradeVar.SQTY + qty + TradeVar.EQTY
				+ TradeVar.SOTHER_ID + otherId + TradeVar.EOTHER_ID + TradeVar.SSESSIONID + u.getCode()
				+ TradeVar.ESESSIONID + TradeVar.EREQUEST + TradeVar.EHEAD;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CPResourceUtil.getId(this, "title_btn_back")) {
			finish();
		} else if (v == btn_ok) {
			String price = edt_price.getText().toString().trim();
			String qty = edt_count.getText().toString().trim();
			if (comms == null || comms.isEmpty() || others == null || others.isEmpty()) {
				Toast.makeText(this, "正在加载数据，请稍候~", Toast.LENGTH_SHORT).show();
			} else if (!price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) <= 0) {
				edt_price.setError("请输入价格");
			} else if (!qty.matches("[1-9]\\d{0,8}")) {
				edt_count.setError("请输入数量");
			} else {
				btn_ok.setEnabled(false);
				commit(orderParam(aserApp.getUserT(), comms.get(sp_code.getSelectedItemPosition()).getCodeId(),
						sp_bors.getSelectedItemPosition() == 0 ? "1" : "2", price, qty,
						others.get(sp_other.getSelectedItemPosition()).getEmId()), mHandler);
			}
		}
	}

	/**
	 * Posts a request that returns no records to the trade server; h gets what 1 for RETCODE 0,
	 * else what 2 with the server's MESSAGE (or null) as obj.
	 */
	static void commit(final String param, final Handler h) {
		new Thread() {
			public void run() {
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				String code = null;
				String msg = null;
				if (result != null && !result.trim().equals("")) {
					code = new CommitParser().doParse(new ByteArrayInputStream(result.getBytes()));
					msg = CommitParser.getMsg();
				}
				h.obtainMessage("0".equals(code) ? 1 : 2, msg).sendToTarget();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		getApplicationContext().unbindService(connection);
		super.onDestroy();
	}
}
