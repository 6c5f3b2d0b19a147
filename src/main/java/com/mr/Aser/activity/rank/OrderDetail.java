package com.mr.Aser.activity.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.TradeVar;

/**
 * One pending order (extra "Obj", at row "tag" of the order list) and its cancel (order_wd). A
 * cancelled order leaves the list.
 */
public class OrderDetail extends BaseActivity {
	private OrderQueryWT order;
	private int tag;
	private Button btn_cancel;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			btn_cancel.setEnabled(true);
			if (m.what == 1) {
				Toast.makeText(OrderDetail.this, "撤单成功", Toast.LENGTH_SHORT).show();
				if (tag < MyOrderQueryActivity.simple_List.size() && tag >= 0
						&& order.getOrderNo().equals(MyOrderQueryActivity.simple_List.get(tag).getOrderNo())) {
					MyOrderQueryActivity.simple_List.remove(tag);
					MyOrderQueryActivity.refreshData();
				}
				finish();
			} else {
				Toast.makeText(OrderDetail.this, m.obj == null || "".equals(m.obj) ? "撤单失败" : (String) m.obj,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId(this, "activity_orderdetail"));
		order = (OrderQueryWT) getIntent().getSerializableExtra("Obj");
		tag = getIntent().getIntExtra("tag", -1);
		findViewById(CPResourceUtil.getId(this, "title_btn_back")).setOnClickListener(this);
		btn_cancel = (Button) findViewById(CPResourceUtil.getId(this, "btn_cancel"));
		btn_cancel.setOnClickListener(this);
		String text = "商品：" + AserUtil.getNameByCode(AserApp.getInstance(this).getQuotations(), order.getCoi())
				+ "\n委托单号：" + order.getOrderNo()
				+ "\n买卖：" + ("1".equals(order.getType()) ? "买入" : "卖出")
				+ "\n类型：" + ("1".equals(order.getSef()) ? "摘牌" : "转让")
				+ "\n委托价：" + order.getPri()
				+ "\n数量：" + order.getQty()
				+ "\n委托时间：" + order.getTime();
		((TextView) findViewById(CPResourceUtil.getId(this, "tv_detail"))).setText(text);
	}

	/** The order_wd request for one order of the logged-in trader. */
	static String cancelParam(UserT u, String orderNo) {
		return TradeVar.SHEAD + TradeVar.WTCANCLE + TradeVar.SUSERID + u.getuId() + TradeVar.EUSERID
				+ TradeVar.SORNO + orderNo + TradeVar.EORNO + TradeVar.SSESSIONID + u.getCode()
				+ TradeVar.ESESSIONID + TradeVar.EREQUEST + TradeVar.EHEAD;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CPResourceUtil.getId(this, "title_btn_back")) {
			finish();
		} else if (v == btn_cancel) {
			btn_cancel.setEnabled(false);
			JiancangActivity.commit(cancelParam(AserApp.getInstance(this).getUserT(), order.getOrderNo()), mHandler);
		}
	}
}
