package com.mr.Aser.activity.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.TradeVar;

/**
 * Closes ("转让") all or part of one holding (extra "sort"): an order_x request for the opposite
 * direction, at the close price the holdings screen last worked out (editable).
 */
public class PingCangActivity extends BaseActivity {
	private MopisitionT sort;
	private EditText edt_price, edt_count;
	private Button btn_ok;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			btn_ok.setEnabled(true);
			if (m.what == 1) {
				Toast.makeText(PingCangActivity.this, "转让成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(PingCangActivity.this, m.obj == null || "".equals(m.obj) ? "转让失败" : (String) m.obj,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId(this, "activity_pingcang"));
		sort = (MopisitionT) getIntent().getSerializableExtra("sort");
		edt_price = (EditText) findViewById(CPResourceUtil.getId(this, "edt_price"));
		edt_count = (EditText) findViewById(CPResourceUtil.getId(this, "edt_count"));
		btn_ok = (Button) findViewById(CPResourceUtil.getId(this, "btn_ok"));
		findViewById(CPResourceUtil.getId(this, "title_btn_back")).setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		String text = "商品：" + AserUtil.getNameByCode(AserApp.getInstance(this).getQuotations(), sort.getCoi())
				+ "\n持仓单号：" + sort.getHid()
				+ "\n买卖：" + ("1".equals(sort.getTy()) ? "买入" : "卖出")
				+ "\n持仓价：" + sort.getHp()
				+ "\n可转让数量：" + sort.getCqty();
		((TextView) findViewById(CPResourceUtil.getId(this, "tv_detail"))).setText(text);
		edt_price.setText(sort.getNp());
		edt_count.setText(sort.getCqty());
	}

	/** The order_x request: close qty of holding hid (commodity code, counterparty otherId) at price; bs is the closing direction, "2" for a bought holding. */
	static String closeParam(UserT u, String hid, String code, String bs, String price, String qty, String otherId) {
		return TradeVar.SHEAD + TradeVar.ORDERX + TradeVar.SUSERID + u.getuId() + TradeVar.EUSERID
				+ TradeVar.SH_ID + hid + TradeVar.EH_ID + TradeVar.SCOMMID + code + TradeVar.ECOMMID
				+ TradeVar.SBUY_SELL + bs + TradeVar.EBUY_SELL + TradeVar.SPRICE + price + TradeVar.EPRICE
				+ TradeVar.SQTY + qty + TradeVar.EQTY + TradeVar.SOTHER_ID + otherId + TradeVar.EOTHER_ID
				+ TradeVar.SSESSIONID + u.getCode() + TradeVar.ESESSIONID + TradeVar.EREQUEST + TradeVar.EHEAD;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CPResourceUtil.getId(this, "title_btn_back")) {
			finish();
		} else if (v == btn_ok) {
			String price = edt_price.getText().toString().trim();
			String qty = edt_count.getText().toString().trim();
			if (!price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) <= 0) {
				edt_price.setError("请输入价格");
			} else if (!qty.matches("[1-9]\\d{0,8}")) {
				edt_count.setError("请输入数量");
			} else {
				btn_ok.setEnabled(false);
				JiancangActivity.commit(closeParam(AserApp.getInstance(this).getUserT(), sort.getHid(), sort.getCoi(),
						"1".equals(sort.getTy()) ? "2" : "1", price, qty, sort.getOtherid()), mHandler);
			}
		}
	}
}
