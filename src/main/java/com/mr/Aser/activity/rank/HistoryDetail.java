package com.mr.Aser.activity.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;

/**
 * One trade of the history list (extra "Obj").
 */
public class HistoryDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId(this, "activity_historydetail"));
		findViewById(CPResourceUtil.getId(this, "title_btn_back")).setOnClickListener(this);
		TradeQuery t = (TradeQuery) getIntent().getSerializableExtra("Obj");
		String text = "商品：" + AserUtil.getNameByCode(AserApp.getInstance(this).getQuotations(), t.getCoi())
				+ "\n成交单号：" + t.getTrn()
				+ "\n委托单号：" + t.getOrn()
				+ "\n买卖：" + ("1".equals(t.getTy()) ? "买入" : "卖出")
				+ "\n类型：" + ("1".equals(t.getSef()) ? "摘牌" : "转让")
				+ "\n成交价：" + t.getPr()
				+ "\n开仓价：" + t.getOpr()
				+ "\n数量：" + t.getQty()
				+ "\n手续费：" + t.getComm()
				+ "\n盈亏：" + t.getLiqpl()
				+ "\n成交时间：" + t.getTi();
		((TextView) findViewById(CPResourceUtil.getId(this, "tv_detail"))).setText(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CPResourceUtil.getId(this, "title_btn_back")) {
			finish();
		}
	}
}
